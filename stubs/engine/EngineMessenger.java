// Stand-in for the Flutter engine's message hub: a loopback that hands each message to the handler registered for its channel on this machine.
package engine;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import channel.MessageHandler;
import channel.Messenger;

import messenger.BinaryReply;

// A caller playing the Dart side registers handlers for the Dart-side channels it wants to read.
public final class EngineMessenger implements Messenger {

    private static final BinaryReply DROP_REPLY = new BinaryReply() {
        @Override
        public void reply(ByteBuffer reply) {
        }
    };

    private final Map handlers = new HashMap();

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply reply) {
        MessageHandler handler = (MessageHandler) handlers.get(channel);
        if (handler == null) {
            // Nobody listens on this channel: the sender gets an empty answer.
            if (reply != null) {
                reply.reply(null);
            }
            return;
        }
        try {
            // Runs the handler on the caller's thread before send returns, unlike the Flutter
            // engine, which delivers messages to Dart asynchronously.
            handler.onMessage(message, reply != null ? reply : DROP_REPLY);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        handlers.put(channel, handler);
    }
}
