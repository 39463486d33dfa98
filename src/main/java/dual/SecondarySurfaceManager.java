/*
 * Tracks which Surface each tracked surface was given, alongside a SurfaceWorker.
 */
package dual;

import processing.SurfaceWorker;

import java.util.HashMap;
import java.util.Map;

public final class SecondarySurfaceManager {

    // TrackedSurface -> the Surface it was given.
    public final Map outputSurfaces = new HashMap();
    public final SurfaceWorker worker;

    public SecondarySurfaceManager(SurfaceWorker worker) {
        this.worker = worker;
    }
}
