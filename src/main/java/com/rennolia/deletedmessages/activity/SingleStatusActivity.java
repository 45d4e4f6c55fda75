/*
 * Shows a swipeable pager of status images or videos passed in through the launching intent. A
 * floating action menu acts on the item on screen: repost, save, share, set as, and delete. The
 * extras "images", "position", "type" and "statusdownload" decide which buttons are shown and the
 * title. Each action reads the current pager index and looks it up in the shared images list.
 * Deleting removes the entry from that list and rebuilds the adapter. A banner ad is shown or
 * hidden through the inherited premium check.
 */
package com.rennolia.deletedmessages.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.activity.BillingActivity;
import app.recovery.core.adapter.StatusPagerAdapter;
import app.ads.InterstitialAdManager;
import status.model.StatusItem;
import app.storage.FileCopier;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rennolia.deletedmessages.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SingleStatusActivity extends BillingActivity {
    public AdView adView;
    public ViewPager viewPager;
    public FloatingActionMenu actionMenu;
    public FloatingActionButton saveButton;
    public FloatingActionButton repostButton;
    public FloatingActionButton shareButton;
    public FloatingActionButton setAsButton;
    public FloatingActionButton deleteButton;
    /**
     * Holds the items backing the pager; the delete action removes from it, so its indexes must
     * keep matching the pager's.
     */
    public ArrayList<StatusItem> images;
    public StatusPagerAdapter adapter;
    public int position;
    /**
     * Set from the "type" extra; "video" hides the set-as button and picks the video MIME type
     * when reposting.
     */
    public String mediaType;
    /**
     * Set from the "statusdownload" extra; "download" means the items are already saved, so the
     * save button is hidden.
     */
    public String statusDownload;
    public LinearLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_status);

        adContainer = findViewById(R.id.linearAds);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        viewPager = findViewById(R.id.viewPager);
        actionMenu = findViewById(R.id.menuMain);
        saveButton = findViewById(R.id.menu_save);
        repostButton = findViewById(R.id.menu_Repost);
        shareButton = findViewById(R.id.menu_share);
        setAsButton = findViewById(R.id.menu_setas);
        deleteButton = findViewById(R.id.menu_delete);

        // Both "type" and "statusdownload" are compared with equals below, so the launching intent
        // must supply them.
        images = getIntent().getParcelableArrayListExtra("images");
        position = getIntent().getIntExtra("position", 0);
        mediaType = getIntent().getStringExtra("type");
        statusDownload = getIntent().getStringExtra("statusdownload");

        if (mediaType.equals("video")) {
            setAsButton.setVisibility(View.GONE);
        } else {
            setAsButton.setVisibility(View.VISIBLE);
        }

        // The delete button can be hidden only in status mode, when the "deleteFab" preference is
        // false; in download mode it is left as the layout sets it.
        if (statusDownload.equals("download")) {
            setTitle("Download");
            saveButton.setVisibility(View.GONE);
        } else {
            setTitle("Status");
            saveButton.setVisibility(View.VISIBLE);

            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(SingleStatusActivity.this);
            boolean fab = prefs.getBoolean("deleteFab", true);
            if (!fab) {
                deleteButton.setVisibility(View.GONE);
            }
        }

        adapter = new StatusPagerAdapter(SingleStatusActivity.this, images);

        viewPager.setAdapter(adapter);
        // Opens on the item the caller tapped, for example position 2 shows the third entry in
        // images.
        viewPager.setCurrentItem(position);


        saveButton.setOnClickListener(menuClickListener);
        repostButton.setOnClickListener(menuClickListener);
        shareButton.setOnClickListener(menuClickListener);
        setAsButton.setOnClickListener(menuClickListener);
        deleteButton.setOnClickListener(menuClickListener);

        onAttach(getApplicationContext());

        // ---------- BANNER -----------------
        Handler handler = new Handler(Looper.getMainLooper());
        // The worker thread only posts to the main looper, so all ad view work runs on the UI
        // thread.
        Thread thread = new Thread(() -> handler.post(() -> {
            if (adView != null) {
                // Premium users get the existing banner hidden; others get it shown and reloaded,
                // or built for the first time when adView is still null.
                if (!isPremium()) {
                    adView.setVisibility(View.VISIBLE);
                    adView.c();
                    InterstitialAdManager.getInstance(getApplicationContext()).loadBanner(adView);
                } else {
                    adView.b();
                    adView.setVisibility(View.GONE);
                }
            } else {
                if (!isPremium())
                    createAdView();
            }
        }));
        thread.start();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void reloadBanner(){
        Handler handler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> handler.post(() -> {
            if (adView != null) {
                if (!isPremium()) {
                    adView.setVisibility(View.VISIBLE);
                    adView.c();
                    InterstitialAdManager.getInstance(getApplicationContext()).loadBanner(adView);
                } else {
                    adView.b();
                    adView.setVisibility(View.GONE);
                }
            } else {
                if (!isPremium())
                    createAdView();
            } }));
        thread.start();
    }


    public void createAdView() {
        // Builds a banner only while the container is empty, so repeated calls add at most one
        // view from here.
        if (adContainer.getChildCount() <= 0) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.n);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            InterstitialAdManager.getInstance(getApplicationContext()).loadBanner(adView);
            adContainer.addView(adView);
        }
    }

    /**
     * One listener serves all five buttons, choosing the action by view id; each action finishes
     * the activity when the list is empty.
     */
    public View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.menu_Repost:
                    actionMenu.close(true);
                    if (images.size() > 0) {
                        // The file is exposed through FileProvider, using the package name as
                        // authority, so other apps get a content URI.
                        Uri fileUri = FileProvider.getUriForFile(
                                SingleStatusActivity.this,
                                getPackageName(),
                                new File(images.get(viewPager.getCurrentItem()).filePath));

                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType(mediaType.equals("video") ? "video/*" : "image/*");
                            // Pins the send intent to one fixed package; when no activity handles
                            // it, the ActivityNotFoundException shows the not-found toast.
                            shareIntent.setPackage("com.whatsapp");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                            startActivity(shareIntent);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            Toast.makeText(SingleStatusActivity.this, getString(R.string.status_activity_whatsap_not_found), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        finish();
                    }
                    break;
                case R.id.menu_save:
                    actionMenu.close(true);
                    if (images.size() > 0) {
                        FileCopier copier = new FileCopier(v.getContext());
                        String path;
                        try {
                            SharedPreferences prefs =
                                    getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
                            // "DEFAULT" acts as the marker for no saved folder, and in that case
                            // the path falls back to a folder under external storage.
                            path = prefs.getString("path", "DEFAULT");

                            if (path.equals("DEFAULT"))
                                path = Environment.getExternalStorageDirectory()
                                        + File.separator
                                        + getResources().getString(R.string.foldername)
                                        + File.separator;

                            File file = new File(path);
                            if (!file.exists())
                                file.mkdirs();

                            // The copy keeps the source file name, so saving ".../a.jpg" writes
                            // path + separator + "a.jpg"; a false result is turned into an
                            // IOException so the failure toast shows.
                            if (!copier.copyFile(images.get(viewPager.getCurrentItem()).filePath, path + File.separator + new File(images.get(viewPager.getCurrentItem()).filePath).getName()))
                                throw new IOException("Failed copy");

                            Toast.makeText(SingleStatusActivity.this, getString(R.string.status_activity_saved_notice), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(SingleStatusActivity.this, getString(R.string.status_activity_save_failed_notice), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        finish();
                    }
                    break;
                case R.id.menu_share:
                    actionMenu.close(true);
                    if (images.size() > 0) {
                        String filepath = images.get(viewPager.getCurrentItem()).filePath;
                        Intent share = new Intent(Intent.ACTION_SEND, Uri.parse(filepath));

                        Uri fileUri = FileProvider.getUriForFile(
                                SingleStatusActivity.this,
                                getPackageName(),
                                new File(filepath));

                        // Unlike repost, this picks video or image from a ".mp4" substring in the
                        // file path, not from mediaType.
                        if (filepath.contains(".mp4")) {
                            share.setDataAndType(fileUri, "video/*");
                            share.putExtra(Intent.EXTRA_STREAM, fileUri);
                            // The read and write grant flags let the chosen app open the content
                            // URI.
                            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            startActivity(Intent.createChooser(share, "Share video using"));

                        } else {
                            share.setDataAndType(fileUri, "image/*");
                            share.putExtra(Intent.EXTRA_STREAM, fileUri);
                            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            startActivity(Intent.createChooser(share, "Share Image using"));
                        }

                    } else {
                        finish();
                    }
                    break;
                case R.id.menu_setas:
                    actionMenu.close(true);
                    if (images.size() > 0) {
                        Uri fileUri = FileProvider.getUriForFile(
                                SingleStatusActivity.this,
                                getPackageName(),
                                new File(images.get(viewPager.getCurrentItem()).filePath));

                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        // ACTION_ATTACH_DATA lets the user pick a target such as wallpaper or
                        // contact photo; only images reach here, since the button is hidden for
                        // videos.
                        intent.setDataAndType(fileUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, getString(R.string.activity_single_status_set_as)));
                    } else {
                        finish();
                    }
                    break;
                case R.id.menu_delete:

                    if (images.size() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SingleStatusActivity.this);
                        builder.setTitle(getString(R.string.status_activity_delete_confirmation_title));
                        builder.setMessage(getString(R.string.status_activity_delete_confirmation));
                        builder.setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The menu closes only on confirm; cancelling leaves it as it was.
                                actionMenu.close(true);
                                dialog.dismiss();

                                File file = new File(images.get(viewPager.getCurrentItem()).filePath);
                                // The list and pager change only when the file existed; if it is
                                // already gone, nothing is updated.
                                if (file.exists()) {
                                    file.delete();
                                    // The index is taken before removal, so the next item slides
                                    // into that slot; with three items and index 1 showing,
                                    // removing it leaves two and index 1 shows the former third
                                    // item.
                                    int newIndex = 0;
                                    if (images.size() > 0 &&
                                            viewPager.getCurrentItem() < images.size()) {
                                        newIndex = viewPager.getCurrentItem();
                                    }

                                    // Rebuild the pager with the remaining items
                                    images.remove(viewPager.getCurrentItem());
                                    // A fresh adapter is built instead of updating the old one, so
                                    // the pager redraws from the shortened list.
                                    adapter = new StatusPagerAdapter(SingleStatusActivity.this, images);
                                    viewPager.setAdapter(adapter);

                                    if (images.size() > 0) {
                                        viewPager.setCurrentItem(newIndex);
                                    } else {
                                        // Removing the last item closes the viewer.
                                        finish();
                                    }
                                }
                            }
                        });

                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();

                    } else {
                        finish();
                    }
                    break;
            }
        }
    };
}
