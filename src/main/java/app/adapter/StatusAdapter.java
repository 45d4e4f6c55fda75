/*
 * Binds a list of StatusItem file paths to grid cells inflated from status_item. Each cell's
 * picture is chosen when the cell is bound, and a tap on any cell goes to the one shared
 * ItemClickListener. The adapter holds the caller's list by reference, so the owner must call a
 * notify method on this adapter after changing that list.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennolia.deletedmessages.R;

import java.util.ArrayList;

import status.model.StatusItem;

/**
 * One grid cell per file: the image itself, or a video's thumbnail where one can be made. A tap
 * passes the cell's position to the listener.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

    public Context context;
    public ArrayList<StatusItem> items;
    public ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The same listener under the name StatusFragment uses.
     */
    public interface StatusClickListener extends ItemClickListener {
    }

    public StatusAdapter(Context context, ArrayList<StatusItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself; the parent is
        // passed only so the layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.status_item, parent, false);
        return new StatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {
        String path = items.get(position).filePath;
        // A file that does not decode as an image is taken for a video.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            // This runs only when image decoding failed; if the thumbnail also fails, the cell is
            // given null and shows no picture.
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        }
        holder.imageView.setImageBitmap(bitmap);
        // The listener receives the index bound here, read as an index into items.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(position));
    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public StatusViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once per holder, so rebinding does not search the view
            // tree again.
            imageView = itemView.findViewById(R.id.status_item_image);
        }
    }
}
