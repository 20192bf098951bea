package app.mobile.common.util;

import com.valmeza.android.qcheck.R;

/**
 * String resource ids this module reads, taken from the generated R.
 */
public final class StringRes {
    /**
     * Both names are also defined in app.res.drawable.StringRes as fixed numbers. These copies
     * follow R.
     */
    public static final int COMPLETE_ACTION_USING = R.string.COMPLETE_ACTION_USING;
    public static final int NO_SUPP_APP_MSG = R.string.NO_SUPP_APP_MSG;
}
