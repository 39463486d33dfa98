/*
 * Sends one already decoded reply value.
 */
package channel;

public interface MessageReply {

    void reply(Object reply);
}
