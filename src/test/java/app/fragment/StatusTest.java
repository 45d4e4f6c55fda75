/*
 * Robolectric tests for the status and download tabs and the single-status viewer, run against
 * real files in a status folder under external storage. setUp writes two images and one video and
 * sets their modification times so that newest-first order differs from listing order; older and
 * newer name the two images by their actual times. The tests then work through MainActivity's
 * tabs, SingleStatusActivity's save, delete and repost buttons, and VideoViewActivity.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolia.deletedmessages.R;
import com.rennolia.deletedmessages.TestSupport;
import com.rennolia.deletedmessages.activity.MainActivity;
import com.rennolia.deletedmessages.activity.SingleStatusActivity;
import com.rennolia.deletedmessages.activity.VideoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import status.model.StatusItem;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    /**
     * The two storage permissions the status tab needs, granted or denied per test.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private File older, newer, video;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // This is the folder the status tab reads, and the test creates it itself under the
        // emulated external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.mp4"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                // Each file holds just its own name as bytes; the assertions rely only on names
                // and times.
                out.write(name.getBytes());
            }
        }
        // Times grow in listing order, so newest first is never the order listFiles gives.
        File[] listed = dir.listFiles();
        for (int i = 0; i < listed.length; i++) {
            // The first listed file gets 1,000,000 ms, the second 2,000,000 and the third
            // 3,000,000.
            listed[i].setLastModified(1_000_000L * (i + 1));
        }
        older = new File(dir, "a.jpg");
        newer = new File(dir, "b.jpg");
        // Listing order is not fixed, so the two images are swapped when a.jpg turns out to be the
        // newer one.
        if (older.lastModified() > newer.lastModified()) {
            newer = older;
            older = new File(dir, "b.jpg");
        }
        video = new File(dir, "c.mp4");
    }

    /**
     * Generic, so callers can assign the page to either fragment type without a cast at the call
     * site.
     */
    private static <T> T page(MainActivity activity, int position) {
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + activity.viewPager.getId() + ":" + position);
        return fragment;
    }

    private static ArrayList<String> paths(ArrayList<StatusItem> items) {
        ArrayList<String> paths = new ArrayList<>();
        for (StatusItem item : items) {
            paths.add(item.filePath);
        }
        return paths;
    }

    private static void tap(RecyclerView recycler, int position) {
        // Exact 720 by 1280 specs and a matching layout make the list bind holders for its visible
        // cells before the lookup.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 1280);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        // idle runs any work the tap posted before the started intent is read.
        TestSupport.idle();
    }

    private ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        return controller;
    }

    @Test
    public void statusTabListsNewestFirstAndTheViewerSavesToTheDownloadTab() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<MainActivity> main = startMain();
        StatusFragment status = page(main.get(), 2);
        assertEquals(2, status.adapter.getItemCount());
        // Only the two images appear, in newest-first order; the video is kept in its own list.
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), paths(status.imageItems));
        status.videosButton.setChecked(true);
        assertEquals(1, status.adapter.getItemCount());
        // Checking the videos button switches the adapter to the video items.
        assertEquals(video.getAbsolutePath(), status.adapter.items.get(0).filePath);
        status.imagesButton.setChecked(true);

        tap(status.recyclerView, 0);
        // The viewer receives the whole image list plus the tapped position, the type and the
        // source tab as extras.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SingleStatusActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(),
                intent.<StatusItem>getParcelableArrayListExtra("images").get(0).filePath);
        assertEquals(0, intent.getIntExtra("position", -1));
        assertEquals("image", intent.getStringExtra("type"));
        assertEquals("status", intent.getStringExtra("statusdownload"));

        // Main is paused and stopped as if the viewer covered it, so resuming it later can reload
        // the tabs.
        main.pause().stop();
        ActivityController<SingleStatusActivity> viewer =
                Robolectric.buildActivity(SingleStatusActivity.class, intent).setup();
        TestSupport.idle();
        // A positive height shows that the page image was laid out.
        assertTrue(viewer.get().viewPager.findViewById(R.id.status_page_image).getHeight() > 0);
        viewer.get().saveButton.performClick();
        // The copy keeps its file name inside the download folder named by R.string.foldername.
        File saved = new File(Environment.getExternalStorageDirectory(),
                app.getString(R.string.foldername) + "/" + newer.getName());
        assertTrue(saved.isFile());
        assertEquals(app.getString(R.string.status_activity_saved_notice), ShadowToast.getTextOfLatestToast());
        viewer.pause().stop().destroy();

        // Returning to main reloads the download tab, which now lists the saved copy.
        main.restart().start().resume();
        TestSupport.idle();
        DownloadFragment download = page(main.get(), 3);
        assertEquals(1, download.adapter.getItemCount());
        // Both sides are compared as absolute paths in case the stored path has a different form.
        assertEquals(saved.getAbsolutePath(), new File(download.imageList.get(0).filePath).getAbsolutePath());
        main.pause().stop().destroy();
    }

    @Test
    public void selectingTheStatusOrDownloadTabReloadsItsFolder() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<MainActivity> main = startMain();
        // The files are added after startup, so the counts below show that selecting a tab reloads
        // its folder.
        new File(video.getParentFile(), "d.jpg").createNewFile();
        new File(Environment.getExternalStorageDirectory(), app.getString(R.string.foldername) + "/e.jpg").createNewFile();
        main.get().tabLayout.getTabAt(2).select();
        assertEquals(3, ((StatusFragment) page(main.get(), 2)).imageItems.size());
        main.get().tabLayout.getTabAt(3).select();
        assertEquals(1, ((DownloadFragment) page(main.get(), 3)).imageList.size());
        main.pause().stop().destroy();
    }

    private ActivityController<SingleStatusActivity> viewer(String type, File... files) {
        ArrayList<StatusItem> items = new ArrayList<>();
        for (File file : files) {
            items.add(new StatusItem(file.getAbsolutePath(), file.getName()));
        }
        // These are the same extras the status tab sends, so the viewer can be opened without
        // MainActivity.
        Intent intent = new Intent(app, SingleStatusActivity.class)
                .putParcelableArrayListExtra("images", items)
                .putExtra("position", 0).putExtra("type", type).putExtra("statusdownload", "status");
        ActivityController<SingleStatusActivity> controller =
                Robolectric.buildActivity(SingleStatusActivity.class, intent).setup();
        TestSupport.idle();
        return controller;
    }

    private static void confirmDelete(SingleStatusActivity activity) {
        // Clicking delete opens a confirmation dialog, and its positive button performs the
        // delete.
        activity.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void deleteRemovesTheFileAndItsPageAndClosesOnTheLast() {
        ActivityController<SingleStatusActivity> controller = viewer("image", newer, older);
        SingleStatusActivity activity = controller.get();
        confirmDelete(activity);
        assertFalse(newer.exists());
        assertTrue(older.exists());
        // Deleting removes the current page and keeps the viewer open while pages remain.
        assertEquals(1, activity.viewPager.getAdapter().getCount());
        assertFalse(activity.isFinishing());
        confirmDelete(activity);
        assertFalse(older.exists());
        // Deleting the last page finishes the viewer.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void savingAStatusThatIsGoneReportsTheFailure() {
        ActivityController<SingleStatusActivity> controller = viewer("image", newer);
        // The file is removed after the viewer opened, so saving fails and says so in a toast.
        newer.delete();
        controller.get().saveButton.performClick();
        assertEquals(app.getString(R.string.status_activity_save_failed_notice), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void videoPagePlaysInVideoViewActivityWhichClosesAtTheEnd() {
        ActivityController<SingleStatusActivity> controller = viewer("video", video);
        SingleStatusActivity activity = controller.get();
        // Video statuses hide the set-as button.
        assertEquals(View.GONE, activity.setAsButton.getVisibility());
        activity.repostButton.performClick();
        Intent repost = shadowOf(app).getNextStartedActivity();
        // Repost targets a fixed package with the video MIME type.
        assertEquals("com.whatsapp", repost.getPackage());
        assertEquals("video/*", repost.getType());
        // From here on, intents that resolve to no activity are refused, so the same repost finds
        // no app and reports that.
        shadowOf(app).checkActivities(true);
        activity.repostButton.performClick();
        assertEquals(app.getString(R.string.status_activity_whatsap_not_found), ShadowToast.getTextOfLatestToast());

        // The play button is set up only on video pages by StatusPagerAdapter.
        activity.viewPager.findViewById(R.id.status_page_play).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), intent.getStringExtra("videoPath"));
        controller.pause().stop().destroy();

        ActivityController<VideoViewActivity> player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        VideoViewActivity videoActivity = player.get();
        assertFalse(videoActivity.isFinishing());
        // Calling the completion listener directly makes the player finish, as it does at the end
        // of playback.
        shadowOf(videoActivity.videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(videoActivity.isFinishing());
        player.pause().stop().destroy();
    }

    @Test
    public void statusTabStaysEmptyWithoutThePermissions() {
        shadowOf(app).denyPermissions(STORAGE);
        ActivityController<MainActivity> main = startMain();
        StatusFragment status = page(main.get(), 2);
        // Without storage access, no adapter is created and both lists stay empty.
        assertNull(status.adapter);
        assertTrue(status.imageItems.isEmpty() && status.videoItems.isEmpty());
        main.pause().stop().destroy();
    }
}
