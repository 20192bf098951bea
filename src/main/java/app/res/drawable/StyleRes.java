package app.res.drawable;

import com.valmeza.android.qcheck.R;

/**
 * Style resource ids this module reads, taken from the generated R.
 */
public final class StyleRes {
    /**
     * One of two classes named StyleRes; this one lives in app.res.drawable.
     */
    public static final int AppCompatAlertDialogStyle = R.style.AppCompatAlertDialogStyle;
}
