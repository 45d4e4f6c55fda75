// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.a.z;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.d.b.b.a.e_2;
import c.d.b.b.h.a.f20;

/** A full-screen (interstitial) ad. */
public abstract class a_2 {
    /** Loads an ad; the callback gets it on the main thread, after the call returns. */
    public static void a(Context context, String adUnitId, e_2 request, final b_2 callback) {
        // Always succeeds and ignores request, unlike the ad SDK, whose load can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.b(new f20());
            }
        });
    }

    /** Shows the ad over the activity. */
    public abstract void b(Activity activity);
}
