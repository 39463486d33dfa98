/*
 * Builds encoder configurations from video profiles, and scales a bitrate by the ratios of bit
 * depth, frame rate, width and height.
 */
package quality;

import android.util.Range;

import config.VideoProfileData;

import video.EncoderConfig;

public final class ProfileMath {

    public static EncoderConfig toEncoderConfig(VideoProfileData profile) {
        return new EncoderConfig(profile.mediaType, profile.width, profile.height, profile.bitrate, profile.frameRate);
    }

    public static int scaleBitrate(int bitrate, int bitDepth, int baseBitDepth, int frameRate, int baseFrameRate, int width, int baseWidth, int height, int baseHeight, Range<Integer> range) {
        // Example: 1,000,000 bps going from 640x480 to 720x480, with every other ratio 1, gives
        // 1,000,000 × 720/640 = 1,125,000.
        double scaled = bitrate * ((double) bitDepth / baseBitDepth) * ((double) frameRate / baseFrameRate)
                * ((double) width / baseWidth) * ((double) height / baseHeight);
        // The cast truncates, and saturates at the int limits, before the value is clamped into
        // range.
        return range.clamp((int) scaled);
    }
}
