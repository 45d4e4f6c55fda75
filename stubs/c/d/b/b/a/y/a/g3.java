// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.a.y.a;

import c.d.b.b.a.o;

/** A request configuration as handed to the client. */
public final class g3 {
    private final o configuration;

    public g3(o configuration) {
        this.configuration = configuration;
    }
}
