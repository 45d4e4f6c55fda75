// Stand-in for the billing library (com.android.billingclient), not the real one: it only lets the app run here.
package com.android.billingclient.api;

/** The store holds in-app purchases only, so the product type asked changes nothing. */
public final class QueryPurchasesParams {

    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        /**
         * Never throws; the real build needs a product type set.
         */
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
