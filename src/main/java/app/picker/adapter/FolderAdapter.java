/*
 * Lists media folders in a RecyclerView, one row per LocalMediaFolder, showing a thumbnail of its
 * first image, its name, its image count and a mark on the selected row. setFolders replaces the
 * backing list and redraws every row. A row click stores that position as selected, redraws so
 * only that row shows the mark, then passes the folder's name and images to the
 * FolderClickListener. Selection is kept only as a position, so it starts at row 0 and stays put
 * when the list is replaced.
 */
package app.picker.adapter;

import app.res.drawable.DrawableId;
import app.res.drawable.IdRes;
import app.res.drawable.LayoutRes;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import com.valmeza.android.utils.imagepicker.model.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    private Context context;
    /**
     * Starts at 0, so the first folder shows as selected before any click; only a row click made
     * while a listener is set changes it.
     */
    private int selectedIndex = 0;
    private FolderClickListener listener;
    /**
     * Starts empty so getItemCount returns 0 before setFolders runs; setFolders keeps the caller's
     * list object itself rather than a copy.
     */
    private List<LocalMediaFolder> folders = new ArrayList();

    public FolderAdapter(Context context) {
        this.context = context;
    }

    public void setListener(FolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        LocalMediaFolder folder = folders.get(position);
        // The thumbnail is loaded only when a first image path exists; otherwise a recycled holder
        // shows the placeholder.
        if (!TextUtils.isEmpty(folder.getFirstImagePath()))
            Glide.with(context).load(new File(folder.getFirstImagePath())).apply(new RequestOptions().placeholder(DrawableId.mw_ic_placeholder).error(DrawableId.mw_ic_placeholder).centerCrop()).into(holder.thumbnailView);
        else {
            // Clearing cancels a load still aimed at this recycled view, so a late thumbnail from
            // an earlier folder cannot replace the placeholder.
            Glide.with(context).clear(holder.thumbnailView);
            holder.thumbnailView.setImageResource(DrawableId.mw_ic_placeholder);
        }

        holder.folderNameView.setText(folder.getName());
        holder.imageCountView.setText(String.valueOf(folder.getImageNum()));
        holder.selectedIcon.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the click does nothing, not even moving the mark.
                if (listener != null) {
                    selectedIndex = position;
                    // Redrawing every row is what hides the mark on the previously selected row.
                    notifyDataSetChanged();
                    listener.onFolderClick(folder.getName(), folder.getImages());
                }
            }
        });
    }

    public void setFolders(List<LocalMediaFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes.rfxutils_item_folder, parent, false);
        return new FolderViewHolder(rootView);
    }

    /**
     * Finds the row's views once at creation, so binding never searches the layout again.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView thumbnailView;
        ImageView selectedIcon;
        TextView folderNameView;
        TextView imageCountView;

        public FolderViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.thumbnailView = rootView.findViewById(IdRes.first_image);
            this.folderNameView = rootView.findViewById(IdRes.folder_name);
            this.imageCountView = rootView.findViewById(IdRes.image_num);
            this.selectedIcon = rootView.findViewById(IdRes.is_selected);
        }
    }

    /**
     * Called after the selection mark has moved, with the clicked folder's name and image list.
     */
    public interface FolderClickListener {
        void onFolderClick(String folderName, List<LocalMedia> images);
    }

}
