/*
 * Shows files from a download folder on external storage in a two-column grid, split into images
 * and videos that two radio buttons choose between. onCreateView binds the views and reads the
 * folder name. onResume and MainTabListener call refreshFiles, which clears both lists and, when
 * the folder exists and storage permissions are granted, hands off to loadFiles. loadFiles sorts
 * the entries, sorts them by extension into images and videos, builds a StatusAdapter for the
 * checked button and rewires both buttons' listeners. A tap goes through openStatusViewer, which
 * shows an interstitial before it starts SingleStatusActivity.
 */
package app.fragment;

import android.Manifest;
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

public class DownloadFragment extends Fragment {

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced, not updated, whenever the shown list changes; refreshFiles notifies the current
     * one after clearing the lists.
     */
    public StatusAdapter adapter;
    public File downloadDir;
    public String folderName = "";
    /**
     * Filled by loadFiles and passed as the backing list to the adapters and to the viewer intent.
     */
    public ArrayList<StatusItem> imageList = new ArrayList<>();
    public ArrayList<StatusItem> videoList = new ArrayList<>();
    public TextView emptyView;
    public RadioButton imagesButton;
    public RadioButton videosButton;

    public DownloadFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        // folderName is read here, so refreshFiles only sees the configured folder after onCreateView has
        // run.
        folderName = getResources().getString(R.string.foldername);
        recyclerView =  view.findViewById(R.id.my_recycler_view_1);
        recyclerView.setHasFixedSize(true);
        // Span count 2 lays the items out in two columns.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = view.findViewById(R.id.isEmptyList);
        imagesButton = view.findViewById(R.id.buttonimages);
        videosButton = view.findViewById(R.id.buttonVideos);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads each time onResume runs, not only once on creation.
        refreshFiles();
    }

    public void refreshFiles() {
        downloadDir = new File(Environment
                .getExternalStorageDirectory() + File.separator + folderName + File.separator);
        // The lists are cleared before the checks. A missing folder or missing permission leaves
        // them empty, and the adapter is told of the clearing.
        imageList.clear();
        videoList.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if(downloadDir.isDirectory()) {
            // Both write and read storage permissions must be granted; if either is missing, the
            // lists stay empty, loadFiles is not called and emptyView keeps its earlier
            // visibility.
            if( ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadFiles(downloadDir, recyclerView);
            }
        }
    }

    public final void loadFiles(File filesDir, RecyclerView recycler) {
        final File[] files;
        if(!filesDir.isDirectory()) {
            files = null;
        } else {
            files = filesDir.listFiles();
            // Sorting happens only for two or more entries; listFiles returns null when the
            // directory cannot be listed.
            if (files != null && files.length > 1) {
                Arrays.sort(files, new FileDateDescendingComparator());
            }
        }
        // An empty folder shows emptyView, while a null listing hides it and returns before any
        // adapter is built, so the recycler keeps its previous adapter.
        if (files != null && files.length == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility((View.GONE));
        }
        if (files == null) {
            return;
        }

        //set data and list adapter
        for(int i = 0; i < files.length; i++) {
            // Subdirectories are skipped, and each file goes into at most one list: the image
            // pattern is tried first, and a name that matches neither, such as notes.txt, is
            // dropped.
            if (!files[i].isDirectory()) {
                // Both patterns anchor at the end of the absolute path, so photo.jpg matches but
                // photo.jpg.bak does not.
                if(!PatternUtils.findMatch(files[i].getAbsolutePath(),"((\\.jpg|\\.png|\\.gif|\\.jpeg|\\.bmp)$)").isEmpty()) {
                    imageList.add(new StatusItem(files[i].getAbsolutePath(),files[i].getName()));
                } else if (!PatternUtils.findMatch(files[i].getAbsolutePath(),"((\\.mp4|\\.webm|\\.ogg|\\.mpK|\\.avi|\\.mkv|\\.flv|\\.mpg|\\.wmv|\\.vob|\\.ogv|\\.mov|\\.qt|\\.rm|\\.rmvb|\\.asf|\\.m4p|\\.m4v|\\.mp2|\\.mpeg|\\.mpe|\\.mpv|\\.m2v|\\.3gp|\\.f4p|\\.f4a|\\.f4b|\\.f4v)$)").isEmpty()) {
                    videoList.add(new StatusItem(files[i].getAbsolutePath(),files[i].getName()));
                }
            }
        }
        // The first adapter follows the checked button; whenever images is not checked, the video
        // list is shown, even if neither button is checked.
        if (imagesButton.isChecked()) {
            if (imageList.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter = new StatusAdapter(getActivity(), imageList, new StatusAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    openStatusViewer(DownloadFragment.this, imageList, position, "image");
                }
            });
        } else {
            if (videoList.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter = new StatusAdapter(getActivity(), videoList, new StatusAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    openStatusViewer(DownloadFragment.this, videoList, position, "video");
                }
            });
        }
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Each loadFiles call replaces both listeners, so they always act on the latest lists and
        // the latest recycler. Only the newly checked button reacts, which means unchecking does nothing.
        imagesButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    if (imageList.size() > 0) emptyView.setVisibility(View.GONE);
                    else emptyView.setVisibility(View.VISIBLE);
                    adapter = new StatusAdapter(getActivity(),imageList,new StatusAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            openStatusViewer(DownloadFragment.this, imageList, position, "image");
                        }
                    });
                    recycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Built like the images listener but for videoList, so switching buttons swaps adapters
        // without reading the folder again.
        videosButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    if (videoList.size() > 0) emptyView.setVisibility(View.GONE);
                    else emptyView.setVisibility(View.VISIBLE);
                    adapter = new StatusAdapter(getActivity(),videoList,new StatusAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            openStatusViewer(DownloadFragment.this, videoList, position, "video");
                        }
                    });
                    recycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Packs the whole list, the tapped index, the media type and the download marker into the
     * intent, so the viewer can page through the list it was opened from.
     */
    public static void openStatusViewer(final DownloadFragment fragment, ArrayList<StatusItem> images, int position, String type) {
        final Intent intent = new Intent(fragment.getActivity(), SingleStatusActivity.class);

        intent.putParcelableArrayListExtra("images", images);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        intent.putExtra("statusdownload", "download");

        // The intent is not started here; StatusClickAction starts it from the fragment once the
        // interstitial flow reports completion through onFinished.
        InterstitialAdManager.getInstance(fragment.getContext()).showInterstitial(fragment.getActivity(), new StatusClickAction(fragment, intent));
    }
}
