/*
 * Fragment counterpart of the activity banner logic: it tracks a premium flag, and on a change of
 * purchase state it shows and loads, or hides, the AdView inside adContainer. onConsentChanged
 * starts a thread that only posts loadBanner's work to the main looper. onAttach and onDetach
 * register and unregister the fragment with AdListenerRegistrar.
 */
package app.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import app.ads.AdLifecycleListener;
import app.ads.AdListenerRegistrar;
import app.ads.InterstitialAdManager;
import app.ads.PurchaseState;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.rennolia.deletedmessages.R;

public abstract class BaseAdFragment extends Fragment implements AdLifecycleListener {

    public boolean premium = true;
    /**
     * Stays null until a subclass assigns the view that holds R.id.adView; while it is null,
     * loadBanner does nothing.
     */
    public View adContainer = null;

    @Override
    public void onConsentChanged(PurchaseState state) {
        Log.d("PurchaseService", getClass().getName() + "  purchase state updated : " + state.name());
        // Any state but PURCHASE_CANCELLED or PURCHASE_NOTFOUND sets premium; for example,
        // PURCHASE_CANCELLED gives false and, from the initial true, triggers a banner reload.
        boolean newState = state == PurchaseState.PURCHASED || (state != PurchaseState.PURCHASE_CANCELLED && state != PurchaseState.PURCHASE_NOTFOUND);

        //reload if state changed
        if (newState != premium) {
            Log.d("PurchaseService", "new state: " + newState);
            this.premium = newState;

            final Handler handler = new Handler(Looper.getMainLooper());
            (new Thread(() -> {
                loadBanner(handler);
            })).start();
        }
    }

    public boolean hasPremium() {
        return premium;
    }

    public void loadBanner(Handler handler) {
        handler.post(() -> {
            // The post may run after the fragment changes state, so null checks on getContext() and
            // adContainer skip the update.
            if (getContext() != null && this.adContainer != null) {
                AdView adView = adContainer.findViewById(R.id.adView);
                if (adView != null) {
                    if (!hasPremium()) {
                        adView.setVisibility(View.VISIBLE);
                        adView.c();
                        // getContext() was checked non-null just above and is passed as the context.
                        InterstitialAdManager.getInstance(getContext()).loadBanner(adView);
                    } else {
                        adView.b();
                        adView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach runs first, so the fragment is attached before it is registered for
        // purchase updates.
        super.onAttach(context);
        AdListenerRegistrar.register(this, context);
    }

    @Override
    public void onDetach(Context context) {
        AdListenerRegistrar.unregister(this, context);
    }
}
