/*
 * Receives one successful result value.
 */
package messaging;

public interface ResultHandler {

    void onSuccess(Object result);
}
