// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.a.z;

import c.d.b.b.a.k;

/** Hears how a full-screen ad load ends. */
public abstract class b_2 {
    /** The load failed. */
    public void a(k error) {
    }

    /** The load gave an ad (an a_2). */
    public void b(Object ad) {
    }
}
