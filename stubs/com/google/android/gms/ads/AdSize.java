// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package com.google.android.gms.ads;

/** A banner size. */
public final class AdSize {
    /** The size the status viewer gives the banner it makes. */
    public static final AdSize n = new AdSize();

    private AdSize() {
    }
}
