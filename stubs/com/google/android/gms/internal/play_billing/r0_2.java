// Stand-in for the billing library's internal logger.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class r0_2 {

    public static void h(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
