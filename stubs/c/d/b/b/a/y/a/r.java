// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.a.y.a;

import c.d.b.b.a.j;

/** Carries a content callback to an ad manager. */
public final class r {
    /** The callback it carries. */
    public final j a;

    public r(j callback) {
        a = callback;
    }
}
