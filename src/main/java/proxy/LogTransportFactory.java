/*
 * Holds the context, encoding and host that an event stream goes through, and hands each event to
 * the host with that context and encoding.
 */
package proxy;

import encoding.PayloadEncoding;

import factories.ProxyFactory;

import transport.TransportContextInfo;
import transport.TransportHost;

import java.util.Collections;
import java.util.Set;

public final class LogTransportFactory {

    public final Set encodings;
    public final TransportContextInfo context;
    // The encoding events are sent with; null on a factory that has not picked one.
    public final PayloadEncoding encoding;
    public final TransportHost host;

    public LogTransportFactory(Set encodings, TransportContextInfo context, TransportHost host) {
        this.encodings = encodings;
        this.context = context;
        this.encoding = null;
        this.host = host;
    }

    public LogTransportFactory(TransportContextInfo context, PayloadEncoding encoding, ProxyFactory transformer, TransportHost host) {
        // The set of encodings is just the one chosen encoding.
        this.encodings = Collections.singleton(encoding);
        this.context = context;
        this.encoding = encoding;
        this.host = host;
    }

    public void send(Object event) {
        // Passes the event unchanged; after the first constructor, encoding is null and the host
        // receives null for it.
        host.send(event, context, encoding);
    }
}
