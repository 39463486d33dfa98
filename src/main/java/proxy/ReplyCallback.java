/*
 * Adapts a binary reply into a ResultHandler call, reporting success once any reply arrives.
 */
package proxy;

import java.nio.ByteBuffer;

import messaging.ResultHandler;

import messenger.BinaryReply;

public final class ReplyCallback implements BinaryReply {

    public final int kind;

    public final ResultHandler callback;

    public ReplyCallback(int kind, ResultHandler callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void reply(ByteBuffer reply) {
        // The Dart side's answer carries nothing the caller needs; only its arrival is reported.
        callback.onSuccess(null);
    }
}
