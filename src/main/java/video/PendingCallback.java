/*
 * Member-less object that is tracked in an encoder's pending set.
 */
package video;

public class PendingCallback {
}
