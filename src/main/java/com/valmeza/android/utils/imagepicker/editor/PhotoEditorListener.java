/*
 * Callbacks through which PhotoEditor reports text taps, colour changes, and each item added or
 * removed, the removal with how many remain.
 */
package com.valmeza.android.utils.imagepicker.editor;

import android.view.View;

/** Hears what happens in a {@link PhotoEditor}. */
public interface PhotoEditorListener {

    void onEditTextChangeListener(View rootView, String text, int colorCode);

    void onColorChanged(int colorCode);

    void onAddViewListener(ViewType viewType);

    void onRemoveViewListener(ViewType viewType, int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);
}
