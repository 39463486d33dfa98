/*
 * Accepts the first valid surface offered for a given resolution and stores it with its executor
 * and listener.
 */
package core;

import android.util.Size;
import android.view.Surface;

import functional.ValueConsumer;

import java.util.concurrent.Executor;

public final class OutputTarget {

    public final Size resolution;
    // What the camera draws into, once a usable surface was provided.
    public Surface surface;
    public Executor executor;
    public ValueConsumer listener;

    public OutputTarget(Size resolution) {
        this.resolution = resolution;
    }

    public void provideSurface(Surface surface, Executor executor, ValueConsumer listener) {
        int code;
        // A second offer is refused with code 3, even if it is valid.
        if (this.surface != null) {
            code = 3;
        } else if (!surface.isValid()) {
            // An invalid surface is refused with code 2, and the stored fields stay unchanged.
            code = 2;
        } else {
            this.surface = surface;
            this.executor = executor;
            this.listener = listener;
            // On success nothing is reported, so the listener is never called.
            return;
        }
        // A refusal is reported on the caller's executor to the caller's listener, not the stored
        // ones.
        executor.execute(new Report(listener, code));
    }

    private static final class Report implements Runnable {

        private final ValueConsumer listener;
        private final int code;

        Report(ValueConsumer listener, int code) {
            this.listener = listener;
            this.code = code;
        }

        @Override
        public void run() {
            listener.accept(new SurfaceResult(code));
        }
    }
}
