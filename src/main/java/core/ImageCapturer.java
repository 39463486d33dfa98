/*
 * Image capturer state: the shared option map, the flash mode and the camera it is bound to.
 */
package core;

import config.CaptureOptions;
import config.MutableOptions;

public class ImageCapturer {

    public final MutableOptions config;
    // 0 auto, 1 on, 2 off, 3 screen.
    public int flashMode;
    public final Object lock = new Object();
    public final ScreenFlashSettings screenFlashSettings = new ScreenFlashSettings();
    public BoundCamera camera;

    public ImageCapturer(MutableOptions config) {
        this.config = config;
        // Without a stored flash mode this defaults to 2; a stored value that is not an Integer
        // makes the cast throw.
        this.flashMode = (Integer) config.getOrDefault(CaptureOptions.FLASH_MODE, 2);
    }

    public BoundCamera getBoundCamera() {
        return camera;
    }

    /**
     * Copies the current flashMode field back into the shared option map.
     */
    public void applyFlashMode() {
        config.put(CaptureOptions.FLASH_MODE, flashMode);
    }

    public static final class ScreenFlashSettings {

        /**
         * Unset until something assigns it.
         */
        public Object screenFlash;
    }
}
