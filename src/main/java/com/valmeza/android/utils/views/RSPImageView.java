package com.valmeza.android.utils.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.valmeza.android.utils.style.ColorStyler;

/**
 * An image view that takes the theme colours named by its RFLX_ style attributes.
 */
public class RSPImageView extends AppCompatImageView {

    /**
     * Built in code there are no attributes, so no theme colours are applied here.
     */
    public RSPImageView(Context context) {
        super(context);
    }

    public RSPImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super so the style colours override whatever the AppCompat attributes set.
        ColorStyler.INSTANCE.applyStyleAttributes(context, this, attrs);
    }
}
