/*
 * Feeds a ViewPager full-size status pages and chooses image or video handling from the file
 * extension through PatternUtils. Each page view is created in instantiateItem, added to the
 * container and returned as its own key object. isViewFromObject compares against that key and
 * destroyItem removes it, so all three methods must keep using the view itself as the key.
 */
package app.recovery.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.rennolia.deletedmessages.R;
import com.rennolia.deletedmessages.activity.VideoViewActivity;

import common.util.PatternUtils;

import java.util.ArrayList;

import status.model.StatusItem;

/**
 * One page per item. An image page shows the image; a video page shows its thumbnail and a play
 * button that opens VideoViewActivity.
 */
public class StatusPagerAdapter extends PagerAdapter {

    /**
     * The video extensions that StatusFragment and DownloadFragment sort files by.
     */
    public static final String VIDEO_PATTERN = "((\\.mp4|\\.webm|\\.ogg|\\.mpK|\\.avi|\\.mkv|\\.flv|\\.mpg|\\.wmv|\\.vob|\\.ogv|\\.mov|\\.qt|\\.rm|\\.rmvb|\\.asf|\\.m4p|\\.m4v|\\.mp2|\\.mpeg|\\.mpe|\\.mpv|\\.m2v|\\.3gp|\\.f4p|\\.f4a|\\.f4b|\\.f4v)$)";

    public Context context;
    public ArrayList<StatusItem> images;

    public StatusPagerAdapter(Context context, ArrayList<StatusItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the page view itself as the
        // item object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final String path = images.get(position).filePath;
        // The page is not attached here; the explicit addView below attaches it, because
        // PagerAdapter leaves attaching to the adapter.
        View page = LayoutInflater.from(context).inflate(R.layout.status_page, container, false);
        ImageView imageView = page.findViewById(R.id.status_page_image);
        ImageButton playButton = page.findViewById(R.id.status_page_play);

        // Unlike the grid adapter, the type is decided by the name: a path with no listed
        // extension at its end is decoded as an image. Matching is case-sensitive.
        if (PatternUtils.findMatch(path, VIDEO_PATTERN).isEmpty()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND));
            playButton.setVisibility(View.VISIBLE);
            // path is final, so the lambda opens the exact file of this page.
            playButton.setOnClickListener(v -> {
                Intent intent = new Intent(context, VideoViewActivity.class);
                // The player reads the file from the videoPath extra, the same key StatusTest
                // checks.
                intent.putExtra("videoPath", path);
                context.startActivity(intent);
            });
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
