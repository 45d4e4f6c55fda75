// Stand-in for the billing library (com.android.billingclient), not the real one: it only lets the app run here.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String json;
    private final List<String> products = new ArrayList<>();
    private final String purchaseToken;
    private final int purchaseState;
    boolean acknowledged;

    /**
     * A purchase from its JSON: "productIds" (array of product ids) and "purchaseToken", both
     * required; "purchaseState" (default PurchaseState.PURCHASED) and "acknowledged" (default false).
     */
    public Purchase(String json) throws JSONException {
        // Takes only the JSON; the library's constructor also takes the purchase signature.
        this.json = json;
        JSONObject object = new JSONObject(json);
        JSONArray productIds = object.getJSONArray("productIds");
        for (int index = 0; index < productIds.length(); index++) {
            products.add(productIds.getString(index));
        }
        purchaseToken = object.getString("purchaseToken");
        purchaseState = object.optInt("purchaseState", PurchaseState.PURCHASED);
        acknowledged = object.optBoolean("acknowledged", false);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public List<String> getProducts() {
        return products;
    }

    /**
     * This stub's acknowledgePurchase sets it; a library Purchase keeps the value from its JSON.
     */
    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "Purchase{" + json + ", acknowledged=" + acknowledged + "}";
    }
}
