package com.valmeza.android.utils.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valmeza.android.utils.style.ColorStyler;

/**
 * A text view that takes the theme colours named by its RFLX_ style attributes.
 */
public class RSPTextView extends AppCompatTextView {

    /**
     * Built in code there are no attributes, so no theme colours are applied.
     */
    public RSPTextView(Context context) {
        super(context);
    }

    public RSPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super so the style colours override the AppCompat ones.
        ColorStyler.INSTANCE.applyStyleAttributes(context, this, attrs);
    }
}
