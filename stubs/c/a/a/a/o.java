// Stand-in for the billing library (com.android.billingclient), not the real one: it only lets the app run here.
// The buy request with extra parameters; the stand-in answers it as p does.
package c.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class o implements Callable<Bundle> {
    private final p request;

    public o(d_2 client, int apiVersion, String productId, String productType, f flowParams, Bundle extraParams) {
        this.request = new p(client, productId, productType);
    }

    @Override
    public Bundle call() {
        return request.call();
    }
}
