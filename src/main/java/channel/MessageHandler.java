/*
 * Handles a raw binary message on a channel and answers through a binary reply.
 */
package channel;

import java.io.IOException;
import java.nio.ByteBuffer;

import messenger.BinaryReply;

public interface MessageHandler {

    void onMessage(ByteBuffer message, BinaryReply reply) throws IOException;
}
