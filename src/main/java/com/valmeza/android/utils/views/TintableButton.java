package com.valmeza.android.utils.views;

/** A button whose tint ColorStyler sets. */
public interface TintableButton {

    /**
     * ColorStyler calls this with the colour for the button.
     */
    void setButtonTint(int color);
}
