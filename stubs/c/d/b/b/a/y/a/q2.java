// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.a.y.a;

/** The listener the settings manager gives its client; the stand-in client never calls it. */
public final class q2 {
    private final r2 manager;

    public q2(r2 manager) {
        this.manager = manager;
    }
}
