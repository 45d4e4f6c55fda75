/*
 * Static helpers that every test calls. reset closes and clears the singletons an earlier test
 * left in this class loader, including the billing stub's purchase list. idle drains the main
 * looper's queue.
 */
package com.rennolia.deletedmessages;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ads.InterstitialAdManager;
import app.ads.PurchaseService;

import com.rennolia.deletedmessages.persistence.AppDatabase;

import java.lang.reflect.Field;

/** Shared steps of the tests: the app's singletons live as long as the test class loader does. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Drops the singletons of an earlier test, so that each test starts the app anew. */
    public static void reset() throws Exception {
        if (AppDatabase.instance != null) {
            AppDatabase.instance.close();
        }
        AppDatabase.instance = null;
        InterstitialAdManager.instance = null;
        // PurchaseService's instance field is not reachable here, so it is cleared by reflection.
        Field purchaseService = PurchaseService.class.getDeclaredField("instance");
        purchaseService.setAccessible(true);
        purchaseService.set(null, null);
        c.a.a.a.d_2.purchases.clear();
    }

    /** Runs what is posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
