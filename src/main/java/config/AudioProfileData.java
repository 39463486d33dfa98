/*
 * Immutable pair of an audio channel count and a sample rate.
 */
package config;

public final class AudioProfileData {

    public final int channelCount;
    public final int sampleRate;

    public AudioProfileData(int channelCount, int sampleRate) {
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
    }
}
