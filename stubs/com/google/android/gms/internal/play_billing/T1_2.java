// Stand-in for the billing library's billing result log payload.
package com.google.android.gms.internal.play_billing;

public class T1_2 {
}
