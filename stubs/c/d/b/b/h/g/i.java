// Stand-in for the billing library (com.android.billingclient), not the real one: it only lets the app run here.
// Helpers of the billing flow: reading an answer bundle, building the buy request's bundle, logging.
package c.d.b.b.h.g;

import android.os.Bundle;
import android.util.Log;

import c.a.a.a.f;

public final class i {

    /** The answer's response code; 6 (error) when it has none. */
    public static int b(Bundle bundle, String tag) {
        return bundle.getInt("RESPONSE_CODE", 6);
    }

    /** The answer's debug message; empty when it has none. */
    public static String g(Bundle bundle, String tag) {
        return bundle.getString("DEBUG_MESSAGE", "");
    }

    /** The buy request's extra parameters: the library version. */
    public static Bundle d(f flowParams, boolean l, boolean q, boolean r, String libraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("libraryVersion", libraryVersion);
        return bundle;
    }

    public static void j(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void k(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);
    }
}
