// Stand-in for the billing library (com.android.billingclient), not the real one: it only lets the app run here.
package com.android.billingclient.api;

public class BillingResult {
    /** Response code. */
    public int a;
    /** Debug message. */
    public String b;

    /**
     * Unlike the library, there is no getDebugMessage here.
     */
    public int getResponseCode() {
        return a;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + a + ", debugMessage=" + b + "}";
    }
}
