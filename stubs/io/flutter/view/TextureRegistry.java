// Stand-in for the Flutter engine's texture registry: a surface producer backed by a local SurfaceTexture.
package io.flutter.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface TextureRegistry {

    final class SurfaceProducer {

        private int width;

        private int height;

        private Callback callback;

        public void setCallback(Callback callback) {
            // Never called here, unlike Flutter, which notifies the callback when the surface is
            // created or destroyed.
            this.callback = callback;
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        // Each call gives a new Surface on a new texture of the size last set.
        public Surface getSurface() {
            SurfaceTexture texture = new SurfaceTexture(0);
            texture.setDefaultBufferSize(width, height);
            return new Surface(texture);
        }

        public interface Callback {
        }
    }
}
