/*
 * Shared default that offers two payload encodings, proto and json, in an immutable set.
 */
package destinations;

import encoding.PayloadEncoding;

import java.util.Set;

public final class Backends {

    public static final Backends DEFAULT = new Backends();

    public final Set encodings = Set.of(new PayloadEncoding("proto"), new PayloadEncoding("json"));
}
