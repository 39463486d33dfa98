/*
 * Immutable int result code for a surface request.
 */
package core;

public final class SurfaceResult {

    public final int code;

    public SurfaceResult(int code) {
        this.code = code;
    }
}
