/*
 * Audio settings request: source, sample format, channel count and an allowed sample rate range.
 */
package media;

import android.util.Range;

public final class AudioSettingsSpec {

    // -1 in any int field means the resolver chooses.
    public final int source;
    public final int sourceFormat;
    /**
     * AudioResolver treats 1 as mono and any other count as stereo.
     */
    public final int channelCount;
    public final Range<Integer> sampleRateRange;

    public AudioSettingsSpec(int source, int sourceFormat, int channelCount, Range<Integer> sampleRateRange) {
        this.source = source;
        this.sourceFormat = sourceFormat;
        this.channelCount = channelCount;
        this.sampleRateRange = sampleRateRange;
    }
}
