/*
 * Read access to a set of encoder profiles and their defaults.
 */
package config;

import java.util.List;

public interface EncoderProfiles {

    int getDefaultDuration();

    int getFileFormat();

    List getAudioProfiles();

    List getVideoProfiles();
}
