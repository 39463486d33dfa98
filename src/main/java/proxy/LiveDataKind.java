/*
 * Wraps an int kind that ProxyCodec sends as its own tagged type.
 */
package proxy;

public final class LiveDataKind {

    public int value;
}
