// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.a;

/** Why a load failed. */
public class k {
    /** The error code. */
    public final int a;
    /** The message. */
    public final String b;
    /** The domain. */
    public final String c;

    public k(int code, String message, String domain) {
        a = code;
        b = message;
        c = domain;
    }
}
