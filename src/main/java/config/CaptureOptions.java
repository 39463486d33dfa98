/*
 * String keys for image capture options in a MutableOptions map.
 */
package config;

public final class CaptureOptions {

    public static final String FLASH_MODE = "imageCapture.flashMode";
    public static final String RESOLUTION_SELECTOR = "imageCapture.resolutionSelector";
}
