// Stand-in for the billing library (com.android.billingclient), not the real one: it only lets the app run here.
// Results the billing flow reports.
package c.a.a.a;

import com.android.billingclient.api.BillingResult;

public final class y {
    public static final BillingResult i = of(0, "billing flow launched");
    public static final BillingResult j = of(-1, "client is not connected");
    public static final BillingResult k = of(-3, "timed out");
    public static final BillingResult l = of(-2, "subscriptions are not supported");
    public static final BillingResult f = of(-2, "extra params are not supported");
    public static final BillingResult m = of(-2, "multi-item purchases are not supported");
    public static final BillingResult o = of(-2, "purchases with ProductDetails are not supported");
    public static final BillingResult n = of(-2, "offer tokens are not supported");

    private static BillingResult of(int responseCode, String debugMessage) {
        BillingResult result = new BillingResult();
        result.a = responseCode;
        result.b = debugMessage;
        return result;
    }
}
