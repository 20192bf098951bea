package app.common.android.lib;

import com.valmeza.android.qcheck.R;

/**
 * String resource ids this module reads, taken from the generated R.
 */
public final class StringRes {
    /**
     * Each of these names is also defined in app.res.drawable.StringRes as a fixed number. These
     * copies follow R.
     */
    public static final int DOC_BROWSER = R.string.DOC_BROWSER;
    public static final int SAVING = R.string.SAVING;
    public static final int STORAGE_ERROR = R.string.STORAGE_ERROR;
}
