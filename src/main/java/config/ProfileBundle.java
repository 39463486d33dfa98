/*
 * Immutable EncoderProfiles value built only through create, which passes its four arguments
 * straight to the private constructor.
 */
package config;

import java.util.List;

public final class ProfileBundle implements EncoderProfiles {

    private final int defaultDuration;
    private final int fileFormat;
    /**
     * The lists are stored as given, not copied, so later changes to the caller's lists show
     * through the getters.
     */
    private final List audioProfiles;
    private final List videoProfiles;

    private ProfileBundle(int defaultDuration, int fileFormat, List audioProfiles, List videoProfiles) {
        this.defaultDuration = defaultDuration;
        this.fileFormat = fileFormat;
        this.audioProfiles = audioProfiles;
        this.videoProfiles = videoProfiles;
    }

    public static ProfileBundle create(int defaultDuration, int fileFormat, List audioProfiles, List videoProfiles) {
        return new ProfileBundle(defaultDuration, fileFormat, audioProfiles, videoProfiles);
    }

    @Override
    public int getDefaultDuration() {
        return defaultDuration;
    }

    @Override
    public int getFileFormat() {
        return fileFormat;
    }

    @Override
    public List getAudioProfiles() {
        // This returns the stored list itself, so a caller that changes it changes this bundle.
        return audioProfiles;
    }

    @Override
    public List getVideoProfiles() {
        return videoProfiles;
    }
}
