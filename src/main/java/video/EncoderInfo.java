/*
 * Wraps a codec's capabilities to read the bitrate range its video side accepts.
 */
package video;

import android.media.MediaCodecInfo;
import android.util.Range;

public final class EncoderInfo {

    private final MediaCodecInfo.CodecCapabilities capabilities;

    public EncoderInfo(MediaCodecInfo.CodecCapabilities capabilities) {
        this.capabilities = capabilities;
    }

    public Range<Integer> getBitrateRange() {
        // Valid only for video codecs, since getVideoCapabilities returns null for other codecs.
        return capabilities.getVideoCapabilities().getBitrateRange();
    }
}
