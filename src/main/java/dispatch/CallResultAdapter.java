/*
 * Encodes a method call's outcome and sends it back through the binary reply.
 */
package dispatch;

import app.platform.bridge.PluginHandler;

import channel.CallCodec;

import core.ActivityLayoutHandler;

import messenger.BinaryReply;

public final class CallResultAdapter {

    public final int kind;

    private final PluginHandler handler;

    private final BinaryReply reply;

    public CallResultAdapter(PluginHandler handler, int kind, BinaryReply reply) {
        this.kind = kind;
        this.handler = handler;
        this.reply = reply;
    }

    public void success(Object result) {
        // The codec comes from the handler's target, which must be a method-channel
        // ActivityLayoutHandler with its codec in the second slot; any other target makes the cast
        // throw.
        reply.reply(((CallCodec) ((ActivityLayoutHandler) handler.target).second).encodeSuccess(result));
    }

    public void error(String message, String details) {
        reply.reply(((CallCodec) ((ActivityLayoutHandler) handler.target).second).encodeError(message, details));
    }

    public void notImplemented() {
        // A null reply buffer is what marks the method as not implemented.
        reply.reply(null);
    }
}
