/*
 * Declares 161 int constants listed in ASCII name order, with values that rise along that order
 * from 2131099670 to 2131099901. Each field is a static final int set to a literal, so javac
 * treats it as a constant variable and copies the number into any code that reads it. Editing a
 * value here therefore reaches other classes only after they are recompiled too. The values are
 * distinct, so they can serve together as switch case labels.
 */
package app.resources;

/**
 * Holds only static fields, so nothing is kept per instance; callers read a constant through the
 * class name, as ColorResources.account_red, which yields 2131099706.
 */
public final class ColorResources {
    /**
     * The first 38 fields run without a gap from 2131099670 through 2131099707, so down to
     * account_white each value is exactly one more than the one above it.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099670;
    public static final int abc_background_cache_hint_selector_material_light = 2131099671;
    public static final int abc_btn_colored_borderless_text_material = 2131099672;
    public static final int abc_btn_colored_text_material = 2131099673;
    public static final int abc_color_highlight_material = 2131099674;
    /**
     * Paired _dark and _light names sit next to each other with dark first, since 'd' sorts before
     * 'l'; here 2131099675 and 2131099676 differ by one.
     */
    public static final int abc_hint_foreground_material_dark = 2131099675;
    public static final int abc_hint_foreground_material_light = 2131099676;
    public static final int abc_input_method_navigation_guard = 2131099677;
    public static final int abc_primary_text_disable_only_material_dark = 2131099678;
    public static final int abc_primary_text_disable_only_material_light = 2131099679;
    public static final int abc_primary_text_material_dark = 2131099680;
    public static final int abc_primary_text_material_light = 2131099681;
    public static final int abc_search_url_text = 2131099682;
    public static final int abc_search_url_text_normal = 2131099683;
    public static final int abc_search_url_text_pressed = 2131099684;
    public static final int abc_search_url_text_selected = 2131099685;
    public static final int abc_secondary_text_material_dark = 2131099686;
    public static final int abc_secondary_text_material_light = 2131099687;
    public static final int abc_tint_btn_checkable = 2131099688;
    public static final int abc_tint_default = 2131099689;
    public static final int abc_tint_edittext = 2131099690;
    public static final int abc_tint_seek_thumb = 2131099691;
    public static final int abc_tint_spinner = 2131099692;
    public static final int abc_tint_switch_track = 2131099693;
    public static final int accent_material_dark = 2131099694;
    public static final int accent_material_light = 2131099695;
    /**
     * Upper-case names such as account_HEADER_COLOR come before account_black because ASCII
     * capitals sort below lower-case letters, and the numbering follows that order: 2131099696
     * here, 2131099700 for account_black.
     */
    public static final int account_HEADER_COLOR = 2131099696;
    public static final int account_HEADER_TEXT_COLOR = 2131099697;
    public static final int account_NEGATIVE_ACTION_COLOR = 2131099698;
    public static final int account_POSITIVE_ACTION_COLOR = 2131099699;
    public static final int account_black = 2131099700;
    public static final int account_colorAccent = 2131099701;
    public static final int account_dark_gray = 2131099702;
    public static final int account_darker_gray = 2131099703;
    public static final int account_gray = 2131099704;
    public static final int account_light_gray = 2131099705;
    public static final int account_red = 2131099706;
    public static final int account_white = 2131099707;
    /**
     * The sequence breaks here: account_white holds 2131099707 and this field 2131099710, so no
     * field in this class uses 2131099708 or 2131099709, and code must not step from one constant
     * to the next by adding one.
     */
    public static final int background_floating_material_dark = 2131099710;
    public static final int background_floating_material_light = 2131099711;
    public static final int background_material_dark = 2131099712;
    public static final int background_material_light = 2131099713;
    /**
     * blue_button_color sits alone between two gaps, 2131099713 above and 2131099720 below, so its
     * neighbours are three and four away rather than one.
     */
    public static final int blue_button_color = 2131099716;
    public static final int bright_foreground_disabled_material_dark = 2131099720;
    public static final int bright_foreground_disabled_material_light = 2131099721;
    public static final int bright_foreground_inverse_material_dark = 2131099722;
    public static final int bright_foreground_inverse_material_light = 2131099723;
    public static final int bright_foreground_material_dark = 2131099724;
    public static final int bright_foreground_material_light = 2131099725;
    public static final int browser_actions_bg_grey = 2131099727;
    public static final int browser_actions_divider_color = 2131099728;
    public static final int browser_actions_text_color = 2131099729;
    public static final int browser_actions_title_color = 2131099730;
    public static final int button_material_dark = 2131099732;
    public static final int button_material_light = 2131099733;
    /**
     * cardview_dark_background starts at 2131099748, fifteen above button_material_light at
     * 2131099733, the widest jump in this class after the one before material_blue_grey_800.
     */
    public static final int cardview_dark_background = 2131099748;
    public static final int cardview_light_background = 2131099749;
    public static final int cardview_shadow_end_color = 2131099750;
    public static final int cardview_shadow_start_color = 2131099751;
    /**
     * common_google_signin_btn_text_dark and common_google_signin_btn_text_light also exist in
     * DrawableResources with other values (2131230882 and 2131230887), so code that static-imports
     * both classes on demand must qualify these names; an unqualified use is ambiguous and fails
     * to compile.
     */
    public static final int common_google_signin_btn_text_dark = 2131099764;
    public static final int common_google_signin_btn_text_dark_default = 2131099765;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099766;
    public static final int common_google_signin_btn_text_dark_focused = 2131099767;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099768;
    public static final int common_google_signin_btn_text_light = 2131099769;
    public static final int common_google_signin_btn_text_light_default = 2131099770;
    public static final int common_google_signin_btn_text_light_disabled = 2131099771;
    public static final int common_google_signin_btn_text_light_focused = 2131099772;
    public static final int common_google_signin_btn_text_light_pressed = 2131099773;
    /**
     * This field ends a run of eleven consecutive values starting at 2131099764; the next field,
     * design_bottom_navigation_shadow_color, jumps to 2131099780.
     */
    public static final int common_google_signin_btn_tint = 2131099774;
    public static final int design_bottom_navigation_shadow_color = 2131099780;
    public static final int design_default_color_primary = 2131099781;
    public static final int design_default_color_primary_dark = 2131099782;
    public static final int design_error = 2131099783;
    public static final int design_fab_shadow_end_color = 2131099784;
    public static final int design_fab_shadow_mid_color = 2131099785;
    public static final int design_fab_shadow_start_color = 2131099786;
    public static final int design_fab_stroke_end_inner_color = 2131099787;
    public static final int design_fab_stroke_end_outer_color = 2131099788;
    public static final int design_fab_stroke_top_inner_color = 2131099789;
    public static final int design_fab_stroke_top_outer_color = 2131099790;
    public static final int design_snackbar_background_color = 2131099791;
    public static final int design_tint_password_toggle = 2131099792;
    /**
     * dim_foreground_disabled_material_dark takes 2131099795 after design_tint_password_toggle at
     * 2131099792, another gap of three.
     */
    public static final int dim_foreground_disabled_material_dark = 2131099795;
    public static final int dim_foreground_disabled_material_light = 2131099796;
    public static final int dim_foreground_material_dark = 2131099797;
    public static final int dim_foreground_material_light = 2131099798;
    public static final int error_color_material_dark = 2131099799;
    public static final int error_color_material_light = 2131099800;
    public static final int foreground_material_dark = 2131099801;
    public static final int foreground_material_light = 2131099802;
    public static final int green_color_picker = 2131099805;
    public static final int highlighted_text_material_dark = 2131099806;
    public static final int highlighted_text_material_light = 2131099807;
    /**
     * material_blue_grey_800 takes 2131099823 after highlighted_text_material_light at 2131099807,
     * a gap of sixteen, the largest among these fields.
     */
    public static final int material_blue_grey_800 = 2131099823;
    public static final int material_blue_grey_900 = 2131099824;
    public static final int material_blue_grey_950 = 2131099825;
    public static final int material_deep_teal_200 = 2131099826;
    public static final int material_deep_teal_500 = 2131099827;
    public static final int material_grey_100 = 2131099828;
    public static final int material_grey_300 = 2131099829;
    /**
     * material_grey_50 lands at 2131099830, between grey_300 and grey_600, because names are
     * compared character by character and '5' sorts after '3'; the number suffixes carry no
     * numeric order in the values.
     */
    public static final int material_grey_50 = 2131099830;
    public static final int material_grey_600 = 2131099831;
    public static final int material_grey_800 = 2131099832;
    public static final int material_grey_850 = 2131099833;
    public static final int material_grey_900 = 2131099834;
    /**
     * From here to notification_material_background_media_default_color the 29 fields are
     * consecutive, 2131099836 to 2131099864, after a skip over 2131099835.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099836;
    public static final int mtrl_bottom_nav_item_tint = 2131099837;
    public static final int mtrl_btn_bg_color_disabled = 2131099838;
    public static final int mtrl_btn_bg_color_selector = 2131099839;
    public static final int mtrl_btn_ripple_color = 2131099840;
    public static final int mtrl_btn_stroke_color_selector = 2131099841;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099842;
    public static final int mtrl_btn_text_color_disabled = 2131099843;
    public static final int mtrl_btn_text_color_selector = 2131099844;
    public static final int mtrl_btn_transparent_bg_color = 2131099845;
    public static final int mtrl_chip_background_color = 2131099846;
    public static final int mtrl_chip_close_icon_tint = 2131099847;
    public static final int mtrl_chip_ripple_color = 2131099848;
    public static final int mtrl_chip_text_color = 2131099849;
    public static final int mtrl_fab_ripple_color = 2131099850;
    public static final int mtrl_scrim_color = 2131099851;
    public static final int mtrl_tabs_colored_ripple_color = 2131099852;
    public static final int mtrl_tabs_icon_color_selector = 2131099853;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099854;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099855;
    public static final int mtrl_tabs_ripple_color = 2131099856;
    public static final int mtrl_text_btn_text_color_selector = 2131099857;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099858;
    public static final int mtrl_textinput_disabled_color = 2131099859;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099860;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099861;
    public static final int notification_action_color_filter = 2131099862;
    public static final int notification_icon_bg_color = 2131099863;
    public static final int notification_material_background_media_default_color = 2131099864;
    /**
     * primary_dark_material_dark (2131099866) sorts before primary_material_dark (2131099868)
     * because 'd' precedes 'm' at the first differing character.
     */
    public static final int primary_dark_material_dark = 2131099866;
    public static final int primary_dark_material_light = 2131099867;
    public static final int primary_material_dark = 2131099868;
    public static final int primary_material_light = 2131099869;
    public static final int primary_text_default_material_dark = 2131099870;
    public static final int primary_text_default_material_light = 2131099871;
    public static final int primary_text_disabled_material_dark = 2131099872;
    public static final int primary_text_disabled_material_light = 2131099873;
    /**
     * ripple_material_dark at 2131099878 follows primary_text_disabled_material_light at
     * 2131099873, so the four values between them belong to no field here.
     */
    public static final int ripple_material_dark = 2131099878;
    public static final int ripple_material_light = 2131099879;
    public static final int secondary_text_default_material_dark = 2131099880;
    public static final int secondary_text_default_material_light = 2131099881;
    public static final int secondary_text_disabled_material_dark = 2131099882;
    public static final int secondary_text_disabled_material_light = 2131099883;
    /**
     * snack_bar_positive_color at 2131099885 is set off by one-value gaps on both sides, with
     * 2131099883 above and 2131099887 below.
     */
    public static final int snack_bar_positive_color = 2131099885;
    public static final int switch_thumb_disabled_material_dark = 2131099887;
    public static final int switch_thumb_disabled_material_light = 2131099888;
    public static final int switch_thumb_material_dark = 2131099889;
    public static final int switch_thumb_material_light = 2131099890;
    public static final int switch_thumb_normal_material_dark = 2131099891;
    public static final int switch_thumb_normal_material_light = 2131099892;
    /**
     * The tooltip pair keeps the dark-then-light order at 2131099895 and 2131099896.
     */
    public static final int tooltip_background_dark = 2131099895;
    public static final int tooltip_background_light = 2131099896;
    /**
     * The viewfinder_ fields close the class at 2131099899 to 2131099901, so the 232 values from
     * 2131099670 to 2131099901 hold 161 fields.
     */
    public static final int viewfinder_border = 2131099899;
    public static final int viewfinder_laser = 2131099900;
    public static final int viewfinder_mask = 2131099901;
}
