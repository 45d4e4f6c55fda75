/*
 * Robolectric tests that drive MainActivity and ListMessagesActivity end to end. They check that
 * banners, the remove-ads strip, the interstitial before a conversation opens and the purchase
 * flow all follow PurchaseService and InterstitialAdManager state. Activities are launched through
 * start, which records each controller for teardown and lets background work settle. Conversations
 * are inserted into AppDatabase first, so the lists have a row to show.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.ConversationsFragment;
import app.fragment.MessagesFragment;
import app.messages.entity.ConversationRecord;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.ads.AdView;
import com.rennolia.deletedmessages.NotificationListener;
import com.rennolia.deletedmessages.R;
import com.rennolia.deletedmessages.TestSupport;
import com.rennolia.deletedmessages.activity.ListMessagesActivity;
import com.rennolia.deletedmessages.activity.MainActivity;
import com.rennolia.deletedmessages.persistence.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Banners, the interstitial and remove-ads, through the ad and billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller launched by start, so tearDown can release each one even when an
     * assertion fails midway.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Storage permissions are granted before any activity starts, so screens that check them
        // find them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        settle();
        return controller.get();
    }

    /** Lets the banner threads post to the main looper, then runs what they posted. */
    private static void settle() throws InterruptedException {
        // The fixed wait gives threads off the main looper time to post; without it, idle could
        // find nothing queued yet.
        Thread.sleep(300);
        TestSupport.idle();
    }

    private long storeConversation() {
        ConversationRecord record = new ConversationRecord();
        record.title = "Team";
        record.subtitle = "hi";
        record.platform = "whatsapp";
        record.lastUpdated = new Date();
        // insert returns the new row id, which the tests pass to ListMessagesActivity and compare
        // with intent extras.
        return AppDatabase.getInstance(context).getConversationDao().insert(record);
    }

    private static void assertBanner(View root) {
        AdView adView = root.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        // A positive load count shows that a load was requested, not only that the view is
        // visible.
        assertTrue(adView.loadCount > 0);
    }

    @Test
    public void unpaidShowsStripAndBanners() throws Exception {
        long id = storeConversation();
        MainActivity main = start(MainActivity.class, null);

        // With no purchase recorded, the service reports not found and both the strip and the
        // banner stay shown.
        assertEquals(PurchaseState.PURCHASE_NOTFOUND, PurchaseService.getInstance(context).state);
        assertEquals(View.VISIBLE, main.findViewById(R.id.remove_ads_wrapper).getVisibility());
        assertBanner(main.getWindow().getDecorView());

        ListMessagesActivity messages = start(ListMessagesActivity.class,
                ListMessagesActivity.createIntent(context, id));
        // The messages screen hosts MessagesFragment in fragment_container, and its banner sits
        // inside the fragment's view rather than the activity's.
        Fragment fragment = messages.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(((MessagesFragment) fragment).messagesList);
        assertBanner(fragment.getView());
    }

    @Test
    public void conversationTapOpensMessagesAfterTheInterstitial() throws Exception {
        // Listing this component as an enabled notification listener lets the conversations tab
        // show its list instead of the access error.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, NotificationListener.class).flattenToString());
        long id = storeConversation();
        MainActivity main = start(MainActivity.class, null);
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so this
        // finds the first tab's fragment.
        ConversationsFragment tab = (ConversationsFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + main.viewPager.getId() + ":0");
        RecyclerView list = tab.getView().findViewById(R.id.list_conversations_fragment_recyclerview);
        // There is no explicit layout here; setup and settle inside start have already laid out
        // the list, so row 0 has a holder.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        InterstitialAdManager ads = InterstitialAdManager.getInstance(context);
        assertNotNull(ads.interstitialAd);

        row.performClick();
        // The interstitial counter reads 4 right after the tap, while the messages screen has not
        // opened yet.
        assertEquals(4, ads.numberOfFullShown);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        TestSupport.idle();
        // The open is posted, so it appears only after idle runs the main looper, and it carries
        // the stored conversation's id.
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ListMessagesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getLongExtra("message.conversation.id", 0));

        // With the counter zeroed and no interstitial loaded, the tap opens the messages screen at
        // once and counts nothing.
        ads.numberOfFullShown = 0;
        ads.interstitialAd = null;
        row.performClick();
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(0, ads.numberOfFullShown);
    }

    @Test
    public void removeAdsAsksForDetailsThenStartsTheCancelledBuyScreen() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        PurchaseService service = PurchaseService.getInstance(context);
        View button = main.findViewById(R.id.remove_ads_button);

        // Clearing the details makes the first tap fetch them instead of starting a purchase.
        service.productDetails = null;
        button.performClick();
        assertEquals("premium_upgrade_test", service.productDetails.get(0).c_4);
        assertNull(shadowOf(main).getNextStartedActivity());

        button.performClick();
        // The second tap, with details present, launches the billing proxy activity with a
        // PendingIntent under BUY_INTENT.
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getParcelableExtra("BUY_INTENT") instanceof PendingIntent);

        // Creating the proxy activity is enough for the service to record a cancelled purchase and
        // stay unentitled.
        Robolectric.buildActivity(ProxyBillingActivity.class, buy).create();
        assertEquals(PurchaseState.PURCHASE_CANCELLED, service.state);
        assertFalse(service.isEntitled());
    }

    @Test
    public void purchaseIsAcknowledgedAndHidesBannerAndStrip() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        PurchaseService service = PurchaseService.getInstance(context);
        Purchase purchase = new Purchase(
                "{\"productIds\":[\"premium_upgrade_test\"],\"purchaseToken\":\"token-1\",\"purchaseState\":1}");
        c.a.a.a.d_2.purchases.add(purchase);
        BillingResult ok = new BillingResult();
        ok.a = 0;

        // The purchase goes straight to the service's listener, and settle lets any work posted
        // from there reach the main looper before the checks run.
        service.purchasesUpdatedListener.onPurchasesUpdated(ok, Collections.singletonList(purchase));
        settle();

        // The purchased state hides both the remove-ads strip and the banner, and the purchase
        // ends up acknowledged.
        assertEquals(PurchaseState.PURCHASED, service.state);
        assertTrue(purchase.isAcknowledged());
        assertEquals(View.GONE, main.findViewById(R.id.remove_ads_wrapper).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
    }
}
