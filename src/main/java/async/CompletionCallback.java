/*
 * Callback with one method for a result and one for a failure.
 */
package async;

public interface CompletionCallback {

    void onSuccess(Object result);

    void onError(Throwable error);
}
