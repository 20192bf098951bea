package com.valmeza.android.utils.views;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list over the rows of a cursor: each row is bound from the cursor moved to its position.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor cursor;

    protected CursorRecyclerViewAdapter(Cursor cursor) {
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }

    /** Shows the rows of another cursor and closes the old one. */
    public void changeCursor(Cursor newCursor) {
        // Passing the same cursor again returns early, so it is not closed while still shown.
        if (newCursor == cursor) {
            return;
        }
        Cursor old = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        // The old cursor is closed only after the adapter points to the new one. A null new cursor
        // shows an empty list.
        if (old != null) {
            old.close();
        }
    }

    protected abstract void bindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // A position the cursor cannot reach leaves the holder as it was.
        if (cursor.moveToPosition(position)) {
            bindViewHolder(holder, cursor);
        }
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }
}
