/*
 * String key for the output target rotation option.
 */
package config;

public final class OutputOptions {

    public static final String TARGET_ROTATION = "output.targetRotation";
}
