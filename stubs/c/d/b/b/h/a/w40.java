// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.h.a;

/** The adapter creator handed to the client; the stand-in has no adapters. */
public final class w40 {
}
