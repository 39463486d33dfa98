/*
 * Holds one image plane's byte buffer together with its pixel stride and row stride.
 */
package core;

import java.nio.ByteBuffer;

public class ImagePlane {

    private final ByteBuffer buffer;
    private final int pixelStride;
    private final int rowStride;

    public ImagePlane(ByteBuffer buffer, int pixelStride, int rowStride) {
        this.buffer = buffer;
        this.pixelStride = pixelStride;
        this.rowStride = rowStride;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public int getPixelStride() {
        return pixelStride;
    }

    public int getRowStride() {
        return rowStride;
    }
}
