/*
 * Sends binary messages on named channels and registers a handler for each channel.
 */
package channel;

import java.nio.ByteBuffer;

import messenger.BinaryReply;

public interface Messenger {

    void send(String channel, ByteBuffer message, BinaryReply reply);

    void setMessageHandler(String channel, MessageHandler handler);
}
