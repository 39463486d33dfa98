/*
 * Parses brightness names into int codes.
 */
package core;

public final class Parsers {

    public static int parseBrightness(String name) {
        if ("Brightness.light".equals(name)) {
            return 1;
        }
        if ("Brightness.dark".equals(name)) {
            return 2;
        }
        // Any other name, including null, throws, since equals on the literal handles a null name.
        throw new IllegalArgumentException("No such Brightness: " + name);
    }
}
