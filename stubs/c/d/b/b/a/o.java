// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.a;

/** The request configuration. -1 means a value is not set. */
public class o {
    public int a = -1;
    public int b = -1;
}
