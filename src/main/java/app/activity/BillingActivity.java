/*
 * Base activity that tracks whether the user counts as premium and shows or hides the banner
 * AdView to match. Purchase updates arrive through onConsentChanged, which changes premium and
 * calls reloadBanner only on a real change. reloadBanner starts a thread that only posts
 * loadBanner's work back to the main looper. onAttach and onDetach register and unregister the
 * activity with AdListenerRegistrar, and onDestroy runs the unregister step before the superclass
 * teardown.
 */
package app.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdLifecycleListener;
import app.ads.AdListenerRegistrar;
import app.ads.InterstitialAdManager;
import app.ads.PurchaseState;

import com.google.android.gms.ads.AdView;
import com.rennolia.deletedmessages.R;

public abstract class BillingActivity extends AppCompatActivity implements AdLifecycleListener {

    /**
     * Starts true, so the first banner load happens only when a state maps to false.
     */
    public boolean premium = true;

    @Override
    public void onConsentChanged(PurchaseState state) {
        Log.d("PurchaseService", getClass().getName() + "  purchase state updated : " + state.name());
        // Every state except PURCHASE_CANCELLED and PURCHASE_NOTFOUND counts as premium; for
        // example PURCHASED gives true and PURCHASE_NOTFOUND gives false.
        boolean newState = state == PurchaseState.PURCHASED || (state != PurchaseState.PURCHASE_CANCELLED && state != PurchaseState.PURCHASE_NOTFOUND);

        //reload if state changed
        if (newState != premium) {
            Log.d("PurchaseService", "new state: " + newState + ", CLASS:" + getClass());
            this.premium = newState;

            reloadBanner();
        }
    }

    public boolean isPremium() {
        return premium;
    }

    public void loadBanner(Handler handler) {
        // The view lookup and visibility changes run inside the posted runnable, so from
        // reloadBanner they happen on the main looper.
        handler.post(() -> {
            AdView adView = findViewById(R.id.adView);
            Log.i("PurchaseService", "loadBanner is prem: " + isPremium() + " , adview is null: " + (adView == null));
            if (adView != null) {
                if (!isPremium()) {
                    adView.setVisibility(View.VISIBLE);
                    adView.c();
                    InterstitialAdManager.getInstance(getApplicationContext()).loadBanner(adView);
                } else {
                    adView.b();
                    adView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void reloadBanner() {
        final Handler handler = new Handler(Looper.getMainLooper());
        (new Thread(() -> {
            loadBanner(handler);
        })).start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        AdListenerRegistrar.register(this, context);
    }

    @Override
    public void onDetach(Context context) {
        AdListenerRegistrar.unregister(this, context);
    }

    @Override
    public void onDestroy() {
        onDetach(getApplicationContext());
        super.onDestroy();
    }
}
