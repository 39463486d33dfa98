/*
 * Logging interface with one method per billing event or result kind; the argument types are
 * passed through unchanged.
 */
package billing;

import com.google.android.gms.internal.play_billing.T1_2;
import com.google.android.gms.internal.play_billing.V1;
import com.google.android.gms.internal.play_billing.Z1_2;
import com.google.android.gms.internal.play_billing.o2_2;
import com.google.android.gms.internal.play_billing.p2_2;

public interface BillingLogger {

    void logPurchaseEvent(p2_2 event);

    void logBillingResult(T1_2 result);

    /**
     * Takes the same argument as logBillingResult plus an extra int code.
     */
    void logBillingResultWithCode(T1_2 result, int code);

    void logBillingEventV(V1 event);

    void logBillingFlow(Z1_2 event);

    void logBillingSubscription(o2_2 event);
}
