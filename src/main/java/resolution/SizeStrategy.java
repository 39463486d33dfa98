/*
 * Pairs an optional bound size with a fallback rule number.
 */
package resolution;

import android.util.Size;

public final class SizeStrategy {

    /**
     * No bound size and rule 0; this is what gets stored when neither a size nor a rule is given.
     */
    public static final SizeStrategy DEFAULT = new SizeStrategy(null, 0);

    public final Size boundSize;
    public final int fallbackRule;

    public SizeStrategy(Size boundSize, int fallbackRule) {
        this.boundSize = boundSize;
        this.fallbackRule = fallbackRule;
    }
}
