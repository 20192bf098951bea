/*
 * Forwards seven string ids from the generated R.string under the same names; each is a plain int
 * to pass to a lookup such as Context.getString, which gives the text for the current locale.
 */
package app.shared.android.common;

import com.valmeza.android.qcheck.R;

/**
 * String resource ids this module reads, taken from the generated R.
 */
public final class StringRes {
    public static final int LOGOUT = R.string.LOGOUT;
    public static final int LOG_EMAIL_ADDRESS = R.string.LOG_EMAIL_ADDRESS;
    public static final int LOG_FILES_PATH = R.string.LOG_FILES_PATH;
    public static final int build_num = R.string.build_num;
    public static final int display_build_num = R.string.display_build_num;
    public static final int mwconfig_PERM_FORM = R.string.mwconfig_PERM_FORM;
    public static final int mwconfig_PERM_STORE_WALK = R.string.mwconfig_PERM_STORE_WALK;
}
