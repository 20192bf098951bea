/*
 * Shows a caller-supplied list of LibraryFileModel entries in a RecyclerView and reports row taps
 * through ItemClickListener. The list is kept by reference, so after changing it the caller must
 * call the adapter's notify methods for the rows to update. Divider entries get their own view
 * type and are left unbound. Every other row shows the model's name, date, icon resource and
 * detail text.
 */
package app.fileexplorer.adapter;

import app.res.drawable.IdRes;
import app.res.drawable.LayoutRes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;

import java.util.ArrayList;

public class FileItemAdapter extends RecyclerView.Adapter<FileItemAdapter.ViewHolder> {
    /**
     * Used only to build each row's detail text in onBindViewHolder.
     */
    private Context context;

    /**
     * Interface to respond to user interactions of file items.
     */
    public static interface ItemClickListener {
        public void onItemClick(LibraryFileModel item);
    }

    ArrayList<LibraryFileModel> items;

    private final ItemClickListener listener;

    public FileItemAdapter(Context context, ArrayList<LibraryFileModel> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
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
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The position was checked just above, so this reads the entry currently shown
                    // in this row.
                    listener.onItemClick(FileItemAdapter.this.items.get(getAdapterPosition()));
                }
            });

        }


    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {


        LibraryFileModel modal = items.get(i);
        // Divider rows keep whatever the inflated layout or a previous binding of that recycled
        // view shows.
        if (modal.isDivider())
            return;
        holder.title.setText(modal.getFileName());
        holder.date.setText(modal.getLastModifiedText());
        holder.icon.setImageResource(modal.getIconResId());
        holder.size.setText(modal.getDetailText(context));


    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 222 marks divider rows and 111 all others; onCreateViewHolder inflates the same layout
        // for either value.
        return items.get(position).isDivider() ? 222 : 111;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 222:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.file_item_layout, parent, false));
            case 111:
            default:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.file_item_layout, parent, false));
        }

    }



}
