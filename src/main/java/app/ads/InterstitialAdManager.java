/*
 * Singleton that starts the ads SDK once, keeps one preloaded interstitial, loads banners, and
 * randomly decides whether to show the interstitial. The inherited load callbacks a and b store or
 * clear the ad and reset the loading flag. showInterstitial attaches a content callback: on
 * dismissal or failure it clears the ad and starts the next load, and on display it raises
 * numberOfFullShown by 4, which lowers the odds of the next show. When PurchaseService reports the
 * user as entitled, no banner is requested and no interstitial is shown.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import c.d.b.b.a.j;
import c.d.b.b.a.k;
import c.d.b.b.a.o;
import c.d.b.b.a.y.a.g3;
import c.d.b.b.a.y.a.k0;
import c.d.b.b.a.y.a.n2;
import c.d.b.b.a.y.a.o2;
import c.d.b.b.a.y.a.q;
import c.d.b.b.a.y.a.q2;
import c.d.b.b.a.y.a.r;
import c.d.b.b.a.y.a.r2;
import c.d.b.b.h.a.f20;
import c.d.b.b.h.a.fe0;
import c.d.b.b.h.a.gv;
import c.d.b.b.h.a.mt;
import c.d.b.b.h.a.re0;
import c.d.b.b.h.a.ut;
import c.d.b.b.h.a.w40;

import com.google.android.gms.ads.AdView;
import com.rennolia.deletedmessages.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class InterstitialAdManager extends c.d.b.b.a.z.b_2 {
    /**
     * Ad ready to show. It is null until a load succeeds, and again after a load fails or the ad
     * is dismissed or fails to show.
     */
    public c.d.b.b.a.z.a_2 interstitialAd;
    /**
     * Taken from the first getInstance call only; contexts passed to later calls are ignored.
     */
    public Context context;
    public static InterstitialAdManager instance;
    /**
     * Seeded from the clock, so the show or skip pattern differs between runs.
     */
    public Random random = new Random(System.currentTimeMillis());
    /**
     * Grows by 4 for each displayed interstitial; the next show is tried with probability 1 in
     * (this + 1).
     */
    public int numberOfFullShown = 0;
    /**
     * True from the moment loadAd sends a request until callback a or b fires, so at most one
     * request started here is pending at a time.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * The first call initializes the SDK and starts the first interstitial load; every later call
     * just returns the existing instance.
     */
    public static InterstitialAdManager getInstance(Context context){
        if (instance == null){
            instance = new InterstitialAdManager();
            instance.context = context;
            // one-time start of the ads SDK
            NoOpAdListener listener = NoOpAdListener.INSTANCE;
            r2 settingManager = r2.c();
            synchronized (settingManager.b_4) {
                // The background-thread path breaks out of this labelled block, so the
                // calling-thread initialization further down is skipped.
                initialize: {
                    if (settingManager.d) {
                        r2.c().a.add(listener);
                    } else if (settingManager.e) {
                        settingManager.b();
                    } else {
                        settingManager.d = true;
                        r2.c().a.add(listener);
                        // Only the first-initialization branch checks the context, and it does so
                        // after d is set and the listener is added.
                        if (context == null) {
                            throw new IllegalArgumentException("Context cannot be null.");
                        }
                        try {
                            // keeps the RemoteException handler legal
                            if (false) {
                                throw (RemoteException) null;
                            }
                            settingManager.f(context);
                            settingManager.c_4.p2(new q2(settingManager));
                            settingManager.c_4.B1(new w40());
                            if (settingManager.f.a != -1 || settingManager.f.b != -1) {
                                o requestConfiguration = settingManager.f;
                                try {
                                    if (false) {
                                        throw (RemoteException) null;
                                    }
                                    settingManager.c_4.a3(new g3(requestConfiguration));
                                } catch (RemoteException e) {
                                    re0.e("Unable to set request configuration parcel.", e);
                                }
                            }
                        } catch (RemoteException e) {
                            // A failed remote call is only logged; flag checks and initialization
                            // below still run.
                            re0.h("MobileAdsSettingManager initialization failed", e);
                        }
                        ut.c(context);
                        // There are three outcomes. Executor fe0.a runs n2 when gv.a and D7 are
                        // both on. Otherwise executor fe0.b runs o2 when gv.b and D7 are both on.
                        // In every other case, e runs on this thread.
                        if ((Boolean) gv.a.e()) {
                            mt flag = ut.D7;
                            if ((Boolean) q.d.c.a(flag)) {
                                re0.b("Initializing on bg thread");
                                fe0.a.execute(new n2(settingManager, context, listener));
                                break initialize;
                            }
                        }
                        if ((Boolean) gv.b.e()) {
                            mt flag = ut.D7;
                            if ((Boolean) q.d.c.a(flag)) {
                                fe0.b.execute(new o2(settingManager, context, listener));
                            } else {
                                re0.b("Initializing on calling thread");
                                settingManager.e(context, null, listener);
                            }
                        } else {
                            re0.b("Initializing on calling thread");
                            settingManager.e(context, null, listener);
                        }
                    }
                }
            }
            // Loading starts right after initialization, so an ad can be ready by the first show
            // attempt.
            instance.loadAd(context);
        }
        return instance;
    }

    @Override
    public void a(k loadAdError) {
        // On load failure the ad is dropped and the flag is cleared, so the next loadAd call can
        // retry.
        Log.i("ADSERVICE", loadAdError.b);
        interstitialAd = null;
        loading.set(false);

        String error =
                String.format(
                        "domain: %s, code: %d, message: %s",
                        loadAdError.c, loadAdError.a, loadAdError.b);
    }

    @Override
    public void b(Object interstitialAd) {
        // On load success the SDK hands the ad over as an Object; it is cast to the interstitial
        // type and kept for showInterstitial.
        c.d.b.b.a.z.a_2 ad = (c.d.b.b.a.z.a_2) interstitialAd;
        Log.d("ADSERVICE", "interstitial is loaded");
        this.interstitialAd = ad;
        loading.set(false);
    }

    /**
     * Returns at once while a request is pending. Otherwise it marks loading and requests an
     * interstitial for the resource ad unit with a default request; the result arrives in a or b.
     */
    public final void loadAd(Context context){
        if (!loading.get()){
            loading.set(true);
        }else {
            Log.d("ADSERVICE", "already loading an ad");
            return;
        }

        c.d.b.b.a.e_2.a_2 builder = new c.d.b.b.a.e_2.a_2();
        c.d.b.b.a.e_2 adRequest = new c.d.b.b.a.e_2(builder);

        c.d.b.b.a.z.a_2.a(context, context.getString(R.string.admob_interstitial_id), adRequest, this);
    }

    public void loadBanner(AdView bannerAdView){
        Log.i("PurchaseService", "is prem: " + PurchaseService.getInstance(context).isEntitled());
        // Uses the context saved by getInstance, not the view's own context.
        if(bannerAdView != null && !PurchaseService.getInstance(context).isEntitled()) {
            c.d.b.b.a.e_2.a_2 builder = new c.d.b.b.a.e_2.a_2();

            bannerAdView.a(new c.d.b.b.a.e_2(builder));
        }
    }

    /**
     * Each early exit calls callback.onFinished at once, and those exits need a non-null callback.
     * Once the ad is displayed, onFinished comes from the content callback when the ad is
     * dismissed or fails to show.
     */
    public void showInterstitial(final Activity activity, final AdCallback callback){
        if (activity == null){
            callback.onFinished();
            return;
        }
        // rand falls in 0..numberOfFullShown, and only 0 continues. With 0 ads shown this is
        // certain, after one ad (4) it is 1 in 5, and after two (8) it is 1 in 9.
        int rand = random.nextInt(numberOfFullShown + 1);
        Log.d("ADSERVICE", "displayInterstitial rand: " + rand + ". :numberOfFullShown " + numberOfFullShown);
        if ( rand != 0){
            callback.onFinished();
            return;
        }

        boolean ispremium = PurchaseService.getInstance(activity).isEntitled();

        Log.d("ADSERVICE", "Trying to show interstitial is null: " + (this.interstitialAd == null) + " ispremium: " + ispremium);
        c.d.b.b.a.z.a_2 loadedAd = interstitialAd;
        if (loadedAd != null && !ispremium) {
            // a and b both clear the ad, start a new load with the activity and finish the caller;
            // c only counts the display.
            j contentCallback = new j() {
                @Override
                public void a() {
                    interstitialAd = null;
                    loadAd(activity);
                    Log.d("ADSERVICE", "The ad was dismissed.");
                    if (callback != null)
                        callback.onFinished();
                }

                @Override
                public void b(c.d.b.b.a.a_2 adError) {
                    interstitialAd = null;
                    Log.d("ADSERVICE", "The ad failed to show.");
                    loadAd(activity);
                    if (callback != null)
                        callback.onFinished();

                }

                @Override
                public void c() {
                    Log.d("ADSERVICE", "The ad was shown.");
                    // Raising the count makes the rand check above skip more often.
                    numberOfFullShown += 4;
                }
            };
            // The content callback is attached through the ad's c_4 member and only when that
            // member is non-null.
            f20 adImpl = (f20) loadedAd;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                k0 adManager = adImpl.c_4;
                if (adManager != null) {
                    adManager.T2(new r(contentCallback));
                }
            } catch (RemoteException e) {
                re0.i("#007 Could not call remote method.", e);
            }

            // Display starts only after the callback is attached, so dismissal and failure events
            // reach it.
            interstitialAd.b(activity);
        } else {
            callback.onFinished();
        }
    }
}
