/*
 * Method call codec that carries calls and replies as lists in the standard binary value encoding.
 */
package channel;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.platform.bridge.PluginHandler;

public final class BinaryCallCodec implements CallCodec {

    /**
     * Holds no per-call state, so one shared instance serves every channel.
     */
    public static final BinaryCallCodec INSTANCE = new BinaryCallCodec();

    private static final DefaultCodec CODEC = new DefaultCodec();

    @Override
    public PluginHandler decodeCall(ByteBuffer message) {
        // The decoded message must be a List with the method at index 0 and the arguments at index
        // 1; anything else makes the cast or the get throw.
        List call = (List) CODEC.decode(message);
        return new PluginHandler(call.get(0), call.get(1), 8, false);
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        // A success reply is a one-element list holding the result.
        return CODEC.encode(Collections.singletonList(result));
    }

    @Override
    public ByteBuffer encodeError(String message, String details) {
        // An error reply is a four-element list: the marker, the message, null, then the details.
        return CODEC.encode(Arrays.asList("error", message, null, details));
    }
}
