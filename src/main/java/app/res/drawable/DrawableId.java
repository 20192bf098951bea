/*
 * Maps 424 names to fixed int identifiers, held as public static final fields on a final class
 * that has no methods and keeps no state, so other code can name each entry by a field instead of
 * a bare number. Every value shares the high 16 bits 0x7f08 and differs only in the low 16 bits,
 * which rise strictly from 0x0007 at the top to 0x01b2 at the bottom, so no two names share a
 * number. Names run in character order, and the numbers follow that order, not any digits inside a
 * name. No call order matters, since every field is a constant fixed at compile time.
 */
package app.res.drawable;

/**
 * Being final, the class cannot be subclassed; it declares no constructor, so Java supplies a
 * public no-argument one, but an instance would hold nothing because every member is static.
 */
public final class DrawableId {
  /**
   * Each initializer is a constant expression, so javac copies the literal into every class that
   * reads the field; after changing a number here, each class that uses it must be recompiled or
   * it keeps the old value. In decimal, 0x7f080000 is 2130706432 + 524288 = 2131230720, so this
   * value prints as 2131230727.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

  /**
   * Because the top byte 0x7f is below 0x80, every value here is a positive int, so plain int
   * comparison and sorting agree with the hex order written in this class.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080008;

  /**
   * A plain int carries no type of its own, so the compiler cannot tell one of these from any
   * other int. As constants they can serve as case labels in a switch, and since the values
   * strictly rise down the class, no two of them would clash as labels.
   */
  public static final int abc_btn_borderless_material = 0x7f080009;

  public static final int abc_btn_check_material = 0x7f08000a;

  /**
   * Names sort by characters, not by number: this _000 entry is 0x000b and the _015 entry on the
   * next line is 0x000c, one apart even though their suffixes differ by fifteen.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;

  public static final int abc_btn_colored_material = 0x7f08000d;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000e;

  public static final int abc_btn_radio_material = 0x7f08000f;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080010;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080011;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080012;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080013;

  /**
   * abc_cab sorts after every abc_btn name because 'c' follows 'b' at the fifth character, which
   * is why the low bits continue at 0x0014 straight after 0x0013.
   */
  public static final int abc_cab_background_internal_bg = 0x7f080014;

  public static final int abc_cab_background_top_material = 0x7f080015;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080016;

  public static final int abc_control_background_material = 0x7f080017;

  public static final int abc_dialog_material_background = 0x7f080018;

  public static final int abc_edit_text_material = 0x7f080019;

  public static final int abc_ic_ab_back_material = 0x7f08001a;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001b;

  public static final int abc_ic_clear_material = 0x7f08001c;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001d;

  public static final int abc_ic_go_search_api_material = 0x7f08001e;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001f;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080020;

  public static final int abc_ic_menu_overflow_material = 0x7f080021;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080022;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080023;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080024;

  public static final int abc_ic_search_api_material = 0x7f080025;

  /**
   * The three star_black sizes come before the star_half ones because 'b' precedes 'h'; within
   * each group the sizes run 16, 36, 48, an order that matches both character and numeric order.
   */
  public static final int abc_ic_star_black_16dp = 0x7f080026;

  public static final int abc_ic_star_black_36dp = 0x7f080027;

  public static final int abc_ic_star_black_48dp = 0x7f080028;

  public static final int abc_ic_star_half_black_16dp = 0x7f080029;

  public static final int abc_ic_star_half_black_36dp = 0x7f08002a;

  public static final int abc_ic_star_half_black_48dp = 0x7f08002b;

  public static final int abc_ic_voice_search_api_material = 0x7f08002c;

  public static final int abc_item_background_holo_dark = 0x7f08002d;

  public static final int abc_item_background_holo_light = 0x7f08002e;

  public static final int abc_list_divider_material = 0x7f08002f;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080030;

  public static final int abc_list_focused_holo = 0x7f080031;

  public static final int abc_list_longpressed_holo = 0x7f080032;

  public static final int abc_list_pressed_holo_dark = 0x7f080033;

  public static final int abc_list_pressed_holo_light = 0x7f080034;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080035;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080036;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080037;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080038;

  public static final int abc_list_selector_holo_dark = 0x7f080039;

  public static final int abc_list_selector_holo_light = 0x7f08003a;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003b;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003c;

  public static final int abc_ratingbar_indicator_material = 0x7f08003d;

  public static final int abc_ratingbar_material = 0x7f08003e;

  public static final int abc_ratingbar_small_material = 0x7f08003f;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080040;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080041;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080042;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080043;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080044;

  public static final int abc_seekbar_thumb_material = 0x7f080045;

  public static final int abc_seekbar_tick_mark_material = 0x7f080046;

  public static final int abc_seekbar_track_material = 0x7f080047;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080048;

  public static final int abc_spinner_textfield_background_material = 0x7f080049;

  public static final int abc_switch_thumb_material = 0x7f08004a;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004b;

  public static final int abc_tab_indicator_material = 0x7f08004c;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004d;

  public static final int abc_text_cursor_material = 0x7f08004e;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004f;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080050;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080051;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080052;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080053;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080054;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080055;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080056;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080057;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080058;

  public static final int abc_textfield_search_material = 0x7f080059;

  public static final int abc_vector_test = 0x7f08005a;

  /**
   * account_ entries follow all abc_ entries since the second character 'b' sorts before 'c'; the
   * first of them sits at 0x005b, one past abc_vector_test at 0x005a, so the two groups share one
   * unbroken run of numbers.
   */
  public static final int account_back_arrow = 0x7f08005b;

  public static final int account_blue_tick = 0x7f08005c;

  public static final int account_btn_selector = 0x7f08005d;

  public static final int account_corner_radius = 0x7f08005e;

  public static final int account_rounded_btn = 0x7f08005f;

  public static final int account_rounded_btn_unsel = 0x7f080060;

  public static final int account_setting_edit_box = 0x7f080061;

  public static final int action_search_backgound = 0x7f080062;

  public static final int add = 0x7f080063;

  public static final int aligncenter = 0x7f080064;

  public static final int alignleft = 0x7f080065;

  public static final int alignright = 0x7f080066;

  public static final int arrow_right_white = 0x7f080067;

  public static final int arrow_rotation = 0x7f080068;

  public static final int arrow_white = 0x7f080069;

  /**
   * The at group shows the suffix rule plainly: at is 0x006a, at_1 is 0x006b, and at_10 comes next
   * at 0x006c, ahead of at_2 at 0x006d, because '1' sorts before '2'. So at_n is not at + n; each
   * one must be looked up by name.
   */
  public static final int at = 0x7f08006a;

  public static final int at_1 = 0x7f08006b;

  public static final int at_10 = 0x7f08006c;

  public static final int at_2 = 0x7f08006d;

  public static final int at_3 = 0x7f08006e;

  public static final int at_4 = 0x7f08006f;

  public static final int at_5 = 0x7f080070;

  public static final int at_6 = 0x7f080071;

  public static final int at_7 = 0x7f080072;

  public static final int at_8 = 0x7f080073;

  /**
   * at_9 ends the group at 0x0074; a loop over at_1 to at_10 cannot add its counter to a base
   * value and must instead list the ten fields in the order it needs.
   */
  public static final int at_9 = 0x7f080074;

  /**
   * attach_delete lands after at_9 because '_' (0x5F) sorts before 't' (0x74), so every at_ name
   * comes before any att name.
   */
  public static final int attach_delete = 0x7f080075;

  public static final int authenticate = 0x7f080076;

  public static final int avd_hide_password = 0x7f080077;

  public static final int avd_show_password = 0x7f080078;

  /**
   * back_arrow precedes background by the same rule, since at the fifth character '_' sorts before
   * 'g'. background_circle then follows background because a name sorts right after its own
   * prefix.
   */
  public static final int back_arrow = 0x7f080079;

  public static final int background = 0x7f08007a;

  public static final int background_circle = 0x7f08007b;

  public static final int badge = 0x7f08007c;

  public static final int badge_small = 0x7f08007d;

  public static final int bg_circle_email = 0x7f08007e;

  public static final int bg_circle_selected = 0x7f08007f;

  public static final int bg_circle_today = 0x7f080080;

  public static final int bg_diver = 0x7f080081;

  public static final int bg_edittext_icon = 0x7f080082;

  public static final int blue_button_selector = 0x7f080083;

  public static final int blue_circle = 0x7f080084;

  public static final int blue_circle_contact = 0x7f080085;

  public static final int blue_tick = 0x7f080086;

  /**
   * bold here (0x0087) and ic_bold (0x00dc) are separate constants with separate numbers; the same
   * holds for italic, underline and strikethrough and their ic_ forms, so swapping one for the
   * other compiles but picks a different entry.
   */
  public static final int bold = 0x7f080087;

  public static final int calendar_bg_selector = 0x7f080088;

  public static final int camera = 0x7f080089;

  public static final int cartoon_man_in_love = 0x7f08008a;

  public static final int cartoon_man_is_smoking = 0x7f08008b;

  public static final int cartoon_man_is_urinating = 0x7f08008c;

  public static final int cartoon_man_laughing = 0x7f08008d;

  public static final int cartoon_man_with_flower_bouquet = 0x7f08008e;

  public static final int check = 0x7f08008f;

  public static final int check_green = 0x7f080090;

  public static final int check_mark = 0x7f080091;

  public static final int checkbox_selector = 0x7f080092;

  public static final int chips_edittext_gb = 0x7f080093;

  public static final int circular_progress_drawable = 0x7f080094;

  public static final int common_button_sel = 0x7f080095;

  public static final int common_button_selector = 0x7f080096;

  public static final int common_button_unsel = 0x7f080097;

  public static final int common_full_open_on_phone = 0x7f080098;

  /**
   * The signin group holds eighteen entries, nine for icon and nine for text; each nine runs dark,
   * its focused, normal and normal_background forms, then disabled, then light and its three
   * forms, because 'a' sorts before 'i' and 'i' before 'l'.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f080099;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f08009a;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f08009b;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08009c;

  public static final int common_google_signin_btn_icon_disabled = 0x7f08009d;

  public static final int common_google_signin_btn_icon_light = 0x7f08009e;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f08009f;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f0800a0;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800a1;

  public static final int common_google_signin_btn_text_dark = 0x7f0800a2;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f0800a3;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f0800a4;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800a5;

  public static final int common_google_signin_btn_text_disabled = 0x7f0800a6;

  public static final int common_google_signin_btn_text_light = 0x7f0800a7;

  public static final int common_google_signin_btn_text_light_focused = 0x7f0800a8;

  public static final int common_google_signin_btn_text_light_normal = 0x7f0800a9;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800aa;

  public static final int corner_radius_blue = 0x7f0800ab;

  public static final int corner_radius_rectangle = 0x7f0800ac;

  public static final int corner_radius_unsel = 0x7f0800ad;

  public static final int cursor = 0x7f0800ae;

  public static final int cursor_pipe = 0x7f0800af;

  public static final int custom_calendar_bg_selector = 0x7f0800b0;

  /**
   * design_ entries follow custom_calendar_bg_selector because 'c' sorts before 'd', and they take
   * 0x00b1 to 0x00b6 with no break.
   */
  public static final int design_bottom_navigation_item_background = 0x7f0800b1;

  public static final int design_fab_background = 0x7f0800b2;

  public static final int design_ic_visibility = 0x7f0800b3;

  public static final int design_ic_visibility_off = 0x7f0800b4;

  public static final int design_password_eye = 0x7f0800b5;

  public static final int design_snackbar_background = 0x7f0800b6;

  public static final int edit_box = 0x7f0800b7;

  public static final int edit_text_box = 0x7f0800b8;

  public static final int edit_text_box_white = 0x7f0800b9;

  public static final int emoji = 0x7f0800ba;

  public static final int emptyview_background = 0x7f0800bb;

  public static final int end_date_selected_bg = 0x7f0800bc;

  public static final int end_date_today_selected_bg = 0x7f0800bd;

  public static final int fontface = 0x7f0800be;

  public static final int fontsize = 0x7f0800bf;

  public static final int foregroundcolor = 0x7f0800c0;

  public static final int googleg_disabled_color_18 = 0x7f0800c1;

  public static final int googleg_standard_color_18 = 0x7f0800c2;

  public static final int gray_circle = 0x7f0800c3;

  public static final int green_badge = 0x7f0800c4;

  public static final int horizontal_divider = 0x7f0800c5;

  public static final int horizontal_space = 0x7f0800c6;

  public static final int hr = 0x7f0800c7;

  public static final int ic_action_app_menu = 0x7f0800c8;

  public static final int ic_action_delete = 0x7f0800c9;

  public static final int ic_action_filter = 0x7f0800ca;

  public static final int ic_action_filter_selected = 0x7f0800cb;

  public static final int ic_add_attach = 0x7f0800cc;

  public static final int ic_align_center = 0x7f0800cd;

  public static final int ic_align_left = 0x7f0800ce;

  public static final int ic_align_right = 0x7f0800cf;

  public static final int ic_app_doc = 0x7f0800d0;

  public static final int ic_app_mywork = 0x7f0800d1;

  public static final int ic_app_qchat = 0x7f0800d2;

  public static final int ic_app_qnote = 0x7f0800d3;

  public static final int ic_arrow_down_icon = 0x7f0800d4;

  public static final int ic_arrow_redo = 0x7f0800d5;

  public static final int ic_arrow_undo = 0x7f0800d6;

  public static final int ic_attach_file = 0x7f0800d7;

  public static final int ic_audio_file_icon = 0x7f0800d8;

  public static final int ic_bluetooth_connected_icon = 0x7f0800d9;

  public static final int ic_bluetooth_icon = 0x7f0800da;

  public static final int ic_bluetooth_searching_icon = 0x7f0800db;

  public static final int ic_bold = 0x7f0800dc;

  public static final int ic_brush_icon = 0x7f0800dd;

  public static final int ic_content_copy = 0x7f0800de;

  public static final int ic_crop = 0x7f0800df;

  public static final int ic_delete_trash_icon = 0x7f0800e0;

  public static final int ic_document = 0x7f0800e1;

  public static final int ic_edit = 0x7f0800e2;

  public static final int ic_eraser = 0x7f0800e3;

  public static final int ic_extension_gif = 0x7f0800e4;

  public static final int ic_extension_jpg = 0x7f0800e5;

  public static final int ic_extension_mp4 = 0x7f0800e6;

  public static final int ic_extension_png = 0x7f0800e7;

  public static final int ic_favorite_checked = 0x7f0800e8;

  public static final int ic_favorite_unchecked = 0x7f0800e9;

  public static final int ic_finger_authentication = 0x7f0800ea;

  public static final int ic_fingerprinticon_success = 0x7f0800eb;

  public static final int ic_fingureprint_error = 0x7f0800ec;

  public static final int ic_flash_off = 0x7f0800ed;

  public static final int ic_flash_on = 0x7f0800ee;

  public static final int ic_folder = 0x7f0800ef;

  public static final int ic_fp_40px = 0x7f0800f0;

  public static final int ic_has_survey = 0x7f0800f1;

  public static final int ic_header_about = 0x7f0800f2;

  public static final int ic_home_icon = 0x7f0800f3;

  public static final int ic_insert_link_black_48dp = 0x7f0800f4;

  public static final int ic_italic = 0x7f0800f5;

  public static final int ic_keyboard_icon = 0x7f0800f6;

  /**
   * ic_launcher is 0x00f7 and ic_link below is 0x00fa, so the low bits skip two values and no
   * constant in this class holds 0x7f0800f8 or 0x7f0800f9. Counting positions from the first field
   * stops giving the right number from here on.
   */
  public static final int ic_launcher = 0x7f0800f7;

  public static final int ic_link = 0x7f0800fa;

  public static final int ic_list_1 = 0x7f0800fb;

  public static final int ic_list_3 = 0x7f0800fc;

  public static final int ic_local_folder_icon = 0x7f0800fd;

  public static final int ic_localfile_icon = 0x7f0800fe;

  /**
   * ic_localfile_icon at 0x00fe is followed by ic_more_vert_icon at 0x0100, skipping 0x00ff. The
   * low bits now need more than one byte, which changes nothing about the layout because the low
   * half spans 16 bits and the prefix 0x7f08 stays the same.
   */
  public static final int ic_more_vert_icon = 0x7f080100;

  public static final int ic_mtrl_chip_checked_black = 0x7f080101;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080102;

  public static final int ic_mtrl_chip_close_circle = 0x7f080103;

  public static final int ic_mw_arrow_right = 0x7f080104;

  /**
   * ic_mw_arrow_right is 0x0104 and ic_not_listed_location here is 0x0106, a third gap; with the
   * two earlier ones, four numbers in 0x0007 to 0x01b2 carry no field, which is how 428 possible
   * values give 424 constants.
   */
  public static final int ic_not_listed_location = 0x7f080106;

  public static final int ic_notification_icon = 0x7f080107;

  public static final int ic_order_down = 0x7f080108;

  public static final int ic_order_up = 0x7f080109;

  public static final int ic_overflow_menu = 0x7f08010a;

  public static final int ic_preview = 0x7f08010b;

  public static final int ic_private_device = 0x7f08010c;

  public static final int ic_qrcode = 0x7f08010d;

  public static final int ic_qrcode_image = 0x7f08010e;

  public static final int ic_remove_attach_icon = 0x7f08010f;

  public static final int ic_scrubber_normal = 0x7f080110;

  public static final int ic_sd_card_icon = 0x7f080111;

  public static final int ic_signature = 0x7f080112;

  public static final int ic_storage_icon = 0x7f080113;

  public static final int ic_strikethrough = 0x7f080114;

  public static final int ic_susanblackblue = 0x7f080115;

  public static final int ic_text_fileds_icon = 0x7f080116;

  public static final int ic_tick = 0x7f080117;

  public static final int ic_trash = 0x7f080118;

  public static final int ic_unclaim = 0x7f080119;

  public static final int ic_unclaim_filled = 0x7f08011a;

  public static final int ic_underline = 0x7f08011b;

  public static final int ic_video = 0x7f08011c;

  public static final int image = 0x7f08011d;

  /**
   * image_place_holder (0x011e) and image_placeholder (0x011f) differ only by one underscore yet
   * are distinct entries; '_' sorts before 'h', which puts the underscored name first, so the
   * exact spelling decides which number is used.
   */
  public static final int image_place_holder = 0x7f08011e;

  public static final int image_placeholder = 0x7f08011f;

  public static final int indentleft = 0x7f080120;

  public static final int indentright = 0x7f080121;

  public static final int information = 0x7f080122;

  public static final int italic = 0x7f080123;

  public static final int item_background = 0x7f080124;

  public static final int item_divider = 0x7f080125;

  public static final int keyboard = 0x7f080126;

  public static final int link = 0x7f080127;

  public static final int listbullet = 0x7f080128;

  public static final int listnumber = 0x7f080129;

  /**
   * middle_date_selected_bg sits one below its _middle_today variant because a name sorts right
   * before its extensions; the start_ and end_ pairs likewise sit one apart with the plain name
   * first, though there 's' before 't' decides the order instead of a prefix.
   */
  public static final int middle_date_selected_bg = 0x7f08012a;

  public static final int middle_date_selected_bg_middle_today = 0x7f08012b;

  public static final int msg_unread = 0x7f08012c;

  public static final int mtrl_snackbar_background = 0x7f08012d;

  public static final int mtrl_tabs_default_indicator = 0x7f08012e;

  public static final int mw_ic_arrow = 0x7f08012f;

  public static final int mw_ic_arrow_back = 0x7f080130;

  public static final int mw_ic_back = 0x7f080131;

  public static final int mw_ic_camera = 0x7f080132;

  public static final int mw_ic_check = 0x7f080133;

  public static final int mw_ic_check_box_blank = 0x7f080134;

  public static final int mw_ic_check_box_checked = 0x7f080135;

  public static final int mw_ic_checkbox = 0x7f080136;

  public static final int mw_ic_checked = 0x7f080137;

  public static final int mw_ic_placeholder = 0x7f080138;

  public static final int mw_ic_radio_button = 0x7f080139;

  public static final int mw_scrubber_control_selector = 0x7f08013a;

  public static final int nav_button_normal_shape = 0x7f08013b;

  public static final int nav_button_pressed_shape = 0x7f08013c;

  public static final int nav_button_selector = 0x7f08013d;

  public static final int navigation_empty_icon = 0x7f08013e;

  public static final int notification_action_background = 0x7f08013f;

  public static final int notification_background = 0x7f080140;

  public static final int notification_bg = 0x7f080141;

  public static final int notification_bg_low = 0x7f080142;

  public static final int notification_bg_low_normal = 0x7f080143;

  public static final int notification_bg_low_pressed = 0x7f080144;

  public static final int notification_bg_normal = 0x7f080145;

  public static final int notification_bg_normal_pressed = 0x7f080146;

  public static final int notification_icon_background = 0x7f080147;

  public static final int notification_template_icon_bg = 0x7f080148;

  public static final int notification_template_icon_low_bg = 0x7f080149;

  public static final int notification_tile_bg = 0x7f08014a;

  public static final int notify_panel_notification_icon_bg = 0x7f08014b;

  /**
   * order_up (0x014c) is distinct from ic_order_up (0x0109), and only the ic_ form has an
   * order_down partner, ic_order_down at 0x0108.
   */
  public static final int order_up = 0x7f08014c;

  public static final int photos = 0x7f08014d;

  public static final int play = 0x7f08014e;

  public static final int pre_task = 0x7f08014f;

  public static final int progress_drawable = 0x7f080150;

  public static final int que_mandatory = 0x7f080151;

  public static final int quote = 0x7f080152;

  public static final int radio_button = 0x7f080153;

  public static final int red_badge = 0x7f080154;

  public static final int red_circle = 0x7f080155;

  public static final int reply_msg = 0x7f080156;

  public static final int rounded_corner = 0x7f080157;

  public static final int search_edit_text_box = 0x7f080158;

  public static final int section_divider = 0x7f080159;

  public static final int seek_bar_line_holo_light = 0x7f08015a;

  public static final int seek_bar_line_primary = 0x7f08015b;

  public static final int settings = 0x7f08015c;

  public static final int shadow_w_r3_s2 = 0x7f08015d;

  public static final int solid_down_arrow = 0x7f08015e;

  public static final int start_date_selected_bg = 0x7f08015f;

  public static final int start_date_today_selected_bg = 0x7f080160;

  public static final int strikethrough = 0x7f080161;

  public static final int subscript = 0x7f080162;

  public static final int superscript = 0x7f080163;

  public static final int tab_more = 0x7f080164;

  public static final int tab_more_selected = 0x7f080165;

  public static final int tab_search = 0x7f080166;

  public static final int tab_selector_more = 0x7f080167;

  public static final int tooltip_frame_dark = 0x7f080168;

  public static final int tooltip_frame_light = 0x7f080169;

  public static final int underline = 0x7f08016a;

  public static final int unlink = 0x7f08016b;

  public static final int vertical_divider = 0x7f08016c;

  public static final int vertical_space = 0x7f08016d;

  public static final int video = 0x7f08016e;

  /**
   * The wx_48 block holds two series of fifteen, _1_ and _2_, each in character order: _1_1 is
   * 0x016f, _1_10 through _1_15 take 0x0170 to 0x0175, and _1_2 only arrives at 0x0176. Measured
   * from _1_1, suffix k sits at offset 0 for k = 1, k - 9 for k from 10 to 15, and k + 5 for k
   * from 2 to 9, so _1_9 is 0x016f + 14 = 0x017d.
   */
  public static final int wx_48_48_48_1_1 = 0x7f08016f;

  public static final int wx_48_48_48_1_10 = 0x7f080170;

  public static final int wx_48_48_48_1_11 = 0x7f080171;

  public static final int wx_48_48_48_1_12 = 0x7f080172;

  public static final int wx_48_48_48_1_13 = 0x7f080173;

  public static final int wx_48_48_48_1_14 = 0x7f080174;

  public static final int wx_48_48_48_1_15 = 0x7f080175;

  public static final int wx_48_48_48_1_2 = 0x7f080176;

  public static final int wx_48_48_48_1_3 = 0x7f080177;

  public static final int wx_48_48_48_1_4 = 0x7f080178;

  public static final int wx_48_48_48_1_5 = 0x7f080179;

  public static final int wx_48_48_48_1_6 = 0x7f08017a;

  public static final int wx_48_48_48_1_7 = 0x7f08017b;

  public static final int wx_48_48_48_1_8 = 0x7f08017c;

  public static final int wx_48_48_48_1_9 = 0x7f08017d;

  /**
   * The _2_ series starts at 0x017e and repeats the same layout, so each _2_k sits exactly fifteen
   * above _1_k; for example _2_10 is 0x017f against _1_10 at 0x0170.
   */
  public static final int wx_48_48_48_2_1 = 0x7f08017e;

  public static final int wx_48_48_48_2_10 = 0x7f08017f;

  public static final int wx_48_48_48_2_11 = 0x7f080180;

  public static final int wx_48_48_48_2_12 = 0x7f080181;

  public static final int wx_48_48_48_2_13 = 0x7f080182;

  public static final int wx_48_48_48_2_14 = 0x7f080183;

  public static final int wx_48_48_48_2_15 = 0x7f080184;

  public static final int wx_48_48_48_2_2 = 0x7f080185;

  public static final int wx_48_48_48_2_3 = 0x7f080186;

  public static final int wx_48_48_48_2_4 = 0x7f080187;

  public static final int wx_48_48_48_2_5 = 0x7f080188;

  public static final int wx_48_48_48_2_6 = 0x7f080189;

  public static final int wx_48_48_48_2_7 = 0x7f08018a;

  public static final int wx_48_48_48_2_8 = 0x7f08018b;

  public static final int wx_48_48_48_2_9 = 0x7f08018c;

  /**
   * wx_56 follows wx_48 because '5' sorts after '4'; its first entry 0x018d is thirty above
   * wx_48_48_48_1_1 at 0x016f, and both its series keep the same internal layout, so each wx_56
   * constant is exactly thirty above the wx_48 one with the same suffix.
   */
  public static final int wx_56_56_56_1_1 = 0x7f08018d;

  public static final int wx_56_56_56_1_10 = 0x7f08018e;

  public static final int wx_56_56_56_1_11 = 0x7f08018f;

  public static final int wx_56_56_56_1_12 = 0x7f080190;

  public static final int wx_56_56_56_1_13 = 0x7f080191;

  public static final int wx_56_56_56_1_14 = 0x7f080192;

  public static final int wx_56_56_56_1_15 = 0x7f080193;

  public static final int wx_56_56_56_1_2 = 0x7f080194;

  public static final int wx_56_56_56_1_3 = 0x7f080195;

  public static final int wx_56_56_56_1_4 = 0x7f080196;

  public static final int wx_56_56_56_1_5 = 0x7f080197;

  public static final int wx_56_56_56_1_6 = 0x7f080198;

  public static final int wx_56_56_56_1_7 = 0x7f080199;

  public static final int wx_56_56_56_1_8 = 0x7f08019a;

  public static final int wx_56_56_56_1_9 = 0x7f08019b;

  public static final int wx_56_56_56_2_1 = 0x7f08019c;

  public static final int wx_56_56_56_2_10 = 0x7f08019d;

  public static final int wx_56_56_56_2_11 = 0x7f08019e;

  public static final int wx_56_56_56_2_12 = 0x7f08019f;

  public static final int wx_56_56_56_2_13 = 0x7f0801a0;

  public static final int wx_56_56_56_2_14 = 0x7f0801a1;

  public static final int wx_56_56_56_2_15 = 0x7f0801a2;

  public static final int wx_56_56_56_2_2 = 0x7f0801a3;

  public static final int wx_56_56_56_2_3 = 0x7f0801a4;

  public static final int wx_56_56_56_2_4 = 0x7f0801a5;

  public static final int wx_56_56_56_2_5 = 0x7f0801a6;

  public static final int wx_56_56_56_2_6 = 0x7f0801a7;

  public static final int wx_56_56_56_2_7 = 0x7f0801a8;

  public static final int wx_56_56_56_2_8 = 0x7f0801a9;

  public static final int wx_56_56_56_2_9 = 0x7f0801aa;

  /**
   * wx_d names use single digits only, so character order equals numeric order here and wx_d_k is
   * 0x01aa + k, giving 0x01ab for k = 1.
   */
  public static final int wx_d_1 = 0x7f0801ab;

  public static final int wx_d_2 = 0x7f0801ac;

  public static final int wx_d_3 = 0x7f0801ad;

  public static final int wx_d_4 = 0x7f0801ae;

  public static final int wx_d_5 = 0x7f0801af;

  public static final int wx_d_6 = 0x7f0801b0;

  public static final int wx_d_7 = 0x7f0801b1;

  /**
   * wx_d_8 is the last and largest value, 0x7f0801b2, which is 2131230720 + 434 = 2131231154 in
   * decimal; every other constant lies between 2131230727 and this value.
   */
  public static final int wx_d_8 = 0x7f0801b2;
}
