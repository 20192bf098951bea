/*
 * Holds integer identifiers for boolean resources as compile-time constants, letting code refer to
 * each flag by name; the values are consecutive, one per entry.
 */
package app.res.drawable;

public final class BoolRes {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int account_isLandscape = 2131034115;
    public static final int account_isTablet = 2131034116;
    public static final int isLandscape = 2131034117;
    public static final int isTablet = 2131034118;
    public static final int mtrl_btn_textappearance_all_caps = 2131034119;
}
