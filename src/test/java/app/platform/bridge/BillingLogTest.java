/*
 * Checks that the billing logger turns each non-null payload into an event pairing it with a log
 * context, queued on the shared TransportHost event list. It also checks that the logger records
 * nothing when built without a context, and that product JSON is parsed leniently.
 */
package app.platform.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import billing.ProductEntry;

import com.google.android.gms.internal.play_billing.T1_2;
import com.google.android.gms.internal.play_billing.V1;
import com.google.android.gms.internal.play_billing.Z1_2;
import com.google.android.gms.internal.play_billing.d2_2;
import com.google.android.gms.internal.play_billing.l2_2;
import com.google.android.gms.internal.play_billing.o2_2;
import com.google.android.gms.internal.play_billing.p2_2;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.BillingLogSink;

import transport.TransportHost;

@RunWith(RobolectricTestRunner.class)
public class BillingLogTest {

    @Test
    public void eachLogCarriesTheContextAndItsCode() {
        d2_2 logContext = new d2_2();
        PluginHandler logger = new PluginHandler(RuntimeEnvironment.getApplication(), logContext);
        List<Object> events = TransportHost.getInstance().events;
        // The host is a shared instance, so earlier events are cleared for the count to start at
        // zero.
        events.clear();
        p2_2 purchase = new p2_2();
        T1_2 result = new T1_2();
        V1 event = new V1();
        Z1_2 flow = new Z1_2();
        o2_2 subscription = new o2_2();
        logger.logPurchaseEvent(purchase);
        logger.logBillingResult(result);
        logger.logBillingEventV(event);
        logger.logBillingFlow(flow);
        logger.logBillingSubscription(subscription);
        logger.logPurchaseEvent(null);
        logger.logBillingResult(null);
        logger.logBillingEventV(null);
        logger.logBillingResultWithCode(result, 7);
        logger.logBillingFlow(flow);
        // Ten calls minus the three with null payloads leave seven events.
        assertEquals(7, events.size());
        Object[] payloads = {purchase, result, event, flow, subscription, result, flow};
        for (int i = 0; i < 7; i++) {
            l2_2 logged = (l2_2) events.get(i);
            assertSame(payloads[i], logged.payload);
            // Calls from logBillingResultWithCode onward carry code 7, including the plain flow
            // log that follows it.
            assertEquals(i < 5 ? 0 : 7, logged.context.code);
        }
        assertSame(logContext, ((l2_2) events.get(0)).context);
        // The original context keeps code 0, so the coded events must use a different context
        // object.
        assertEquals(0, logContext.code);
    }

    @Test
    public void loggingIsDisabledWithoutATransport() {
        TransportHost.initialize(RuntimeEnvironment.getApplication());
        List<Object> events = TransportHost.getInstance().events;
        events.clear();
        PluginHandler logger = new PluginHandler((Context) null, new d2_2());
        // A null Context disables the sink, so none of the three calls below reaches the host.
        assertTrue(((BillingLogSink) logger.state).disabled);
        logger.logBillingResult(new T1_2());
        logger.logBillingResultWithCode(new T1_2(), 3);
        logger.logBillingSubscription(new o2_2());
        assertTrue(events.isEmpty());
    }

    @Test
    public void productConfiguration() {
        List products = (List) new PluginHandler("{\"products\":[{\"productId\":\"gems\",\"type\":\"inapp\"},5]}").state;
        // The bare 5 in the array is skipped rather than treated as an error.
        assertEquals(1, products.size());
        ProductEntry gems = (ProductEntry) products.get(0);
        assertEquals(Arrays.asList("gems", "inapp"), Arrays.asList(gems.productId, gems.productType));
        assertTrue(((List) new PluginHandler("{}").state).isEmpty());
        // Plain text that is not JSON fails to parse instead of yielding an empty list.
        assertThrows(JSONException.class, () -> new PluginHandler("products"));
    }
}
