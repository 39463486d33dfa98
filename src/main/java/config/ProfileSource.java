package config;

public interface ProfileSource {

    boolean hasTexture(int quality);

    EncoderProfiles getCameraInfo(int quality);
}
