/*
 * Identifies the backend that an event transport sends to.
 */
package transport;

import destinations.Backends;

public final class TransportContextInfo {

    public final Backends backend;

    public TransportContextInfo(Backends backend) {
        this.backend = backend;
    }
}
