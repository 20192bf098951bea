/*
 * Lists LibraryFileModel entries in a RecyclerView, with a name filter, a per-row compress menu
 * for folders and a pickability check on tap. items is what the list shows and indexes;
 * filteredItems is a copy taken at construction. Every filter pass searches that copy and
 * publishes its result back into items. A row tap passes the shown item to Callback2.onFileClick
 * only when isPickable accepts it. The popup's compress entry zips the row's path with
 * DirectoryZipper and reports completion through onCompressFinished.
 */
package app.fileexplorer.adapter;

import app.MenuRes;
import app.res.drawable.DrawableId;
import app.res.drawable.IdRes;
import app.res.drawable.LayoutRes;
import app.res.drawable.StringRes;
import app.filepicker.data.LibraryFileHelper;
import app.ui.util.DirectoryZipper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;

import java.util.ArrayList;

public class LibraryFileAdapter extends RecyclerView.Adapter<LibraryFileAdapter.ViewHolder> implements Filterable {
    /**
     * Interface to respond to user interactions of file items.
     */
    public interface Callback2 {


        /**
         * Called from DirectoryZipper's completion callback once the zip started by compressFile
         * finishes.
         */
        void onCompressFinished();

        void onFileClick(LibraryFileModel item);
    }

    ArrayList<LibraryFileModel> items;

    /**
     * Copy of the constructor's list; the filter always searches it, so clearing the query brings
     * every entry back.
     */
    ArrayList<LibraryFileModel> filteredItems;

    private final Callback2 listener;

    public LibraryFileAdapter(ArrayList<LibraryFileModel> items, Callback2 listener) {
        this.items = items;
        // The copy is taken once, so entries added to the caller's list later are not searched by
        // the filter.
        this.filteredItems = new ArrayList<>(items);
        this.listener = listener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView date;
        public TextView size;
        public ImageView menuButton;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(IdRes.icon_thumb);
            menuButton = view.findViewById(IdRes.button_popup);
            title = view.findViewById(IdRes.title);
            date = view.findViewById(IdRes.date);
            size = view.findViewById(IdRes.size);

            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at tap time; showPopupMenu ignores NO_POSITION.
                    showPopupMenu(v, getAdapterPosition());
                }
            });


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Indexes items, the filtered list, so the position matches what is on screen;
                    // a tap while the position is unknown is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    LibraryFileModel item = LibraryFileAdapter.this.items.get(getAdapterPosition());
                    if (isPickable(v.getContext(), item)) {
                        listener.onFileClick(item);
                    }
                }
            });

        }


    }

    private void showPopupMenu(final View view, final int position) {
        // The row's file is taken now, so a later change of the list compresses the same file.
        if (position == RecyclerView.NO_POSITION) return;
        final LibraryFileModel file = items.get(position);
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        // The menu comes from MenuRes.popup_menu, and only the item with id menu_compress acts.
        inflater.inflate(MenuRes.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == IdRes.menu_compress) {
                    compressFile(file, view.getContext());
                }
                // Returns false for every item, so the click is reported as not consumed.
                return false;
            }
        });
        popup.show();
    }

    private void compressFile(LibraryFileModel item, Context context) {
        DirectoryZipper directoryZipper = new DirectoryZipper(new DirectoryZipper.ZipCallback() {
            @Override
            public void onZipComplete() {
                listener.onCompressFinished();

            }
        });
        String dirPath = item.getFileAbsPath();
        // The zip is written beside the source with a number appended, e.g. path /x/Docs and 5230
        // give /x/Docs5230.zip. SystemClock.currentThreadTimeMillis counts the milliseconds the
        // calling thread has run, not wall-clock time.
        String newZipPath = String.format("%s%d.zip", item.getFileAbsPath(), SystemClock.currentThreadTimeMillis());
        // Runs asynchronously and the adapter does not refresh itself; the listener learns of the
        // result through onCompressFinished.
        directoryZipper.zipDirectoryAsync(dirPath, newZipPath, context);
    }


    /** A folder, or an allowed file within the size limit; anything else is refused with a toast. */
    public static boolean isPickable(Context context, LibraryFileModel item) {
        // Directories skip the size check but must still pass the filter; files must pass both
        // checks.
        if (item.isAcceptedByFilter() && (item.isDirectory() || item.isWithinSizeLimit())) {
            return true;
        }
        String formatMsg = context.getString(StringRes.INVALID_FILE_FORMAT);
        // The toast text is the INVALID_FILE_FORMAT string followed directly by
        // LibraryFileHelper's recentPaths joined with ", ".
        String recentPaths = TextUtils.join(", ", LibraryFileHelper.getInstance().recentPaths);
        Toast.makeText(context, formatMsg + recentPaths, Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        LibraryFileModel modal = items.get(i);
        holder.title.setText(modal.getFileName());
        holder.date.setText(modal.getLastModifiedText());
        if (modal.isDirectory()) {
            // The menu button is only made visible here; when containsZip is false, a directory
            // row keeps the visibility that the layout or the view's previous binding left.
            if (LibraryFileHelper.getInstance().containsZip()) {
                holder.menuButton.setVisibility(View.VISIBLE);
            }
            if (modal.getIcon() != -1) {
                holder.icon.setImageResource(modal.getIcon());
            } else {
                holder.icon.setImageResource(DrawableId.ic_local_folder_icon);
            }
            int childCount = modal.getItemCount();
            holder.size.setText(childCount > 0 ? String.format("%d Item%s", modal.getItemCount(), (modal.getItemCount() > 1 ? "s" : "")) : "Empty");
        } else {

            // File rows never show the compress menu.
            holder.menuButton.setVisibility(View.GONE);

            Drawable localDrawable1 = LibraryFileHelper.getInstance().getFileIcon(holder.icon.getContext(), modal.getFileAbsPath());
            Glide.with(holder.icon.getContext()).load(modal.getFileAbsPath()).apply(new RequestOptions().placeholder(localDrawable1)).into(holder.icon);
            holder.size.setText(modal.getFormattedSize());
        }
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                ArrayList<LibraryFileModel> results = new ArrayList<>();
                // An empty query publishes the filteredItems list object itself, so items and
                // filteredItems then share one list.
                if (charSequence.toString().isEmpty())
                    results = filteredItems;
                else {
                    for (LibraryFileModel model : filteredItems) {
                        // String.contains is case-sensitive: the query "doc" matches "mydoc.pdf"
                        // but not "Doc.pdf".
                        if (model.getFileName().contains(charSequence))
                            results.add(model);
                    }
                }


                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Click, menu and bind code all index items, so after this replacement their
                // positions follow the filtered list.
                items = (ArrayList<LibraryFileModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.file_item_layout, parent, false));
    }



}
