/*
 * Shows media files from a fixed folder on external storage in a two-column grid, split into an
 * image list and a video list by file-name suffix, with two radio buttons to switch between them.
 * onCreateView binds the views, and every onResume calls loadStatuses. loadStatuses rebuilds the
 * folder path and empties both lists; if the folder exists and both storage permissions are
 * granted, it calls populateList. populateList sorts the files, fills the lists, installs an
 * adapter for the checked button and hooks the buttons' listeners. A tap goes through openStatus,
 * which starts the single-status screen only when the interstitial ad flow calls
 * StatusLaunchCallback.onFinished.
 */
package app.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StatusAdapter;
import app.ads.InterstitialAdManager;
import status.model.StatusItem;

import common.util.PatternUtils;

import com.rennolia.deletedmessages.R;
import com.rennolia.deletedmessages.activity.SingleStatusActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class StatusFragment extends Fragment {

    public RadioButton imagesButton, videosButton;
    public RecyclerView recyclerView;
    public StatusAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * populateList fills these lists and loadStatuses empties them. The click listeners read them
     * when a tap happens, so a position indexes the list as it is at that moment.
     */
    public ArrayList<StatusItem> imageItems = new ArrayList<>(), videoItems = new ArrayList<>();
    public File statusDirectory;
    /**
     * This path is relative to the external storage root; loadStatuses puts it between the root
     * and File.separator on both sides.
     */
    public String statusFolderPath = "WhatsApp/Media/.Statuses";
    public TextView emptyText;

    /**
     * The list goes in the "images" extra for both types, and "type" tells image from video.
     * Nothing opens and no ad is shown if getActivity() gives null.
     */
    public static void openStatus(final StatusFragment fragment, ArrayList<StatusItem> statusItemArrayList, int position, String type) {


        final FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;
        final Intent intent = new Intent(activity, SingleStatusActivity.class);
        intent.putParcelableArrayListExtra("images", statusItemArrayList);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        intent.putExtra("statusdownload", "status");

        // The intent is not started here. StatusLaunchCallback holds it and starts it from
        // onFinished, so the screen opens only if the ad flow calls back.
        InterstitialAdManager.getInstance(fragment.getContext()).
                showInterstitial(fragment.getActivity(), new StatusLaunchCallback(fragment, intent));

    }

    public final void populateList(File statusDirectory, final RecyclerView recycler) {
        File[] allFiles = null;
        // If the path is not a directory, allFiles stays null, and the method returns before it
        // touches any view, adapter or listener.
        if (statusDirectory.isDirectory()) {
            allFiles = statusDirectory.listFiles();
            // An array of zero or one entries needs no sort.
            if (allFiles != null && allFiles.length > 1)
                Arrays.sort(allFiles, new FileDateDescendingComparator());
        }
        if (allFiles == null) return;
        // This visibility is only provisional, because the check after the loop overwrites it. For
        // example, a folder of three files with no matching suffix sets GONE here and then VISIBLE
        // below.
        if (allFiles.length != 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < allFiles.length; i++) {
            // Directories are skipped. A file counts as an image when findMatch on its absolute
            // path gives a non-empty result for the suffix pattern, as for ".../a.jpg".
            if (!allFiles[i].isDirectory() && !PatternUtils
                    .findMatch(allFiles[i].getAbsolutePath(), "((\\.jpg|\\.png|\\.gif|\\.jpeg|\\.bmp)$)").isEmpty()) {
                imageItems.add(new StatusItem(allFiles[i].getAbsolutePath(), allFiles[i].getName()));
            } else if (!allFiles[i].isDirectory() && !PatternUtils.findMatch(allFiles[i].getAbsolutePath(), "((\\.mp4|\\.webm|\\.ogg|\\.mpK|\\.avi|\\.mkv|\\.flv|\\.mpg|\\.wmv|\\.vob|\\.ogv|\\.mov|\\.qt|\\.rm|\\.rmvb|\\.asf|\\.m4p|\\.m4v|\\.mp2|\\.mpeg|\\.mpe|\\.mpv|\\.m2v|\\.3gp|\\.f4p|\\.f4a|\\.f4b|\\.f4v)$)")
                    .isEmpty()) {
                videoItems.add(new StatusItem(allFiles[i].getAbsolutePath(), allFiles[i].getName()));
            }
        }
        // The empty message follows whichever list the checked button selects, not the raw file
        // count.
        emptyText.setVisibility((imagesButton.isChecked() ? imageItems : videoItems).isEmpty() ? View.VISIBLE : View.GONE);
        // If neither button is checked, the video list is shown.
        if (imagesButton.isChecked()) {
            adapter = new StatusAdapter(getActivity(), imageItems, new StatusAdapter.StatusClickListener() {
                @Override
                public void onItemClick(int position) {
                    openStatus(StatusFragment.this, imageItems, position, "image");
                }
            });
        } else {
            adapter = new StatusAdapter(getActivity(), videoItems, new StatusAdapter.StatusClickListener() {
                @Override
                public void onItemClick(int position) {
                    openStatus(StatusFragment.this, videoItems, position, "video");
                }
            });
        }
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Each populateList call replaces the previous listeners. Each listener acts only when its
        // button becomes checked, so the uncheck event from the other button does nothing. If
        // populateList never runs, because the folder is missing or a permission is denied, no
        // listeners are set and toggling does nothing.
        imagesButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    emptyText.setVisibility(imageItems.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter = new StatusAdapter(getActivity(), imageItems, new StatusAdapter.StatusClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            openStatus(StatusFragment.this, imageItems, position, "image");
                        }
                    });
                    // recycler is the captured parameter, which loadStatuses passes as
                    // recyclerView.
                    recycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        videosButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    emptyText.setVisibility(videoItems.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter = new StatusAdapter(getActivity(), videoItems, new StatusAdapter.StatusClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            openStatus(StatusFragment.this, videoItems, position, "video");
                        }
                    });
                    recycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because this runs on every resume, coming back from the detail screen or after granting
        // permission reloads the folder.
        loadStatuses();
    }

    /**
     * Clears both lists first so that a repeat call from onResume does not add every file again.
     */
    public void loadStatuses() {
        statusDirectory = new File(Environment.getExternalStorageDirectory()
                + File.separator + statusFolderPath + File.separator);
        imageItems.clear();
        videoItems.clear();
        // adapter is null until the first populateList call, so there is nothing to notify before
        // then.
        if (adapter != null)
            adapter.notifyDataSetChanged();

        // When the folder is absent, the lists stay empty and the current adapter, told of the
        // clearing above, shows none.
        if (!statusDirectory.isDirectory()) {
            return;
        }

        // Both the write and the read permission must be granted. If either is missing, the lists
        // stay empty and populateList is skipped.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE") ==
                        PackageManager.PERMISSION_GRANTED) {
            populateList(statusDirectory, recyclerView);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_status, container, false);
        recyclerView = rootView.findViewById(R.id.my_recycler_view_0);
        recyclerView.setHasFixedSize(true);

        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // populateList needs emptyText and both buttons. They are set here, and onResume runs
        // after onCreateView.
        emptyText = rootView.findViewById(R.id.isEmptyList);
        imagesButton = rootView.findViewById(R.id.buttonimages);
        videosButton = rootView.findViewById(R.id.buttonVideos);
        return rootView;
    }

}
