// Stand-in for the billing library (com.android.billingclient), not the real one: it only lets the app run here.
// The client answers on the calling thread. Connecting always succeeds; the purchase store is
// c.a.a.a.d_2.purchases, which starts empty and which only a test fills.
package com.android.billingclient.api;

import android.content.Context;

import c.a.a.a.d_2;

import java.util.ArrayList;
import java.util.List;

public abstract class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    /** The last client built, which ProxyBillingActivity reports to. */
    static d_2 current;

    protected final Context context;
    protected final PurchasesUpdatedListener listener;
    protected boolean ready;

    protected BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Accepted; the stand-in has no pending purchases. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            current = new d_2(context, listener);
            return current;
        }
    }

    static BillingResult result(int responseCode, String debugMessage) {
        BillingResult result = new BillingResult();
        result.a = responseCode;
        result.b = debugMessage;
        return result;
    }

    /**
     * Unlike the library, which binds to the Google Play service and reports later on the main
     * thread, this reports OK at once and never calls onBillingServiceDisconnected.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "connected"));
    }

    /** Answers the stored purchases (the store holds in-app purchases only). */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        // params is ignored, so every product type gets the same stored purchases.
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>(d_2.purchases));
    }

    /** Answers one product per product asked, with its id and type, sold by this app. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // Never fails or filters, while the library answers only products the store knows.
            details.add(new ProductDetails(product.productId, product.productType, context.getPackageName()));
        }
        responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : d_2.purchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, "acknowledged"));
                return;
            }
        }
        // 8: no stored purchase has this token.
        responseListener.onAcknowledgePurchaseResponse(result(8, "no purchase with this token"));
    }
}
