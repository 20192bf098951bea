package com.valmeza.android.utils.views;

/** A view with an image and text that ColorStyler tints. */
public interface TintableView {

    /**
     * ColorStyler calls this with the colour for the image.
     */
    void setImageTint(int color);

    void setTextColor(int color);
}
