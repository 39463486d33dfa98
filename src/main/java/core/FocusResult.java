/*
 * Class with no fields or methods.
 */
package core;

public class FocusResult {
}
