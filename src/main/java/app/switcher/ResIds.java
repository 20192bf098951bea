/*
 * Forwards the view ids this module looks up from the generated R.id under the same names, kept in
 * ASCII order of name.
 */
package app.switcher;

import com.valmeza.android.qcheck.R;

/**
 * Id resource ids this module reads, taken from the generated R.
 */
public final class ResIds {
    /**
     * badgeTextView, iconView, nav_header_profile, nav_header_username, nav_switch, nav_view,
     * subTextView, title, toolbar and txtView are also in app.res.drawable.IdRes, and title and
     * toolbar in app.resources.IdRes; each copy reads the same R.id field, so the values always
     * agree.
     */
    public static final int badgeTextView = R.id.badgeTextView;
    public static final int customViewContainer = R.id.customViewContainer;
    public static final int howDoIRecycler = R.id.howDoIRecycler;
    public static final int ib_camera_icon = R.id.ib_camera_icon;
    public static final int iconView = R.id.iconView;
    public static final int ll_title = R.id.ll_title;
    public static final int nav_header = R.id.nav_header;
    public static final int nav_header_imageView = R.id.nav_header_imageView;
    public static final int nav_header_profile = R.id.nav_header_profile;
    public static final int nav_header_username = R.id.nav_header_username;
    public static final int nav_switch = R.id.nav_switch;
    public static final int nav_view = R.id.nav_view;
    public static final int subTextView = R.id.subTextView;
    public static final int tint_bg = R.id.tint_bg;
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
    public static final int txtView = R.id.txtView;
}
