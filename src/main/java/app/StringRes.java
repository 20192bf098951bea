package app;

import com.valmeza.android.qcheck.R;

/**
 * String resource ids this module reads, taken from the generated R.
 */
public final class StringRes {
    public static final int CANCEL = R.string.CANCEL;
    public static final int CHK_LOG_OUT = R.string.CHK_LOG_OUT;
    /**
     * MODEULE is how the string resource itself is spelled. Correcting the spelling only here
     * would name no R field and fail to compile.
     */
    public static final int MODEULE_NOT_FOUND = R.string.MODEULE_NOT_FOUND;
    public static final int NO_APPLICATION_INSTALLED = R.string.NO_APPLICATION_INSTALLED;
    public static final int OK = R.string.OK;
    public static final int mwconfig_PERM_MY_ACCOUNT = R.string.mwconfig_PERM_MY_ACCOUNT;
}
