/*
 * Holds the 720x480 size that extra-quality profiles are scaled to.
 */
package sizes;

import android.util.Size;

public final class StandardSizes {

    public static final Size EXTRA_QUALITY_SIZE = new Size(720, 480);
}
