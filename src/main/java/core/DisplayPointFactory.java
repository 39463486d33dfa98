/*
 * Turns a point on the display into a camera focus point by undoing the display rotation and
 * mirroring for the front lens.
 */
package core;

import android.view.Display;

import config.CameraDetails;

public final class DisplayPointFactory {

    public final int kind;
    private final Display display;
    private final CameraDetails cameraInfo;

    public DisplayPointFactory(Display display, int kind, CameraDetails cameraInfo) {
        this.kind = kind;
        this.display = display;
        this.cameraInfo = cameraInfo;
    }

    public FocusPoint createPoint(float x, float y, float size) {
        // Each quarter turn of the display maps (x, y) to (y, 1 - x) in the unit square.
        for (int turn = display.getRotation(); turn > 0; turn--) {
            float turned = 1f - x;
            x = y;
            y = turned;
        }
        if (cameraInfo.getLensFacing() == 0) {
            // After the rotation step, a front lens turns x = 0.3 into 0.7.
            x = 1f - x;
        }
        return new FocusPoint(x, y, size);
    }
}
