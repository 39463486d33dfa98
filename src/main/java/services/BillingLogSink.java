/*
 * Forwards billing log events to its transport unless logging is disabled.
 */
package services;

import com.google.android.gms.internal.play_billing.l2_2;

import proxy.LogTransportFactory;

public final class BillingLogSink {

    public LogTransportFactory transport;
    public boolean disabled;

    public void log(l2_2 event) {
        // When disabled, the transport is never read.
        if (!disabled) {
            transport.send(event);
        }
    }
}
