// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.a.y.a;

/** The manager behind a loaded full-screen ad. */
public interface k0 {
    /** Sets who hears what happens to the ad when it is shown. */
    void T2(r callback);
}
