// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.h.a;

/** A flag with a fixed value. */
public final class gv {
    /** Start on a background thread: off. */
    public static final gv a = new gv(Boolean.FALSE);
    /** Start through an executor: off. */
    public static final gv b = new gv(Boolean.FALSE);

    private final Object value;

    private gv(Object value) {
        this.value = value;
    }

    public Object e() {
        return value;
    }
}
