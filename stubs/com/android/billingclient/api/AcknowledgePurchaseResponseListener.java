// Stand-in for the billing library (com.android.billingclient), not the real one: it only lets the app run here.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
