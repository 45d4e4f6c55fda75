// Stand-in for the billing library (com.android.billingclient), not the real one: it only lets the app run here.
// The buy screen: it reports the purchase as cancelled by the user (no purchase) and closes.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are ignored; the library's activity starts the store's buy flow with them.
        if (BillingClient.current != null) {
            BillingClient.current.c(BillingClient.result(BillingClient.BillingResponseCode.USER_CANCELED, "purchase cancelled"));
        }
        finish();
    }
}
