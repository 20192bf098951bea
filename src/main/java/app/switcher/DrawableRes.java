package app.switcher;

import com.valmeza.android.qcheck.R;

/**
 * Drawable resource ids this module reads, taken from the generated R.
 */
public final class DrawableRes {
    /**
     * The name keeps the resource's spelling and must match the R.drawable field exactly.
     */
    public static final int bg_diver = R.drawable.bg_diver;
}
