// Stand-in for the ad service (play-services-ads), not the real SDK: it is not served here.
// Written from the app's calls only; shortened names are the ones the app uses. No network.

package c.d.b.b.h.a;

import java.util.concurrent.Executor;

/** Executors the start may run on; each runs a task on a new thread. */
public final class fe0 {
    public static final Executor a = new Executor() {
        @Override
        public void execute(Runnable task) {
            new Thread(task).start();
        }
    };
    public static final Executor b = a;

    private fe0() {
    }
}
