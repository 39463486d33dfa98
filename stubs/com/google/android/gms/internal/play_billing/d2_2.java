// Stand-in for the billing library's log context message.
package com.google.android.gms.internal.play_billing;

public class d2_2 {

    public int code;

    public c2_2 g() {
        d2_2 copy = new d2_2();
        copy.code = code;
        return new c2_2(copy);
    }

    public static void n(d2_2 context, int code) {
        context.code = code;
    }
}
