/*
 * Tells whether profiles exist for a quality level and returns them.
 */
package config;

public interface ProfileSource {

    boolean hasProfile(int quality);

    EncoderProfiles getProfiles(int quality);
}
