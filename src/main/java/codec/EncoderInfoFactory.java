/*
 * Finds the first platform encoder that supports a given MIME type and wraps its capabilities.
 */
package codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import video.EncoderInfo;
import video.EncoderLookupException;

public final class EncoderInfoFactory {

    public static EncoderInfo create(String mime, MediaCodecList list) throws EncoderLookupException {
        // A null list falls back to the device's regular codec list.
        MediaCodecList codecs = list != null ? list : new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        for (MediaCodecInfo info : codecs.getCodecInfos()) {
            // Decoders are skipped; only encoders can match.
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // The match ignores case, so "VIDEO/AVC" matches "video/avc".
                if (type.equalsIgnoreCase(mime)) {
                    // The first match in the list's order wins, and later encoders are never
                    // looked at.
                    return new EncoderInfo(info.getCapabilitiesForType(type));
                }
            }
        }
        // Reached only when no encoder lists the type.
        throw new EncoderLookupException("No encoder found for " + mime);
    }
}
