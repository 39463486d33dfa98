// Stand-in for the billing library's billing flow log payload.
package com.google.android.gms.internal.play_billing;

public class Z1_2 {
}
