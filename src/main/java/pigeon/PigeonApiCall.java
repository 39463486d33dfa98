/*
 * Generic holder that either sends codec-encoded lists on a named channel or stores settings
 * values, depending on the constructor used.
 */
package pigeon;

import java.util.ArrayList;

import channel.Messenger;
import channel.ValueCodec;

import messenger.BinaryReply;

// As a channel: first is the channel name, third the codec. As settings: the four slots hold the
// values set on it.
public final class PigeonApiCall {

    public Object first, second, third, fourth, messenger;

    public PigeonApiCall() {
    }

    /**
     * The task queue is ignored, and the second and fourth slots stay null.
     */
    public PigeonApiCall(Messenger messenger, String name, ValueCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.first = name;
        this.third = codec;
    }

    /**
     * Only objects built with the four-argument constructor can send; with the no-argument
     * constructor, messenger is null and this call throws.
     */
    public void send(ArrayList message, BinaryReply reply) {
        ((Messenger) messenger).send((String) first, ((ValueCodec) third).encode(message), reply);
    }

    public Object build() {
        // Returns this same object, not a copy.
        return this;
    }
}
