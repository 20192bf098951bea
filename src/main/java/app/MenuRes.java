package app;

import com.valmeza.android.qcheck.R;

/**
 * Menu resource ids this module reads, taken from the generated R.
 */
public final class MenuRes {
    /**
     * R must contain a menu resource named popup_menu. If it does not, this class fails to
     * compile.
     */
    public static final int popup_menu = R.menu.popup_menu;
}
