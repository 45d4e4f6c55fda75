// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.h.a;

import android.content.Context;

/** The flags of the start. */
public final class ut {
    /** Whether the start may leave the calling thread: off. */
    public static final mt D7 = new mt(Boolean.FALSE);

    private ut() {
    }

    /** Readies the flags; they are plain settings here, so there is nothing to read. */
    public static void c(Context context) {
    }
}
