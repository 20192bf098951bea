package account;

import com.valmeza.android.qcheck.R;

/**
 * String resource ids this module reads, taken from the generated R.
 */
public final class StringRes {
    /**
     * A field of this name also exists in app.res.drawable.StringRes as a fixed number. This one
     * is read from R.
     */
    public static final int account_configPreferences = R.string.account_configPreferences;
}
