// Stand-in for the billing library (com.android.billingclient), not the real one: it only lets the app run here.
// The buy request: answers RESPONSE_CODE 0 and a BUY_INTENT that opens ProxyBillingActivity.
package c.a.a.a;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.ProxyBillingActivity;

import java.util.concurrent.Callable;

public class p implements Callable<Bundle> {
    private final d_2 client;
    private final String productId;
    private final String productType;

    public p(d_2 client, String productId, String productType) {
        this.client = client;
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    public Bundle call() {
        Intent intent = new Intent(client.e, ProxyBillingActivity.class)
                .putExtra("productId", productId)
                .putExtra("productType", productType);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(client.e, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }
}
