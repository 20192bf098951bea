package app.mobile.core.common;

import com.valmeza.android.qcheck.R;

/**
 * Style resource ids this module reads, taken from the generated R.
 */
public final class StyleRes {
    /**
     * R must contain this exact style field, or this class does not compile.
     */
    public static final int MWAppTheme_AppCompatAlertDialogStyle = R.style.MWAppTheme_AppCompatAlertDialogStyle;
}
