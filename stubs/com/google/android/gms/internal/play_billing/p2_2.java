// Stand-in for the billing library's purchase event log payload.
package com.google.android.gms.internal.play_billing;

public class p2_2 {
}
