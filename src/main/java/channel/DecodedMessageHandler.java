/*
 * Receives an already decoded message together with its reply callback.
 */
package channel;

public interface DecodedMessageHandler {

    void onMessage(Object message, MessageReply reply);
}
