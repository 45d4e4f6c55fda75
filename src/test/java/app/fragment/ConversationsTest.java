/*
 * Robolectric tests for the conversation tabs of MainActivity and the messages screen they open.
 * They cover listing per platform, polling for new rows, the notification-access error, selection
 * styling and deleting a conversation. Rows are inserted straight into AppDatabase, notification
 * access is switched through the secure setting in start, and lists are forced through measure and
 * layout before rows are looked up. Polling is checked through each fragment's refreshTask and
 * timer, across recreation and destruction.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.messages.entity.ConversationRecord;
import app.messages.entity.MessageObject;

import com.rennolia.deletedmessages.NotificationListener;
import com.rennolia.deletedmessages.R;
import com.rennolia.deletedmessages.TestSupport;
import com.rennolia.deletedmessages.activity.GuideActivity;
import com.rennolia.deletedmessages.activity.ListMessagesActivity;
import com.rennolia.deletedmessages.activity.MainActivity;
import com.rennolia.deletedmessages.persistence.AppDatabase;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ConversationsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is fixed once per test, so stored times such as now - 5000 and now - 9000 keep their
     * relative order.
     */
    private final long now = System.currentTimeMillis();
    /**
     * Kept so tearDown can destroy the activity; a test that destroys it itself sets it to null
     * afterwards.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private AppDatabase db() {
        return AppDatabase.getInstance(context);
    }

    private long store(String platform, String title, long time) {
        ConversationRecord c = new ConversationRecord();
        c.platform = platform;
        c.title = title;
        c.subtitle = "last of " + title;
        c.lastUpdated = new Date(time);
        // Returns the row id that rows and result intents are checked against.
        return db().getConversationDao().insert(c);
    }

    private MainActivity start(boolean access) {
        // With access, the listener component is written to the enabled-listeners setting; without
        // it, the setting is cleared, so the tab shows its access error.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                access ? new ComponentName(context, NotificationListener.class).flattenToString() : "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The activity is built only after the setting and the permissions are in place, because
        // the tabs already reflect them once setup returns.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        return main.get();
    }

    private ConversationsFragment page(MainActivity activity, int position) {
        return (ConversationsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + activity.viewPager.getId() + ":" + position);
    }

    private static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        // Measuring with zero (unspecified) specs and laying out at 1000 by 2000 makes the list
        // bind holders for its visible rows before the lookup.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String cell(View list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Tabs use a custom view, so the label and its typeface are read from that view's tab_text.
     */
    private static TextView tabText(MainActivity activity, int position) {
        return activity.tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_text);
    }

    @Test
    public void tabsListEachPlatformPickUpNewConversationsAndSelectOnTap() throws Exception {
        store("whatsapp", "Team", now - 5000);
        MainActivity activity = start(true);

        // Four tabs: two conversation platforms, then the status page and the download page.
        assertEquals(4, activity.tabLayout.getTabCount());
        String[] labels = {"WhatsApp", "Instagram", "Status", "Download"};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], tabText(activity, i).getText().toString());
        }
        ConversationsFragment whatsapp = page(activity, 0);
        ConversationsFragment instagram = page(activity, 1);
        assertEquals(View.GONE, whatsapp.errorContainer.getVisibility());
        View list = whatsapp.getView().findViewById(R.id.list_conversations_fragment_recyclerview);
        assertEquals("Team", cell(list, 0, R.id.conversation_list_cell_title));
        // The avatar shows the first letter of the title.
        assertEquals("T", cell(list, 0, R.id.conversation_list_cell_avatar_letter));
        assertEquals(View.GONE, whatsapp.emptyWarning.getVisibility());
        // A conversation stored for one platform does not appear under the other platform's tab.
        assertTrue(instagram.conversations.isEmpty());
        assertEquals(View.VISIBLE, instagram.emptyWarning.getVisibility());

        // The empty tab's help button opens GuideActivity.
        instagram.helpButton.performClick();
        assertEquals(GuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        store("whatsapp", "Later", System.currentTimeMillis());
        // The real-time wait lets the fragment's polling timer query the database, and idle then
        // runs the update it posted.
        Thread.sleep(1200);
        TestSupport.idle();
        assertEquals(2, whatsapp.conversations.size());
        // The newer conversation moves to the top, so the list is ordered by lastUpdated, newest
        // first.
        assertEquals("Later", cell(list, 0, R.id.conversation_list_cell_title));
        assertEquals("Team", cell(list, 1, R.id.conversation_list_cell_title));
        assertTrue(instagram.conversations.isEmpty());
        row(list, 1).performClick();
        TestSupport.idle();
        // Row 1 maps to the conversation whose id travels in the started intent, and that id is
        // looked up again in the database.
        assertEquals("Team", db().getConversationDao().findById(shadowOf(activity)
                .getNextStartedActivityForResult().intent.getLongExtra("message.conversation.id", 0)).title);

        activity.tabLayout.getTabAt(1).view.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        // Selecting a tab makes its label bold; the other label is normal or has no typeface set
        // at all.
        assertEquals(Typeface.BOLD, tabText(activity, 1).getTypeface().getStyle());
        Typeface first = tabText(activity, 0).getTypeface();
        assertTrue(first == null || first.getStyle() == Typeface.NORMAL);
    }

    private static void assertStopped(Timer timer) {
        // Timer.schedule throws IllegalStateException once the timer is cancelled, which is how a
        // stopped timer is detected.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
    }

    @Test
    public void recreatedTabsPollOnceAndStopPollingWhenDestroyed() {
        ConversationsFragment whatsapp = page(start(true), 0);
        // Keeps the task scheduled before recreation so it can be checked afterwards.
        TimerTask poll = whatsapp.refreshTask;
        main.recreate();
        TestSupport.idle();
        // The page fragment survives recreation as the same object.
        assertSame(whatsapp, page(main.get(), 0));
        // cancel returns false because the earlier task is no longer scheduled, which leaves at
        // most the new one polling.
        assertFalse(poll.cancel());
        main.pause().stop().destroy();
        // Cleared so tearDown does not destroy the activity a second time.
        main = null;
        assertStopped(whatsapp.timer);
    }

    @Test
    public void withoutNotificationAccessShowsErrorWhoseButtonOpensListenerSettings() {
        store("whatsapp", "Team", now);
        MainActivity activity = start(false);

        ConversationsFragment whatsapp = page(activity, 0);
        assertEquals(View.VISIBLE, whatsapp.errorContainer.getVisibility());
        // Without access, the list container is hidden behind the error.
        assertEquals(View.GONE, whatsapp.listContainer.getVisibility());
        whatsapp.permissionButton.performClick();
        boolean settings = false;
        // Drains every started activity, because other starts may be queued ahead of the settings
        // screen.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            settings |= "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS".equals(next.getAction());
        }
        assertTrue(settings);
    }

    @Test
    public void rowOpensMessagesWhoseTrashDeletesConversationAndDropsTheRow() {
        long id = store("whatsapp", "Team", now - 5000);
        // This conversation is older than Team, so Team is row 0.
        store("whatsapp", "Other", now - 9000);
        String[] texts = {"first", "second", "third"};
        for (int i = 0; i < 3; i++) {
            MessageObject m = new MessageObject();
            m.conversationId = id;
            m.sender = "Bob";
            m.text = texts[i];
            // The messages are created at now - 8000, now - 7000 and now - 6000, so "third" is the
            // newest.
            m.created = new Date(now - 8000 + i * 1000);
            db().getMessageDao().insert(m);
        }
        MainActivity activity = start(true);
        ConversationsFragment whatsapp = page(activity, 0);
        View list = whatsapp.getView().findViewById(R.id.list_conversations_fragment_recyclerview);

        ShadowActivity shadow = shadowOf(activity);
        row(list, 0).performClick();
        // Nothing starts until idle runs the posted open.
        assertNull(shadow.getNextStartedActivityForResult());
        TestSupport.idle();
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        assertEquals(ListMessagesActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(id, opened.intent.getLongExtra("message.conversation.id", 0));

        // The messages screen is built separately from the intent, because Robolectric records
        // started activities without launching them.
        ActivityController<ListMessagesActivity> messages = Robolectric.buildActivity(
                ListMessagesActivity.class, ListMessagesActivity.createIntent(context, id)).setup();
        ListMessagesActivity screen = messages.get();
        assertEquals("Team", ((TextView) screen.findViewById(R.id.toolbar_menu_title_text)).getText().toString());
        MessagesFragment fragment = (MessagesFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        TimerTask poll = fragment.refreshTask;
        messages.recreate();
        screen = messages.get();
        // As with the tabs, recreation leaves the earlier refresh task no longer scheduled.
        assertFalse(poll.cancel());
        View messageList = screen.findViewById(R.id.list_messages_fragment_recyclerview);
        assertEquals(3, ((RecyclerView) messageList).getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // Messages show newest first: row i holds texts[2 - i], so the order is third, second,
            // first.
            assertEquals(texts[2 - i], cell(messageList, i, R.id.message_list_cell_text));
        }

        screen.findViewById(R.id.toolbar_menu_trash_button).performClick();
        assertTrue(screen.isFinishing());
        assertNull(db().getConversationDao().findById(id));
        // Deleting the conversation also removes its messages.
        assertTrue(db().getMessageDao().findLatest(id, 10).isEmpty());
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra("tag_messages_cleared", false));
        // The result flags the clear and carries the conversation id, which the conversations tab
        // uses to drop the row.
        assertEquals(id, result.getLongExtra("tag_messages_cleared_id", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        messages.pause().stop().destroy();
        // Destroying the messages screen cancels its fragment's timer.
        assertStopped(fragment.timer);

        // Delivering the result against the original request intent routes it back to the tab,
        // which then drops Team and keeps Other.
        shadow.receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals(1, whatsapp.conversations.size());
        assertEquals("Other", whatsapp.conversations.get(0).title);
    }
}
