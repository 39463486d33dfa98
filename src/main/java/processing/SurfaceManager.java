/*
 * Tracks which Surface each tracked surface was given, alongside its SurfaceWorker.
 */
package processing;

import java.util.HashMap;
import java.util.Map;

public final class SurfaceManager {

    // TrackedSurface -> the Surface it was given.
    public final Map outputSurfaces = new HashMap();
    public final SurfaceWorker worker;

    public SurfaceManager(SurfaceWorker worker) {
        this.worker = worker;
    }
}
