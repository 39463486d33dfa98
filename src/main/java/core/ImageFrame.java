/*
 * Holds the planes of one image, in the order given.
 */
package core;

public class ImageFrame {

    private final ImagePlane[] planes;

    public ImageFrame(ImagePlane... planes) {
        this.planes = planes;
    }

    public ImagePlane[] getPlanes() {
        return planes;
    }
}
