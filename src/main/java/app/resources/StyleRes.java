package app.resources;

import com.valmeza.android.qcheck.R;

/**
 * Style resource ids this module reads, taken from the generated R.
 */
public final class StyleRes {
    /**
     * Both carry the account_AppTheme_ prefix, unlike app.res.drawable.StyleRes.
     */
    public static final int account_AppTheme_AlertDialogStyle = R.style.account_AppTheme_AlertDialogStyle;
    public static final int account_AppTheme_AppCompatAlertDialogStyle = R.style.account_AppTheme_AppCompatAlertDialogStyle;
}
