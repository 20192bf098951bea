package com.valmeza.android.utils.views;

/** A view that ColorStyler colours as a whole. */
public interface ColorableView {

    void setColor(int color);

    /**
     * Same signature as View.setBackgroundColor, so a View subclass already has it.
     */
    void setBackgroundColor(int color);
}
