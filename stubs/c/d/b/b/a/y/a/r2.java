// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.a.y.a;

import android.content.Context;

import c.d.b.b.a.o;
import c.d.b.b.a.x.b_2;
import c.d.b.b.a.x.c_2;
import c.d.b.b.h.a.w40;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the ad service once. There is no service behind the stand-in, so the manager is its own
 * client (c_4), and starting ends at once, on the thread that calls e.
 */
public final class r2 {
    private static r2 instance;

    /** Guards d, e and a. */
    public final Object b_4 = new Object();
    /** Listeners waiting for the start to end. */
    public final List<c_2> a = new ArrayList<>();
    /** True while starting. */
    public boolean d;
    /** True once started. */
    public boolean e;
    /** The client; set by f. */
    public r2 c_4;
    /** The request configuration. */
    public final o f = new o();

    private r2() {
    }

    public static synchronized r2 c() {
        if (instance == null) {
            instance = new r2();
        }
        return instance;
    }

    /** Connects the client. */
    public void f(Context context) {
        if (c_4 == null) {
            c_4 = this;
        }
    }

    /** Client: takes the listener for the end of the start; the start ends in e here, so it is not kept. */
    public void p2(q2 listener) {
    }

    /** Client: takes the adapter creator; the stand-in has no adapters. */
    public void B1(w40 creator) {
    }

    /** Client: takes a request configuration; f already holds it. */
    public void a3(g3 configuration) {
    }

    /** The status of the start. */
    public b_2 b() {
        return new b_2();
    }

    /** Starts the service and tells every waiting listener, the given one among them. */
    public void e(Context context, String appId, c_2 listener) {
        List<c_2> waiting;
        synchronized (b_4) {
            d = false;
            e = true;
            waiting = new ArrayList<>(a);
            a.clear();
        }
        b_2 status = b();
        for (c_2 waitingListener : waiting) {
            waitingListener.a(status);
        }
    }
}
