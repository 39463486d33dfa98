/*
 * Holds one immutable int generation number, set once by the constructor.
 */
package app.platform.bridge;

public final class ConfigGeneration {

    public final int generation;

    public ConfigGeneration(int generation) {
        this.generation = generation;
    }
}
