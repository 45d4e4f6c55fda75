// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.a;

/** An ad request, built from its builder a_2. */
public class e_2 {
    /**
     * Keeps nothing from the builder, unlike the ad SDK's request.
     */
    public e_2(a_2 builder) {
    }

    /** The request builder. */
    public static class a_2 {
    }
}
