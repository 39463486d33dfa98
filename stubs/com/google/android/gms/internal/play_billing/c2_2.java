// Stand-in for the billing library's log context builder.
package com.google.android.gms.internal.play_billing;

public class c2_2 extends i1_2 {

    public c2_2(d2_2 context) {
        super(context);
    }
}
