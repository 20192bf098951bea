package com.valmeza.android.utils.imagepicker.editor;

/** What the editor added or removed. */
public enum ViewType {
    /**
     * Eraser strokes are reported as BRUSH_DRAWING too.
     */
    BRUSH_DRAWING, TEXT
}
