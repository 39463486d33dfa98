/*
 * Records a request's current state number, any pending error and whether it has been finalized.
 */
package recording;

public final class RequestState {

    public Throwable pendingError;
    public int state;
    public boolean finalized;

    public void updateState(int state) {
        this.state = state;
    }

    public void finalizeRequest() {
        finalized = true;
    }
}
