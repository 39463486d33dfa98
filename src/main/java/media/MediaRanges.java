/*
 * Shared bitrate range from 1 to Integer.MAX_VALUE.
 */
package media;

import android.util.Range;

public final class MediaRanges {

    public static final Range<Integer> DEFAULT_BITRATE = new Range<>(1, Integer.MAX_VALUE);
}
