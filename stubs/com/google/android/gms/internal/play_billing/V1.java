// Stand-in for the billing library's billing event log payload.
package com.google.android.gms.internal.play_billing;

public class V1 {
}
