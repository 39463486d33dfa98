/*
 * Empty base type for size selection; it declares no members.
 */
package resolution;

public class SizeSelector {
}
