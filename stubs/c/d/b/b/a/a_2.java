// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.a;

/** An error of the ad service, handed to j.b when an ad fails to show. */
public class a_2 {
}
