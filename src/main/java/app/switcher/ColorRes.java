package app.switcher;

import com.valmeza.android.qcheck.R;

/**
 * Color resource ids this module reads, taken from the generated R.
 */
public final class ColorRes {
    public static final int SWITCHER_HEADER_TEXT_COLOR = R.color.SWITCHER_HEADER_TEXT_COLOR;
    public static final int SWITCHER_dark_gray = R.color.SWITCHER_dark_gray;
}
