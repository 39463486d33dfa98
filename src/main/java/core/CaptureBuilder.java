/*
 * Builds an ImageCapturer that shares the builder's option map.
 */
package core;

import config.MutableOptions;

public final class CaptureBuilder {

    // 1 builds an image capture.
    public final int kind;
    public final MutableOptions config = new MutableOptions();

    public CaptureBuilder(int kind) {
        this.kind = kind;
    }

    public ImageCapturer build() {
        // The capturer gets the same map, not a copy, so options put on the builder after build
        // still reach it.
        return new ImageCapturer(config);
    }
}
