/*
 * Holds a list of quirk objects and returns those of a requested class.
 */
package config;

import java.util.ArrayList;
import java.util.List;

public final class QuirkSet {

    private final List quirks;

    public QuirkSet(List quirks) {
        this.quirks = quirks;
    }

    /**
     * isInstance also matches subclasses; each call builds a new list that keeps the stored order
     * and is empty when nothing matches.
     */
    public ArrayList getAll(Class quirkClass) {
        ArrayList found = new ArrayList();
        for (Object quirk : quirks) {
            if (quirkClass.isInstance(quirk)) {
                found.add(quirk);
            }
        }
        return found;
    }
}
