package com.valmeza.android.utils.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.valmeza.android.utils.style.ColorStyler;

/**
 * An image button that takes the theme colours named by its RFLX_ style attributes.
 */
public class RSPImageButton extends AppCompatImageButton {

    /**
     * Built in code there are no attributes, so no theme colours are applied here.
     */
    public RSPImageButton(Context context) {
        super(context);
    }

    public RSPImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super so the style colours override whatever the AppCompat attributes set.
        ColorStyler.INSTANCE.applyStyleAttributes(context, this, attrs);
    }
}
