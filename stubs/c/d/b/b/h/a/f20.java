// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.h.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import c.d.b.b.a.y.a.k0;
import c.d.b.b.a.y.a.r;
import c.d.b.b.a.z.a_2;

/**
 * The full-screen ad a load hands back. Showing it reports shown at once and dismissed on the
 * main thread afterwards, as when the user closes the ad; nothing is drawn.
 */
public final class f20 extends a_2 {
    private r callback;

    /** Its manager, which takes the content callback. */
    public final k0 c_4 = new k0() {
        @Override
        public void T2(r callback) {
            f20.this.callback = callback;
        }
    };

    @Override
    public void b(Activity activity) {
        final r shown = callback;
        // Without a callback nothing happens, while the ad SDK would still show the ad.
        if (shown == null) {
            return;
        }
        shown.a.c();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shown.a.a();
            }
        });
    }
}
