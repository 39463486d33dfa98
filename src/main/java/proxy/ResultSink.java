/*
 * Receives one outcome: a result on success, or a throwable.
 */
package proxy;

public interface ResultSink {

    void success(Object result);

    void error(Throwable error);
}
