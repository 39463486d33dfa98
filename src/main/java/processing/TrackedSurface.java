/*
 * Flags a surface as closed; close only sets the flag.
 */
package processing;

public final class TrackedSurface {

    public boolean closed;

    public void close() {
        closed = true;
    }
}
