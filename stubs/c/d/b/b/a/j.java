// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.a;

/** Hears what happens to a shown full-screen ad. */
public abstract class j {
    /** The ad was dismissed. */
    public void a() {
    }

    /** The ad failed to show. */
    public void b(a_2 error) {
    }

    /** The ad was shown. */
    public void c() {
    }
}
