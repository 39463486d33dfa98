/*
 * Carries a width and height as nullable Longs.
 */
package proxy;

public final class SizeData {

    public Long width, height;
}
