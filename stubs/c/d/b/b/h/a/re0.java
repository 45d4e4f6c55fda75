// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.h.a;

import android.util.Log;

/** Log output of the ad service. */
public final class re0 {
    private static final String TAG = "Ads";

    private re0() {
    }

    public static void b(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void h(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void i(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
