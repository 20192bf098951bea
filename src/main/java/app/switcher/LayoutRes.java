/*
 * Forwards the nine layout ids this module refers to from the generated R.layout under the same
 * names.
 */
package app.switcher;

import com.valmeza.android.qcheck.R;

/**
 * Layout resource ids this module reads, taken from the generated R.
 */
public final class LayoutRes {
    /**
     * The seven app_list_* entries are also in app.res.drawable.LayoutRes and read the same
     * fields, so both classes give equal ids; fragment_switcher and more_header appear only here.
     */
    public static final int app_list_header = R.layout.app_list_header;
    public static final int app_list_item = R.layout.app_list_item;
    public static final int app_list_navigation_item = R.layout.app_list_navigation_item;
    public static final int app_list_section_seperator = R.layout.app_list_section_seperator;
    public static final int app_list_submenu_item = R.layout.app_list_submenu_item;
    public static final int app_list_switch_item = R.layout.app_list_switch_item;
    public static final int app_list_view_type_item = R.layout.app_list_view_type_item;
    public static final int fragment_switcher = R.layout.fragment_switcher;
    public static final int more_header = R.layout.more_header;
}
