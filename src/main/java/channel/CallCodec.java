/*
 * Turns an incoming message into a method call and encodes success and error replies.
 */
package channel;

import java.nio.ByteBuffer;

import app.platform.bridge.PluginHandler;

public interface CallCodec {

    PluginHandler decodeCall(ByteBuffer message);

    ByteBuffer encodeSuccess(Object result);

    ByteBuffer encodeError(String message, String details);
}
