// Stand-in for the billing library's subscription log payload.
package com.google.android.gms.internal.play_billing;

public class o2_2 {
}
