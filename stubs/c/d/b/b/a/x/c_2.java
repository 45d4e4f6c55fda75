// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.a.x;

/** Told once the ad service has been started. */
public interface c_2 {
    void a(b_2 status);
}
