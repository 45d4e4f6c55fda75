/*
 * Drives MainActivity through Robolectric, each test starting from cleared singletons. start
 * builds the activity through resume and runs posted main-thread work. ok checks the newest
 * dialog's message and clicks its positive button. The tests cover the preferences and folder
 * written on first run, and three permission paths: already granted, rationale shown, denied for
 * good. Both dialog paths end in the app's details settings screen. The last test covers the
 * two-second double-back exit.
 */
package com.rennolia.deletedmessages.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.rennolia.deletedmessages.R;
import com.rennolia.deletedmessages.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Issue 6: MainActivity's first run, its storage permission request (code 20) and back twice. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The activity asks for this pair together, and granting both means no request and no dialog.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        return controller;
    }

    /** Clicks OK in the latest dialog after checking its message. */
    private void ok(String message) {
        // The cast fails if the latest dialog is not an appcompat AlertDialog, and a null dialog
        // fails on findViewById.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void firstRunStoresPreferencesAndFolderALaterStartKeepsThem() {
        // The full lifecycle runs here, so the second start below begins from a destroyed
        // activity.
        start().pause().stop().destroy();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        String path = Environment.getExternalStorageDirectory() + File.separator + "DeletedMessages" + File.separator;
        // The key is spelled as the app writes it, and the default true makes a missing key fail.
        assertFalse(prefs.getBoolean("isFistTime", true));
        assertTrue(prefs.getBoolean("saveWhatsapp", false));
        assertTrue(prefs.getBoolean("saveInstagram", false));
        // The stored path ends with a separator, and the folder must also exist on the shadow
        // external storage.
        assertEquals(path, prefs.getString("path", null));
        assertTrue(new File(path).isDirectory());

        prefs.edit().putBoolean("saveWhatsapp", false).commit();
        // The second start must not rewrite saveWhatsapp, so first-run defaults are applied only
        // once.
        start().pause().stop().destroy();
        assertFalse(prefs.getBoolean("saveWhatsapp", true));
    }

    @Test
    public void grantedPermissionsShowNothing() {
        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<MainActivity> controller = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        controller.pause().stop().destroy();
    }

    @Test
    public void rationaleDialogOkOpensThisAppsSettings() {
        // A rationale for the first permission makes the activity show an explanation dialog
        // instead of requesting.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        ActivityController<MainActivity> controller = start();
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        ok(app.getString(R.string.activity_main_request_perm_title));
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        controller.pause().stop().destroy();
    }

    @Test
    public void deniedForGoodDialogOkOpensThisAppsSettings() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        // With neither a grant nor a rationale, the activity asks for both permissions at once,
        // with no dialog yet.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(STORAGE.length, request.requestedPermissions.length);
        assertNull(ShadowDialog.getLatestDialog());

        // -1 is PERMISSION_DENIED for both; with still no rationale, the activity treats this as
        // denied for good.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        TestSupport.idle();
        ok(app.getString(R.string.activity_main_request_perm_title_popup));
        // The same request object shows that confirming the dialog did not ask again.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        controller.pause().stop().destroy();
    }

    @Test
    public void backOnceShowsHintTwiceWithinTwoSecondsFinishes() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.activity_main_exit_alert), ShadowToast.getTextOfLatestToast());
        // 2001 ms is past the two-second window, so the next press counts as a first press again;
        // only the one after it, within the window, finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
