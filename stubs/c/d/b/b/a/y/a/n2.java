// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.a.y.a;

import android.content.Context;

import c.d.b.b.a.x.c_2;

/** Starts the ad service when run (on a background thread). */
public class n2 implements Runnable {
    private final r2 manager;
    private final Context context;
    private final c_2 listener;

    public n2(r2 manager, Context context, c_2 listener) {
        this.manager = manager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        manager.e(context, null, listener);
    }
}
