// Stand-in for the billing library (com.android.billingclient), not the real one: it only lets the app run here.
package com.android.billingclient.api;

public class ProductDetails {

    /** The one-time offer of a product. */
    public static class a_2 {
        /** Offer token. */
        public final String a;

        a_2(String a) {
            this.a = a;
        }
    }

    /** Product id. */
    public final String c_4;
    /** Product type. */
    public final String d;
    /** Details token. */
    public final String f;
    private final String packageName;
    private final a_2 offer;

    /**
     * Fixed values: the tokens are built from the product id, where the library reads its details
     * from the store's answer.
     */
    ProductDetails(String productId, String productType, String packageName) {
        this.c_4 = productId;
        this.d = productType;
        this.f = "details:" + productId;
        this.packageName = packageName;
        this.offer = new a_2("offer:" + productId);
    }

    /** The product's one-time offer. */
    public a_2 a() {
        return offer;
    }

    /** Package name of the app that sells the product. */
    public String b() {
        return packageName;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + c_4 + ", productType=" + d + ", packageName=" + packageName + "}";
    }
}
