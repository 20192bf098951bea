/*
 * Lists the rows of a content-resolver query in a RecyclerView, turning the string in one named
 * column of each row into a LibraryFileModel for display. The constructor runs the query once and
 * hands the cursor to the base cursor adapter. bindViewHolder fills a file_item_layout row from
 * the model. A row tap rebuilds the model at that position through getModelAt and passes it to the
 * Callback2 listener, whose onFileClick is the only method used here.
 */
package app.fileexplorer.adapter;

import app.res.drawable.DrawableId;
import app.res.drawable.IdRes;
import app.res.drawable.LayoutRes;
import app.filepicker.data.LibraryFileHelper;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;
import com.valmeza.android.utils.views.CursorRecyclerViewAdapter;

public class CursorFileAdapter extends CursorRecyclerViewAdapter<CursorFileAdapter.ViewHolder> {
    private LibraryFileAdapter.Callback2 listener;

    /**
     * Column whose string value is read from every row to build the model; the constructor sets it
     * once.
     */
    private String columnName = "";

    public CursorFileAdapter(Context context, Uri uri, String[] projection, String columnName, LibraryFileAdapter.Callback2 listener) {
        // Null selection, selection arguments and sort order query every row in the provider's
        // default order.
        this(context, uri, projection, columnName, null, null, null, listener);

    }


    public CursorFileAdapter(Context context, Uri uri, String[] projection, String columnName, String selection, String[] selectionArgs, String sortOrder, LibraryFileAdapter.Callback2 listener) {
        super(null);
        this.columnName = columnName;
        this.listener = listener;
        // The query runs synchronously on the calling thread, so building this adapter on the main
        // thread waits until the provider answers.
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        changeCursor(cursor);

    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView date;
        public TextView size;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(IdRes.icon_thumb);
            ImageView menuButton = view.findViewById(IdRes.button_popup);
            title = view.findViewById(IdRes.title);
            date = view.findViewById(IdRes.date);
            size = view.findViewById(IdRes.size);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the position is unknown, getAdapterPosition gives -1, getModelAt's
                    // move fails and the listener receives null.
                    listener.onFileClick(CursorFileAdapter.this.getModelAt(getAdapterPosition()));
                }
            });

        }


    }

    private LibraryFileModel getModelAt(int adapterPosition) {

        LibraryFileModel ni = null;

        // Moves the same cursor the adapter binds from; when the position is out of range, for
        // example -1, the move fails and null is returned.
        if (getCursor().moveToPosition(adapterPosition)) {

            String displayName = getCursor().getString(getCursor().getColumnIndex(columnName));
            ni = new LibraryFileModel(displayName);
        }
        return ni;
    }



    @Override
    protected void bindViewHolder(final ViewHolder holder, Cursor cursor) {

        // Reads the same column as getModelAt, so a tapped row yields a model built from the same
        // value as the one shown.
        String display_name = cursor.getString(cursor.getColumnIndex(columnName));

        LibraryFileModel modal = new LibraryFileModel(display_name);
        holder.title.setText(modal.getFileName());
        holder.date.setText(modal.getLastModifiedText());

        if (modal.isDirectory()) {
            if (modal.getIcon() != -1) {
                holder.icon.setImageResource(modal.getIcon());
            } else {
                holder.icon.setImageResource(DrawableId.ic_local_folder_icon);
            }
            int childCount = modal.getItemCount();
            // Example: 1 child gives "1 Item", 3 give "3 Items", and 0 or fewer give "Empty".
            holder.size.setText(childCount > 0 ? String.format("%d Item%s", modal.getItemCount(), (modal.getItemCount() > 1 ? "s" : "")) : "Empty");
        } else {
            Drawable fileIcon = LibraryFileHelper.getInstance().getFileIcon(holder.icon.getContext(), modal.getFileAbsPath());
            // The type icon from LibraryFileHelper is shown as a placeholder until Glide finishes
            // loading the file path into the same view.
            Glide.with(holder.icon.getContext()).load(modal.getFileAbsPath()).apply(new RequestOptions().placeholder(fileIcon)).into(holder.icon);
            holder.size.setText(modal.getFormattedSize());
        }

    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.file_item_layout, parent, false));
    }
}
