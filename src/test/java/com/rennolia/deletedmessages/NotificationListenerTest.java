/*
 * Feeds built notifications into a NotificationListener service and reads back what it stored
 * through AppDatabase's DAOs. setUp clears the singletons, writes the save flags and creates the
 * listener. post advances the shadow clock and delivers one notification. stored renders a
 * platform's rows as one string, so each test checks them with a single assertEquals. The DAO test
 * inserts rows directly to pin down ordering and limits, and the migration test writes a version-1
 * database file by hand before AppDatabase first opens it.
 */
package com.rennolia.deletedmessages;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import app.messages.dao.ConversationDao;
import app.messages.dao.MessageDao;
import app.messages.entity.ConversationRecord;
import app.messages.entity.MessageObject;

import com.rennolia.deletedmessages.persistence.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/** Issue 3: chat notifications stored through AppDatabase, the DAO queries and MIGRATION_1_2. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {
    private Application app;
    private NotificationListener listener;

    @Before
    public void setUp() throws Exception {
        // This must run before getInstance is called anywhere in the test, so an earlier test's
        // database is closed and this test opens its own.
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        setPrefs(true);
        // The listener is created once per test, yet otherPackagesAndSaveWhatsappOffStoreNothing
        // changes the flags after creation and still expects them to take effect.
        listener = Robolectric.buildService(NotificationListener.class).create().get();
    }

    /** Writes the save flags where MainActivity's first run does. */
    private void setPrefs(boolean saveWhatsapp) {
        app.getSharedPreferences(app.getString(R.string.pref_appname), Context.MODE_PRIVATE).edit()
                .putBoolean("saveWhatsapp", saveWhatsapp).putBoolean("saveInstagram", true).commit();
    }

    private void post(String pkg, String title, String text, String ticker) {
        // Each post moves the clock one second, so posts get strictly increasing times; the
        // newest-first order spelled out in the assertions relies on this.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Notification n = new Notification();
        n.extras.putString(Notification.EXTRA_TITLE, title);
        n.extras.putString(Notification.EXTRA_TEXT, text);
        n.tickerText = ticker;
        // Every notification uses id 1, no tag and the same user, and its post time is the
        // advanced clock.
        listener.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis()));
    }

    /** The platform's conversations, newest first, each as "title/subtitle [sender:text ...]". */
    private String stored(String platform) {
        AppDatabase db = AppDatabase.getInstance(app);
        List<String> out = new ArrayList<>();
        for (ConversationRecord c : db.getConversationDao().findByPlatform(platform, 50)) {
            // Each conversation shows its 50 latest messages, and the list's toString supplies the
            // brackets and ", ", e.g. "Team/hi [Bob:hi]".
            out.add(c.title + "/" + c.subtitle + " " + db.getMessageDao().findLatest(c.id, 50).stream()
                    .map(m -> m.sender + ":" + m.text).collect(Collectors.toList()));
        }
        return String.join("; ", out);
    }

    @Test
    public void whatsappNotificationsFillOneConversationAndSkipRepeats() {
        // The "(3 messages)" count is cut from the title, so the conversation is Team, the sender
        // is Bob and the subtitle is the latest text.
        post("com.whatsapp", "Team (3 messages): Bob", "hi", null);
        assertEquals("Team/hi [Bob:hi]", stored("whatsapp"));
        // The w4b package lands in the same whatsapp conversation; the next post repeats sender
        // and text, so only two messages remain.
        post("com.whatsapp.w4b", "Team (3 messages): Bob", "ho", null);
        post("com.whatsapp", "Team (3 messages): Bob", "ho", null);
        assertEquals("Team/ho [Bob:ho, Bob:hi]", stored("whatsapp"));
        assertEquals("", stored("instagram"));
    }

    @Test
    public void whatsappTitleRules() {
        post("com.whatsapp", "Alice", "a", null);
        post("com.whatsapp", "Bob @ Team", "b", null);
        // With an empty title the listener uses the ticker text instead.
        post("com.whatsapp", "", "c", "Club (2 messages): Dan");
        // The direction marks around title and text are removed, and a title made only of marks,
        // as in the next post, stores nothing.
        post("com.whatsapp", "\u200ECrew\u200F: \u200FEve", "\u200Fd\u200E", null);
        post("com.whatsapp", "\u200E\u200F", "e", null);
        assertEquals("Crew/d [Eve:d]; Club/c [Dan:c]; Team/b [Bob:b]; Alice/a [Alice:a]",
                stored("whatsapp"));
    }

    @Test
    public void instagramTextSplitsIntoSenderAndMessage() {
        // The title is ignored: "Bob: hi" splits at the colon, and the sender also names the
        // conversation.
        post("com.instagram.android", "ig", "Bob: hi", null);
        assertEquals("Bob/hi [Bob:hi]", stored("instagram"));
    }

    @Test
    public void otherPackagesAndSaveWhatsappOffStoreNothing() {
        post("org.telegram.messenger", "Team: Bob", "hi", "Team: Bob");
        setPrefs(false);
        post("com.whatsapp", "Team: Bob", "hi", null);
        assertEquals("", stored("whatsapp") + stored("instagram"));
    }

    private static List<Long> times(List<?> rows) {
        return rows.stream().map(r -> r instanceof MessageObject ? ((MessageObject) r).created
                : ((ConversationRecord) r).lastUpdated).map(Date::getTime).collect(Collectors.toList());
    }

    @Test
    public void daoQueriesKeepOrderAndLimits() {
        ConversationDao conversations = AppDatabase.getInstance(app).getConversationDao();
        MessageDao messages = AppDatabase.getInstance(app).getMessageDao();
        long[] ids = new long[2];
        // Times 900, 500, 1200 and 1000 are whatsapp rows and 1100 is the only instagram row;
        // ids[0] keeps the last whatsapp id written, that of 1000.
        for (long t : new long[] {900, 500, 1200, 1000, 1100}) {
            ConversationRecord c = new ConversationRecord();
            c.platform = t == 1100 ? "instagram" : "whatsapp";
            c.title = "c" + t;
            c.lastUpdated = new Date(t);
            ids[t == 1100 ? 1 : 0] = conversations.insert(c);
        }
        // Messages 300, 100, 400 and 200 belong to conversation 1000, and 250 to the instagram
        // one.
        for (long t : new long[] {300, 100, 400, 250, 200}) {
            MessageObject m = new MessageObject();
            m.conversationId = ids[t == 250 ? 1 : 0];
            m.created = new Date(t);
            messages.insert(m);
        }
        // Newest first with limit 3, so 500 is cut and the instagram row at 1100 never appears.
        assertEquals(Arrays.asList(1200L, 1000L, 900L), times(conversations.findByPlatform("whatsapp", 3)));
        // Rows strictly older than 1000, newest first: 900, then 500.
        assertEquals(Arrays.asList(900L, 500L), times(conversations.findOlderMessages("whatsapp", 1000, 2)));
        // Newer queries list the nearest first: of 1000 and 1200, limit 1 keeps 1000.
        assertEquals(Arrays.asList(1000L), times(conversations.findNewerMessages("whatsapp", 900, 1)));
        assertEquals(Arrays.asList(400L, 300L), times(messages.findLatest(ids[0], 2)));
        // 250 is in another conversation, so after 200 come 300 and 400, and limit 1 keeps 300.
        assertEquals(Arrays.asList(300L), times(messages.findNewerThan(ids[0], 200, 1)));
        // A limit above the row count just returns every older row, 200 and 100.
        assertEquals(Arrays.asList(200L, 100L), times(messages.findOlderThan(ids[0], 300, 5)));
    }

    @Test
    public void migrationGivesOldRowsPlatformWhatsapp() {
        // The file name is the one AppDatabase opens, and ConversationObject here has no platform
        // column.
        SQLiteDatabase old = app.openOrCreateDatabase("DMR_DB", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE `ConversationObject` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `last_message` TEXT, `last_message_time` INTEGER)");
        old.execSQL("CREATE TABLE `MessageObject` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversation_id` INTEGER NOT NULL, `sender` TEXT, `text` TEXT, `created` INTEGER)");
        ContentValues row = new ContentValues();
        row.put("title", "Team");
        long id = old.insert("ConversationObject", null, row);
        // Version 1 makes the first open through AppDatabase migrate this file; close releases the
        // file before that open.
        old.setVersion(1);
        old.close();
        // The hand-inserted row keeps its id through the migration and gets platform whatsapp.
        ConversationRecord c = AppDatabase.getInstance(app).getConversationDao().findById(id);
        assertEquals("Team/whatsapp", c.title + "/" + c.platform);
    }
}
