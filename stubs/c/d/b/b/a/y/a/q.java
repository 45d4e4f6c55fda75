// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.a.y.a;

import c.d.b.b.h.a.mt;

/** Reads flag values. */
public final class q {
    /** The one instance. */
    public static final q d = new q();
    /** Where the flags are read; in the stand-in, the instance itself. */
    public final q c = this;

    private q() {
    }

    /** The value of the flag. */
    public Object a(mt flag) {
        return flag.a;
    }
}
