/*
 * Holds a camera's id and lens direction, as given to the constructor.
 */
package config;

public class CameraDetails {

    private final String cameraId;
    // 0 front, 1 back.
    private final int lensFacing;

    public CameraDetails(String cameraId, int lensFacing) {
        this.cameraId = cameraId;
        this.lensFacing = lensFacing;
    }

    public String getCameraId() {
        return cameraId;
    }

    /**
     * Returns the raw int, and DisplayPointFactory mirrors x when it is 0.
     */
    public int getLensFacing() {
        return lensFacing;
    }
}
