/*
 * Backs a media grid in a RecyclerView, optionally led by a camera tile at position 0 and followed
 * by one picture tile per LocalMedia. Picture tiles load the file with Glide and tint it by
 * selection state. A tap either reports the item straight to the MediaSelectionListener (mode 2)
 * or toggles it in a selection list capped at maxSelect. Selection is matched by file path, not by
 * object, and each change made by a tap or by setSelectedMedia is reported through
 * onSelectionChanged with the adapter's own list when a listener is set.
 */
package app.picker.adapter;

import app.res.drawable.ColorRes;
import app.res.drawable.DrawableId;
import app.res.drawable.IdRes;
import app.res.drawable.LayoutRes;
import app.res.drawable.StringRes;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Upper bound on selectedMedia's size. With maxSelect 3 and three items picked, a tap on an
     * unchecked tile shows a toast and changes nothing, while a tap on a checked tile still
     * removes it.
     */
    private int maxSelect;
    private MediaSelectionListener selectionListener;

    /**
     * Value 2 hides the check icon and sends taps to onMediaClick; any other value uses the toggle
     * path.
     */
    private int mode;
    /**
     * Decides whether adapter position 0 is the camera tile; the item count, view type and media
     * index all depend on it.
     */
    private boolean showCamera = true;
    private List<LocalMedia> media = new ArrayList<>();
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private Context context;

    public MediaAdapter(Context context, int maxSelect, int mode, boolean showCamera, boolean showCheckBox, boolean isSingle) {
        this.context = context;
        this.mode = mode;
        this.maxSelect = maxSelect;
        this.showCamera = showCamera;
    }

    private void toggleSelection(PictureViewHolder holder, LocalMedia item) {
        // The check icon's selected flag, not selectedMedia, decides whether this tap adds or
        // removes; setItemSelected keeps the two in step at each bind.
        boolean nextState = !holder.checkIcon.isSelected();
        if (selectedMedia.size() >= maxSelect && nextState) {
            Toast.makeText(context, context.getString(StringRes.MAX_ATTACH_MSG), Toast.LENGTH_SHORT).show();
            return;
        }

        if (nextState) {
            selectedMedia.add(item);
        }
        else {
            for (LocalMedia media : selectedMedia) {
                if (media.getPath().equals(item.getPath())) {
                    selectedMedia.remove(media);
                    // Breaking right after remove is required, because continuing a for-each over
                    // the list it just changed would throw ConcurrentModificationException.
                    break;
                }
            }
        }

        setItemSelected(holder, nextState);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedMedia);
        }
    }

    private void setItemSelected(PictureViewHolder holder, boolean selected) {
        holder.checkIcon.setSelected(selected);
        // SRC_ATOP paints the colour only over the image's own pixels; image_overlay2 marks a
        // selected tile and image_overlay an unselected one.
        holder.thumbnail.setColorFilter(
            selected ?
                ContextCompat.getColor(context, ColorRes.image_overlay2) :
                ContextCompat.getColor(context, ColorRes.image_overlay),
            PorterDuff.Mode.SRC_ATOP
        );
    }

    public List<LocalMedia> getMedia() {
        return media;
    }

    public void setSelectionListener(MediaSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setMedia(List<LocalMedia> media) {
        this.media = media;
        notifyDataSetChanged();
    }

    /**
     * Compares paths, so a different LocalMedia object for the same file still counts as selected.
     */
    public boolean isSelected(LocalMedia item) {
        for (LocalMedia media : selectedMedia) {
            if (media.getPath().equals(item.getPath())) return true;
        }
        return false;
    }


    public List<LocalMedia> getSelectedMedia() {
        return selectedMedia;
    }

    /**
     * Keeps the caller's list object, so later taps add to and remove from that list; every tile
     * is rebound to show the new state.
     */
    public void setSelectedMedia(List<LocalMedia> selectedMedia) {
        this.selectedMedia = selectedMedia;
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(this.selectedMedia);
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the camera tile when it is shown, so 10 media give 11 items.
        return showCamera ? media.size() + 1 : media.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the camera tile and 2 a picture; onCreateViewHolder picks the layout by the
        // same numbers.
        if (showCamera && position == 0) return 1;
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        int type = getItemViewType(adapterPosition);
        if (type == 1) {
            CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
            cameraViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionListener != null) {
                        selectionListener.onCameraClick();
                    }
                }
            });
        }
        else {
            PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
            // With the camera shown, adapter position 5 maps to media index 4; without it, to
            // index 5.
            LocalMedia item = media.get(showCamera ? adapterPosition - 1 : adapterPosition);
            RequestOptions options = new RequestOptions().centerCrop().placeholder(DrawableId.image_placeholder).error(DrawableId.image_placeholder).dontAnimate();
            // thumbnail(0.5f) shows a half-size version of the same file while the full image
            // decodes.
            Glide.with(context).load(new File(item.getPath())).thumbnail(0.5f).apply(options).into(pictureViewHolder.thumbnail);

            // mode 2: single pick, no check box
            if (mode == 2) {
                pictureViewHolder.checkIcon.setVisibility(View.GONE);
            }
            // Resets the check flag and tint from selectedMedia, since a recycled holder still
            // carries the previous item's state.
            setItemSelected(pictureViewHolder, isSelected(item));
            pictureViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 2 && selectionListener != null) {
                        // Passes the media list index, with the camera offset already removed.
                        selectionListener.onMediaClick(item, showCamera ? adapterPosition - 1 : adapterPosition);
                    }
                    else {
                        toggleSelection(pictureViewHolder, item);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.rfxutils_item_camera, parent, false);
            return new CameraViewHolder(rootView);
        }

        View rootView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.rfxutils_item_picture, parent, false);
        return new PictureViewHolder(rootView);
    }

    /**
     * Callbacks for a camera tile tap, a direct tap in mode 2, and each change to the selection
     * list.
     */
    public interface MediaSelectionListener {
        void onCameraClick();
        void onMediaClick(LocalMedia item, int position);
        void onSelectionChanged(List<LocalMedia> selection);
    }

    static class PictureViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView thumbnail;
        ImageView checkIcon;

        public PictureViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.thumbnail = rootView.findViewById(IdRes.picture);
            this.checkIcon = rootView.findViewById(IdRes.check);
        }
    }

    static class CameraViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        CameraViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }
}
