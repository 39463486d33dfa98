/*
 * Immutable focus point with x, y and size.
 */
package core;

public final class FocusPoint {

    public final float x;
    public final float y;
    public final float size;

    public FocusPoint(float x, float y, float size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }
}
