/*
 * Exposes the attribute set declared as RFLX_STYLE: the array holds its attribute ids, and each
 * RFLX_STYLE_* int is an index into that array, for use with obtainStyledAttributes and the
 * TypedArray getters.
 */
package app.res.drawable;

import com.valmeza.android.qcheck.R;

/**
 * Styleable resource ids this module reads, taken from the generated R.
 */
public final class StyleableRes {
    /**
     * The field holds the same array object as R, not a copy, so writing to its elements changes
     * what every reader of R.styleable.RFLX_STYLE sees.
     */
    public static final int[] RFLX_STYLE = R.styleable.RFLX_STYLE;
    public static final int RFLX_STYLE_RFLX_BACKGROUND_COLOR = R.styleable.RFLX_STYLE_RFLX_BACKGROUND_COLOR;
    public static final int RFLX_STYLE_RFLX_CLICK_ACTION = R.styleable.RFLX_STYLE_RFLX_CLICK_ACTION;
    public static final int RFLX_STYLE_RFLX_HIGHLIGHT = R.styleable.RFLX_STYLE_RFLX_HIGHLIGHT;
    public static final int RFLX_STYLE_RFLX_SELECTION_COLOR = R.styleable.RFLX_STYLE_RFLX_SELECTION_COLOR;
    public static final int RFLX_STYLE_RFLX_TEXT_COLOR = R.styleable.RFLX_STYLE_RFLX_TEXT_COLOR;
    public static final int RFLX_STYLE_RFLX_TINT_COLOR = R.styleable.RFLX_STYLE_RFLX_TINT_COLOR;
}
