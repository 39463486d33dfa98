/*
 * A HashMap from any key to any value, used to hold option settings.
 */
package config;

import java.util.HashMap;

public class MutableOptions extends HashMap<Object, Object> {
}
