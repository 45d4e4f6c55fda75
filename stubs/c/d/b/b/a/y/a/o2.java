// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.a.y.a;

import android.content.Context;

import c.d.b.b.a.x.c_2;

/** Starts the ad service when run (on an executor), as n2 does. */
public final class o2 extends n2 {
    public o2(r2 manager, Context context, c_2 listener) {
        super(manager, context, listener);
    }
}
