// Stand-in for the billing library (com.android.billingclient), not the real one: it only lets the app run here.
// The client that BillingClient.newBuilder(context).build() makes, under the short names the app uses.
package c.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class d_2 extends BillingClient {

    /** The purchase store that queryPurchasesAsync answers from: empty, and only a test adds to it. */
    public static final List<Purchase> purchases = new ArrayList<>();

    /** Features this client supports: all of them. */
    public boolean h = true, k = true, l = true, m = true, n = true, o = true, p = true, q = true, r = true;
    /** Library version sent with a buy request. */
    public final String b = "stand-in";
    public final Handler c_4 = new Handler(Looper.getMainLooper());
    public final Context e;

    public d_2(Context context, PurchasesUpdatedListener listener) {
        super(context, listener);
        this.e = context;
    }

    /** Whether startConnection has succeeded. */
    public boolean a() {
        return ready;
    }

    /** Reports a result without purchases to the purchases-updated listener. */
    public void c(BillingResult billingResult) {
        listener.onPurchasesUpdated(billingResult, null);
    }

    /**
     * Runs the call on the calling thread and returns it done, so the timeout, its runnable and
     * the handler never come into play.
     */
    public <T> Future<T> f(Callable<T> callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        FutureTask<T> task = new FutureTask<>(callable);
        task.run();
        return task;
    }
}
