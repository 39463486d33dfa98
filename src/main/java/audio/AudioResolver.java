/*
 * Picks the audio source, sample format and sample rate for recording from a settings spec,
 * filling in defaults where the spec leaves -1.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Range;

import media.AudioSettingsSpec;

import recorder.AudioTables;

public final class AudioResolver {

    public static int resolveSource(AudioSettingsSpec spec) {
        return spec.source == -1 ? MediaRecorder.AudioSource.CAMCORDER : spec.source;
    }

    public static int resolveSourceFormat(AudioSettingsSpec spec) {
        return spec.sourceFormat == -1 ? AudioFormat.ENCODING_PCM_16BIT : spec.sourceFormat;
    }

    public static int resolveSampleRate(Range<Integer> range, int channelCount, int format, int initialRate) {
        // A channel count of 1 selects mono; any other count, including 0 or -1, selects stereo.
        int channelConfig = channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        // getMinBufferSize returns a negative error code for a combination the device can't
        // record, so only a positive size counts as accepted.
        if (range.contains(initialRate) && AudioRecord.getMinBufferSize(initialRate, channelConfig, format) > 0) {
            return initialRate;
        }
        // The nearest accepted table rate; on a tie the lower rate wins.
        int best = -1;
        for (int rate : AudioTables.SAMPLE_RATES) {
            // The strict less-than keeps the earlier table rate when two rates are equally far
            // from initialRate.
            if (range.contains(rate) && (best == -1 || Math.abs(rate - initialRate) < Math.abs(best - initialRate))
                    && AudioRecord.getMinBufferSize(rate, channelConfig, format) > 0) {
                best = rate;
            }
        }
        // With no accepted table rate, the result is initialRate pulled into the range; for a
        // range of 8000 to 16000 and an initial 44100, it returns 16000.
        return best != -1 ? best : range.clamp(initialRate);
    }
}
