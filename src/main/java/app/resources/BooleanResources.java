/*
 * Holds six int compile-time constants in name order; values rise by one except a skip from
 * 2131034116 to 2131034119.
 */
package app.resources;

public final class BooleanResources {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int account_isLandscape = 2131034115;
    public static final int account_isTablet = 2131034116;
    public static final int mtrl_btn_textappearance_all_caps = 2131034119;
}
