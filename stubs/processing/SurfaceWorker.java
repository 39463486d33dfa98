// Stand-in for the OpenGL renderer: keeps the set of surfaces it would draw to, without any GL.
package processing;

import android.view.Surface;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class SurfaceWorker {

    public final AtomicBoolean initialized = new AtomicBoolean();
    public Thread glThread;
    public final Set surfaces = new HashSet();

    public void removeSurface(Surface surface, boolean release) {
        surfaces.remove(surface);
        if (release) {
            surface.release();
        }
    }
}
