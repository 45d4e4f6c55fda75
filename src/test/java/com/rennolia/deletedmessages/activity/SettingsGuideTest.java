/*
 * Exercises SettingsActivity's preferences and GuideActivity's buttons, reaching them through
 * MainActivity's menu wherever the test needs the intent it sends. postWhatsapp creates a new
 * listener for each call and whatsappCount reads back the stored conversations. Together they let
 * a test see whether capture is on before and after a preference click. fragment finds the
 * SettingsFragment in the contents container of the platform fragment manager, and click performs
 * a preference by its key. The delete-all test follows the 666 request/result round trip back into
 * MainActivity's first page.
 */
package com.rennolia.deletedmessages.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import androidx.appcompat.app.AlertDialog;

import app.fragment.ConversationsFragment;
import app.fragment.SettingsFragment;

import com.rennolia.deletedmessages.NotificationListener;
import com.rennolia.deletedmessages.R;
import com.rennolia.deletedmessages.TestSupport;
import com.rennolia.deletedmessages.persistence.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Issue 6: the settings screen as MainActivity's menu opens it, and the guide's buttons. */
@RunWith(RobolectricTestRunner.class)
public class SettingsGuideTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** Posts a WhatsApp notification to a running NotificationListener. */
    private void postWhatsapp(String title, String text) {
        // Unlike NotificationListenerTest's post, this does not advance the clock, and the extras
        // keys are written as literals.
        Notification n = new Notification();
        n.extras.putString("android.title", title);
        n.extras.putString("android.text", text);
        Robolectric.buildService(NotificationListener.class).create().get().onNotificationPosted(
                new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, 0, 0, n,
                        Process.myUserHandle(), null, System.currentTimeMillis()));
    }

    private int whatsappCount() {
        return AppDatabase.getInstance(app).getConversationDao().findByPlatform("whatsapp", 10).size();
    }

    private SettingsFragment fragment(ActivityController<SettingsActivity> controller) {
        return (SettingsFragment) controller.get().getFragmentManager().findFragmentById(R.id.contents);
    }

    private void click(SettingsFragment fragment, String key) {
        // findPreference gives null for an unknown key, which would fail here.
        fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
    }

    @Test
    public void deleteAllConfirmedEmptiesTablesAndMainActivityList() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("saveWhatsapp", true).commit();
        postWhatsapp("Team: Bob", "hi");
        // "Team: Bob" becomes conversation Team, and its id is kept to check its messages after
        // the delete.
        long id = AppDatabase.getInstance(app).getConversationDao().findByPlatformAndTitle("whatsapp", "Team").id;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the first page.
        ConversationsFragment page0 = (ConversationsFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        assertEquals(1, page0.conversations.size());

        shadowOf(main.get()).clickMenuItem(R.id.settings);
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        // 666 is both the request code here and the result code the settings screen returns below.
        assertEquals(666, started.requestCode);
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup();
        click(fragment(settings), "deleteall");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        assertEquals(0, whatsappCount());
        assertEquals(0, AppDatabase.getInstance(app).getMessageDao().findLatest(id, 10).size());
        assertTrue(settings.get().isFinishing());
        assertEquals(666, shadowOf(settings.get()).getResultCode());
        shadowOf(main.get()).receiveResult(started.intent, 666, shadowOf(settings.get()).getResultIntent());
        assertTrue(page0.conversations.isEmpty());
        settings.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void recreatedSettingsHoldOneFragmentWhoseDeleteAllAsks() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // After recreate the test expects exactly one SettingsFragment, and that fragment's
        // delete-all still opens the confirm dialog.
        settings.recreate();
        assertEquals(1, settings.get().getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SettingsFragment).count());
        click(fragment(settings), "deleteall");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settings.pause().stop().destroy();
    }

    @Test
    public void saveWhatsappOffStopsCaptureAndServiceItemStartsListener() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsFragment fragment = fragment(settings);
        postWhatsapp("Ann", "one");
        // Capture is on at this point, although this test sets no preference itself.
        assertEquals(1, whatsappCount());
        // Clicking the checkbox turns saveWhatsapp off, so Tom's notification adds no
        // conversation.
        click(fragment, "saveWhatsapp");
        postWhatsapp("Tom", "two");
        assertEquals(1, whatsappCount());

        // The service item starts NotificationListener rather than opening a screen.
        click(fragment, "serviceStatus");
        assertEquals(NotificationListener.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        settings.pause().stop().destroy();
    }

    @Test
    public void guideButtonsSendTheirIntents() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.setting_guide);
        // The guide's intent comes from the menu, and MainActivity is destroyed before the guide
        // is built from it.
        Intent guideIntent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup();
        GuideActivity activity = guide.get();

        activity.findViewById(R.id.fragment_guide_settings_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        // The link opens an external web page through ACTION_VIEW, and the toolbar back button
        // then finishes the guide.
        activity.findViewById(R.id.fragment_guide_outer_link).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://dontkillmyapp.com/", intent.getDataString());
        activity.findViewById(R.id.toolbar_menu_back_button).performClick();
        assertTrue(activity.isFinishing());
        guide.pause().stop().destroy();
    }
}
