/*
 * Declares 153 int constants listed in ASCII name order, their values rising along that order from
 * 2131230727 to 2131231081. That span is disjoint from the ranges in ColorResources,
 * BooleanResources and ArrayResources, so a value here is never equal to one declared in those
 * classes. Each field is a compile-time constant copied into the code that reads it, so changing
 * one needs the readers recompiled. The numbering is dense at the start and sparse after
 * account_setting_edit_box.
 */
package app.resources;

/**
 * Like the other resource classes it has only static members; a reader writes
 * DrawableResources.settings and gets 2131231068.
 */
public final class DrawableResources {
    /**
     * The first 91 fields, down to account_setting_edit_box at 2131230817, are consecutive, so
     * within that run each value is the previous one plus one.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    /**
     * Suffixes such as _000 and _015 sort as text, so abc_btn_check_to_on_mtrl_000 (2131230731)
     * comes right after abc_btn_check_material and before the _015 field (2131230732).
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;
    public static final int abc_btn_colored_material = 2131230733;
    public static final int abc_btn_default_mtrl_shape = 2131230734;
    public static final int abc_btn_radio_material = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230736;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230738;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230739;
    public static final int abc_cab_background_internal_bg = 2131230740;
    public static final int abc_cab_background_top_material = 2131230741;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230742;
    public static final int abc_control_background_material = 2131230743;
    public static final int abc_dialog_material_background = 2131230744;
    public static final int abc_edit_text_material = 2131230745;
    public static final int abc_ic_ab_back_material = 2131230746;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230747;
    public static final int abc_ic_clear_material = 2131230748;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230749;
    public static final int abc_ic_go_search_api_material = 2131230750;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230751;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230752;
    public static final int abc_ic_menu_overflow_material = 2131230753;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230754;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230755;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230756;
    public static final int abc_ic_search_api_material = 2131230757;
    /**
     * The three abc_ic_star_black fields take 2131230758 to 2131230760 before the star_half fields
     * start at 2131230761, since 'b' sorts before 'h'; within each group 16dp, 36dp and 48dp
     * follow as text.
     */
    public static final int abc_ic_star_black_16dp = 2131230758;
    public static final int abc_ic_star_black_36dp = 2131230759;
    public static final int abc_ic_star_black_48dp = 2131230760;
    public static final int abc_ic_star_half_black_16dp = 2131230761;
    public static final int abc_ic_star_half_black_36dp = 2131230762;
    public static final int abc_ic_star_half_black_48dp = 2131230763;
    public static final int abc_ic_voice_search_api_material = 2131230764;
    public static final int abc_item_background_holo_dark = 2131230765;
    public static final int abc_item_background_holo_light = 2131230766;
    public static final int abc_list_divider_material = 2131230767;
    public static final int abc_list_divider_mtrl_alpha = 2131230768;
    public static final int abc_list_focused_holo = 2131230769;
    public static final int abc_list_longpressed_holo = 2131230770;
    public static final int abc_list_pressed_holo_dark = 2131230771;
    public static final int abc_list_pressed_holo_light = 2131230772;
    /**
     * abc_list_selector_background_transition_holo_dark precedes
     * abc_list_selector_disabled_holo_dark because 'b' is less than 'd', giving 2131230773 and
     * 2131230775 with the light variant between them.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230773;
    public static final int abc_list_selector_background_transition_holo_light = 2131230774;
    public static final int abc_list_selector_disabled_holo_dark = 2131230775;
    public static final int abc_list_selector_disabled_holo_light = 2131230776;
    public static final int abc_list_selector_holo_dark = 2131230777;
    public static final int abc_list_selector_holo_light = 2131230778;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230779;
    public static final int abc_popup_background_mtrl_mult = 2131230780;
    public static final int abc_ratingbar_indicator_material = 2131230781;
    public static final int abc_ratingbar_material = 2131230782;
    public static final int abc_ratingbar_small_material = 2131230783;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230785;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230786;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230787;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230788;
    public static final int abc_seekbar_thumb_material = 2131230789;
    public static final int abc_seekbar_tick_mark_material = 2131230790;
    public static final int abc_seekbar_track_material = 2131230791;
    public static final int abc_spinner_mtrl_am_alpha = 2131230792;
    public static final int abc_spinner_textfield_background_material = 2131230793;
    public static final int abc_switch_thumb_material = 2131230794;
    public static final int abc_switch_track_mtrl_alpha = 2131230795;
    public static final int abc_tab_indicator_material = 2131230796;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230797;
    /**
     * abc_text_cursor_material (2131230798) and the abc_text_select_handle fields come before
     * abc_textfield_activated_mtrl_alpha (2131230805) because '_' is ASCII 95 and 'f' is 102.
     */
    public static final int abc_text_cursor_material = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230799;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230804;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230805;
    public static final int abc_textfield_default_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_material = 2131230809;
    public static final int abc_vector_test = 2131230810;
    public static final int account_back_arrow = 2131230811;
    public static final int account_blue_tick = 2131230812;
    public static final int account_btn_selector = 2131230813;
    public static final int account_corner_radius = 2131230814;
    /**
     * account_rounded_btn (2131230815) precedes account_rounded_btn_unsel (2131230816) because a
     * name that is a prefix of another sorts first.
     */
    public static final int account_rounded_btn = 2131230815;
    public static final int account_rounded_btn_unsel = 2131230816;
    public static final int account_setting_edit_box = 2131230817;
    /**
     * arrow_white jumps to 2131230825 from 2131230817 above, ending the dense run; no field here
     * holds 2131230818 through 2131230824, so adding one to a constant does not reliably yield
     * another.
     */
    public static final int arrow_white = 2131230825;
    public static final int attach_delete = 2131230837;
    public static final int authenticate = 2131230838;
    public static final int avd_hide_password = 2131230839;
    public static final int avd_show_password = 2131230840;
    /**
     * common_full_open_on_phone at 2131230872 follows avd_show_password at 2131230840, a gap of
     * 32.
     */
    public static final int common_full_open_on_phone = 2131230872;
    public static final int common_google_signin_btn_icon_dark = 2131230873;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230874;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230875;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230876;
    public static final int common_google_signin_btn_icon_disabled = 2131230877;
    public static final int common_google_signin_btn_icon_light = 2131230878;
    public static final int common_google_signin_btn_icon_light_focused = 2131230879;
    public static final int common_google_signin_btn_icon_light_normal = 2131230880;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230881;
    /**
     * This name and common_google_signin_btn_text_light also appear in ColorResources at
     * 2131099764 and 2131099769; the class name is what tells them apart in source, and the
     * differing values tell them apart at run time.
     */
    public static final int common_google_signin_btn_text_dark = 2131230882;
    public static final int common_google_signin_btn_text_dark_focused = 2131230883;
    public static final int common_google_signin_btn_text_dark_normal = 2131230884;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230885;
    public static final int common_google_signin_btn_text_disabled = 2131230886;
    public static final int common_google_signin_btn_text_light = 2131230887;
    public static final int common_google_signin_btn_text_light_focused = 2131230888;
    public static final int common_google_signin_btn_text_light_normal = 2131230889;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230890;
    /**
     * corner_radius_rectangle sorts after all common_ names since 'r' follows 'm' at the third
     * letter, and sits at 2131230892 with one unused value below and four above.
     */
    public static final int corner_radius_rectangle = 2131230892;
    public static final int design_bottom_navigation_item_background = 2131230897;
    public static final int design_fab_background = 2131230898;
    public static final int design_ic_visibility = 2131230899;
    public static final int design_ic_visibility_off = 2131230900;
    public static final int design_password_eye = 2131230901;
    public static final int design_snackbar_background = 2131230902;
    /**
     * The two googleg_ fields take 2131230913 and 2131230914, after ten values above
     * design_snackbar_background (2131230902) that no field here holds.
     */
    public static final int googleg_disabled_color_18 = 2131230913;
    public static final int googleg_standard_color_18 = 2131230914;
    public static final int horizontal_divider = 2131230917;
    /**
     * ic_finger_authentication opens at 2131230954, 37 above horizontal_divider at 2131230917, the
     * widest jump in this class; names are compared character by character, so
     * ic_fingureprint_error comes last of the three, 'u' following 'e'.
     */
    public static final int ic_finger_authentication = 2131230954;
    public static final int ic_fingerprinticon_success = 2131230955;
    public static final int ic_fingureprint_error = 2131230956;
    public static final int ic_flash_off = 2131230957;
    public static final int ic_flash_on = 2131230958;
    /**
     * ic_fp_40px at 2131230960 skips 2131230959 after ic_flash_on.
     */
    public static final int ic_fp_40px = 2131230960;
    /**
     * The three ic_mtrl_chip fields run 2131230977 to 2131230979 after sixteen unused values above
     * ic_fp_40px.
     */
    public static final int ic_mtrl_chip_checked_black = 2131230977;
    public static final int ic_mtrl_chip_checked_circle = 2131230978;
    public static final int ic_mtrl_chip_close_circle = 2131230979;
    /**
     * ic_qrcode_image at 2131230990 is set off by ten unused values below and thirty above, before
     * mtrl_snackbar_background at 2131231021.
     */
    public static final int ic_qrcode_image = 2131230990;
    public static final int mtrl_snackbar_background = 2131231021;
    public static final int mtrl_tabs_default_indicator = 2131231022;
    public static final int navigation_empty_icon = 2131231038;
    /**
     * notification_action_background (2131231039) and notification_bg (2131231041) leave
     * 2131231040 unused here; from notification_bg on, the eleven values up to 2131231051 are
     * consecutive.
     */
    public static final int notification_action_background = 2131231039;
    public static final int notification_bg = 2131231041;
    /**
     * notification_bg_low sorts before notification_bg_low_normal because a prefix comes first,
     * and the bg_low fields precede the bg_normal ones since 'l' comes before 'n'.
     */
    public static final int notification_bg_low = 2131231042;
    public static final int notification_bg_low_normal = 2131231043;
    public static final int notification_bg_low_pressed = 2131231044;
    public static final int notification_bg_normal = 2131231045;
    public static final int notification_bg_normal_pressed = 2131231046;
    public static final int notification_icon_background = 2131231047;
    public static final int notification_template_icon_bg = 2131231048;
    public static final int notification_template_icon_low_bg = 2131231049;
    public static final int notification_tile_bg = 2131231050;
    public static final int notify_panel_notification_icon_bg = 2131231051;
    /**
     * settings stands alone at 2131231068, seventeen above notify_panel_notification_icon_bg and
     * twelve below tooltip_frame_dark.
     */
    public static final int settings = 2131231068;
    /**
     * The two tooltip_frame fields close the class at 2131231080 and 2131231081, the
     * dark-before-light pairing again differing by one.
     */
    public static final int tooltip_frame_dark = 2131231080;
    public static final int tooltip_frame_light = 2131231081;
}
