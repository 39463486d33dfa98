/*
 * Holds the details of the camera it was created for.
 */
package core;

import config.CameraDetails;

public class BoundCamera {

    private final CameraDetails info;

    public BoundCamera(CameraDetails info) {
        this.info = info;
    }

    public CameraDetails getInfo() {
        return info;
    }
}
