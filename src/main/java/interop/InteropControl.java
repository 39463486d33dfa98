/*
 * Class with no fields or methods.
 */
package interop;

public class InteropControl {
}
