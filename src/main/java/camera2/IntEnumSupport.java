/*
 * Helpers for int-backed enums whose constants run from 1 to n, so a constant's ordinal is its
 * value minus 1.
 */
package camera2;

public final class IntEnumSupport {

    // The constants of an int-backed enum of n values, numbered from 1.
    public static int[] values(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(int value) {
        // This is the inverse of values: values(n)[ordinal(v)] equals v, so value 3 has ordinal 2.
        return value - 1;
    }
}
