// Stand-in for the billing library's log event message: a context and one payload.
package com.google.android.gms.internal.play_billing;

public class l2_2 {

    public d2_2 context;
    public Object payload;

    public static k2_2 t() {
        return new k2_2(new l2_2());
    }

    public static void n(l2_2 event, T1_2 payload) {
        event.payload = payload;
    }

    public static void o(l2_2 event, V1 payload) {
        event.payload = payload;
    }

    public static void p(l2_2 event, Z1_2 payload) {
        event.payload = payload;
    }

    public static void r(l2_2 event, o2_2 payload) {
        event.payload = payload;
    }

    public static void s(l2_2 event, p2_2 payload) {
        event.payload = payload;
    }
}
