// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package com.google.android.gms.ads;

/** A banner size in dp. */
public final class AdSize {
    /** The standard banner, 320 x 50 dp: the size the status viewer gives the banner it makes. */
    public static final AdSize n = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
