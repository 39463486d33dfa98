// Stand-in for the billing library's log event builder.
package com.google.android.gms.internal.play_billing;

public class k2_2 extends i1_2 {

    public k2_2(l2_2 event) {
        super(event);
    }

    public void e(d2_2 context) {
        ((l2_2) P).context = context;
    }
}
