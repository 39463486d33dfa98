// Stand-in for the log upload runtime and its backend: keeps every event it is sent in memory, in order.
package transport;

import android.content.Context;

import destinations.Backends;

import encoding.PayloadEncoding;

import proxy.LogTransportFactory;

import java.util.ArrayList;
import java.util.List;

public final class TransportHost {

    private static TransportHost instance;

    public final Context context;
    public final List events = new ArrayList();

    private TransportHost(Context context) {
        this.context = context;
    }

    // A null context throws here, which is how the transport fails to be set up.
    public static synchronized void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new TransportHost(appContext);
        }
    }

    public static synchronized TransportHost getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instance;
    }

    public LogTransportFactory newFactory(Backends backend) {
        return new LogTransportFactory(backend.encodings, new TransportContextInfo(backend), this);
    }

    /**
     * Only records the event and ignores context and encoding, unlike the transport runtime, which
     * schedules the event for upload to its backend.
     */
    public synchronized void send(Object event, TransportContextInfo context, PayloadEncoding encoding) {
        events.add(event);
    }
}
