/*
 * Notified when an output target becomes available.
 */
package core;

public interface PreviewEvents {

    void onSurfaceAvailable(OutputTarget outputTarget);
}
