// Stand-in for the billing library's log message builder: a plain holder of the message it builds.
package com.google.android.gms.internal.play_billing;

public class i1_2 {

    public Object P;

    public i1_2(Object message) {
        this.P = message;
    }

    // The message is always mutable here, so there is nothing to copy before writing.
    public void d() {
    }

    public Object b() {
        return P;
    }
}
