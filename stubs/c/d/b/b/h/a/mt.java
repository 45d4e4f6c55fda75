// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.h.a;

/** A flag; q.a reads its value. */
public final class mt {
    /** The value. */
    public final Object a;

    mt(Object value) {
        a = value;
    }
}
