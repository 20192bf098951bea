/*
 * Declares a flat table of named `int` identifiers and nothing else. The class has no methods,
 * only the static initializer. Most constants get their value where they are declared, but some
 * are blank finals that the static block fills in once, when the class is first initialized. Read
 * together, the values rise by one as the names go up in character-code order. Uppercase names
 * come before lowercase ones, and digits come before the underscore. Other code only reads these
 * fields; none of them can change after initialization.
 */
package app.res.drawable;

/**
 * Every member is `public static final int`, so the class carries no instance state, and no field
 * can be reassigned after the static block finishes.
 */
public final class StringRes {
    /**
     * Names are ordered by character code, not by the number they contain. `'0'` (48) comes before
     * `'_'` (95), so `A10_FAQ` through `A14_FAQ` hold 2131755008 to 2131755012, ahead of `A1_FAQ`.
     */
    public static final int A10_FAQ = 2131755008;
    public static final int A11_FAQ = 2131755009;
    public static final int A12_FAQ = 2131755010;
    public static final int A13_FAQ = 2131755011;
    public static final int A14_FAQ = 2131755012;
    /**
     * Stepping from one numbered entry to the next by adding 1 works only inside a run of the same
     * digit count. `A1_FAQ` + 1 is `A2_FAQ` (2131755014), but `A9_FAQ` + 1 is 2131755022, which is
     * `ABOUT_EMAIL_TEXT`, not `A10_FAQ`. Code that picks an entry by its number should map numbers
     * to fields instead.
     */
    public static final int A1_FAQ = 2131755013;
    public static final int A2_FAQ = 2131755014;
    public static final int A3_FAQ = 2131755015;
    public static final int A4_FAQ = 2131755016;
    public static final int A5_FAQ = 2131755017;
    public static final int A6_FAQ = 2131755018;
    public static final int A7_FAQ = 2131755019;
    public static final int A8_FAQ = 2131755020;
    /**
     * `A9_FAQ` closes the A-numbered run because `'9'` (57) sorts before `'B'` (66), so
     * `ABOUT_EMAIL_TEXT` takes the next value.
     */
    public static final int A9_FAQ = 2131755021;
    public static final int ABOUT_EMAIL_TEXT = 2131755022;
    public static final int ACCESS_FORBIDDEN = 2131755023;
    public static final int ACCESS_FORBIDDEN_MSG = 2131755024;
    public static final int ACCOUNT_ENTER_PRODUCT_KEY = 2131755025;
    public static final int ACCOUNT_LOGIN_SCHEME = 2131755026;
    public static final int ACTION_INITIATED = 2131755027;
    public static final int ADD = 2131755028;
    public static final int ADD_DOMAIN = 2131755029;
    public static final int ADD_TAG = 2131755030;
    public static final int ADD_URL = 2131755031;
    public static final int ALERT_MESSAGE_FINGUREPRINT = 2131755032;
    public static final int ALERT_TITLE_FINGUREPRINT = 2131755033;
    /**
     * `ALL` (2131755034), `ALLOW_CHROME_TAB_LOGIN_ENABLED` (2131755035), `ALL_IMAGE` (2131755036)
     * and `ALL_STORES` (2131755037) show the ordering rule. A name that is a prefix comes first,
     * and `'O'` (79) sorts before `'_'` (95).
     */
    public static final int ALL = 2131755034;
    /**
     * A blank final, assigned only in the static block. Unlike the initialized fields, it is not a
     * compile-time constant. Other classes read it at run time, which triggers initialization of
     * this class. It also cannot serve as a `switch` case label or an annotation value, where Java
     * demands a constant expression.
     */
    public static final int ALLOW_CHROME_TAB_LOGIN_ENABLED;
    public static final int ALL_IMAGE;
    /**
     * An initialized field like this one is a compile-time constant, so its value is copied into
     * every class that uses it. After a change, those classes must be recompiled or they keep the
     * old number.
     */
    public static final int ALL_STORES = 2131755037;
    public static final int APPLICATION_VERSION = 2131755038;
    public static final int APPLY = 2131755039;
    public static final int APP_NOT_FOUND = 2131755040;
    public static final int ART_CLEAR = 2131755041;
    public static final int ART_DOMAIN = 2131755042;
    public static final int ART_DUPLIACTE_DOMAIN = 2131755043;
    public static final int ART_ERROR;
    /**
     * 2131755045 lies between `ART_ERROR` (2131755044) and this value, and no field here holds it.
     * Any value added must not equal one already present, or two names would compare equal.
     */
    public static final int ASK_EMAIL_INFO = 2131755046;
    public static final int ASK_EMAIL_REDIRECT = 2131755047;
    public static final int ATTACHMENT = 2131755048;
    public static final int ATTACH_MAXSIZE_VALIDATE;
    public static final int AUTHENTICATION_CONFIRMATION_MSG = 2131755050;
    public static final int AUTHORIZE = 2131755051;
    public static final int BRUSH_COLOR = 2131755052;
    public static final int BRUSH_SIZE = 2131755053;
    public static final int CAMERA = 2131755054;
    public static final int CAMERA_PERMISSION;
    /**
     * `CANCEL` and the lowercase `cancel` further down are separate fields with different values
     * (2131755056 and 2131755340), because Java names are case-sensitive. Picking the wrong one
     * yields a different identifier.
     */
    public static final int CANCEL;
    public static final int CATEGORY = 2131755057;
    public static final int CHK_LOG_OUT;
    public static final int CHOOSE = 2131755059;
    public static final int CLEAR = 2131755060;
    public static final int CLEAR_DATA = 2131755061;
    public static final int CLOSE = 2131755062;
    public static final int COMPLETE;
    public static final int COMPLETE_ACTION_USING;
    public static final int COMPOSE_MESSAGE = 2131755065;
    public static final int COMPRESS = 2131755066;
    public static final int CONFIGURE_BRUSH = 2131755067;
    public static final int CONFIRM = 2131755068;
    public static final int CONFIRM_ACTION = 2131755069;
    public static final int CONFIRM_PASS = 2131755070;
    public static final int CONTENT = 2131755071;
    public static final int COPY = 2131755072;
    public static final int COPY_CLIP_MESSAGE = 2131755073;
    public static final int CORP_LOGIN = 2131755074;
    public static final int DAS_REGISTRATION_CODE;
    public static final int DAS_URL = 2131755076;
    public static final int DELETE = 2131755077;
    public static final int DELETE_CONFIRM = 2131755078;
    public static final int DEPARTMENT = 2131755079;
    public static final int DEPT_VIEW = 2131755080;
    public static final int DESCRIPTION = 2131755081;
    public static final int DESELECT_ALL = 2131755082;
    public static final int DETAILS = 2131755083;
    public static final int DISPLAY_TEXT = 2131755084;
    public static final int DOC_BROWSER;
    public static final int DOMAIN_KEY = 2131755086;
    public static final int DOMAIN_KEYS;
    public static final int DONE = 2131755088;
    public static final int DONT_HAVE_QR_CODE = 2131755089;
    public static final int DONT_SEND = 2131755090;
    public static final int DOWNLOAD;
    public static final int DOWNLOADED = 2131755092;
    public static final int DOWNLOADING;
    public static final int DOWNLOAD_ERROR;
    public static final int EDIT = 2131755095;
    public static final int EDIT_APPLICATION_URL = 2131755096;
    public static final int EDIT_CROP_CHANGES_SAVE;
    public static final int EDIT_DAS_URL = 2131755098;
    public static final int EDIT_GROUP = 2131755099;
    public static final int EDIT_IMAGE_SAVED_SUCCESSFULLY;
    public static final int EDIT_ROTATE_CHANGES_SAVE;
    public static final int EMAIL = 2131755102;
    public static final int EMAIL_LOGS = 2131755103;
    public static final int ENABLE_PROXY;
    public static final int ENTER_APPLICATION_URL = 2131755105;
    public static final int ENTER_DOMAIN = 2131755106;
    public static final int ERROR;
    public static final int EXEC_LEVEL = 2131755108;
    public static final int EXPIRES_BY = 2131755109;
    public static final int EXTEND_SESSION_MSG;
    public static final int EXTEND_SESSION_TITLE;
    public static final int FAQ = 2131755112;
    public static final int FAVORITE = 2131755113;
    public static final int FIELD_MANDATORY = 2131755114;
    public static final int FILE = 2131755115;
    public static final int FILE_BROWSE;
    public static final int FILE_DOWNLOADING;
    public static final int FILE_EXTERNAL_STORAGE;
    public static final int FILE_INTERNAL_STORAGE;
    public static final int FILE_MUSIC;
    public static final int FILE_NOT_AVAILABLE;
    public static final int FILE_PICTURES = 2131755122;
    public static final int FILE_RECENT;
    public static final int FILE_VIDEO;
    public static final int FILE_WRITE_ERROR;
    public static final int FINGERPRINT_DESCRIPTION = 2131755126;
    public static final int FINGERPRINT_HINT = 2131755127;
    public static final int FINGERPRINT_NOT_RECOGNIZED = 2131755128;
    public static final int FINGERPRINT_NOT_SUPPORTED = 2131755129;
    public static final int FINGERPRINT_PERMISSION_NOT_ENABLED = 2131755130;
    public static final int FINGERPRINT_REGISTER_ONE = 2131755131;
    public static final int FINGERPRINT_SUCCESS = 2131755132;
    public static final int FORWARD = 2131755133;
    public static final int GALLERY = 2131755134;
    /**
     * `GALLERY` is 2131755134 and `GROUPS` is 2131755137, so the two values between them belong to
     * no field here.
     */
    public static final int GROUPS = 2131755137;
    public static final int HIERARCHY = 2131755138;
    public static final int INCOMING = 2131755139;
    public static final int INVALID_DATE;
    public static final int INVALID_FILE_FORMAT;
    public static final int LANGUAGE = 2131755143;
    public static final int LIBRARY_VERSION = 2131755144;
    public static final int LINK = 2131755145;
    public static final int LOADING_MESSAGE = 2131755146;
    public static final int LOADING_MESSAGE_SECOND = 2131755147;
    public static final int LOADING_TITLE;
    public static final int LOCKSCREEN_NOT_ENABLED = 2131755152;
    public static final int LOGIN_FAIL = 2131755153;
    /**
     * `LOGOUT` (2131755154), `LOGOUT_SUCCESS_MSG` (2131755155) and `LOG_EMAIL_ADDRESS`
     * (2131755156) follow the same rule, since `'O'` sorts before `'_'`.
     */
    public static final int LOGOUT;
    public static final int LOGOUT_SUCCESS_MSG = 2131755155;
    public static final int LOG_EMAIL_ADDRESS;
    public static final int LOG_FILES_PATH;
    /**
     * After `LOG_FILES_PATH` (2131755157) the next value used is 2131755160, leaving two values
     * unassigned in this class.
     */
    public static final int MANUALLY_ENTER_PRODUCT_KEY = 2131755160;
    public static final int MAX_ATTACH_MSG;
    public static final int MODEULE_NOT_FOUND;
    public static final int MY_VIEW = 2131755164;
    public static final int NETWORK_NOT_AVAI;
    /**
     * Like `YES`, this is a blank final set in the static block, to 2131755166. From the next
     * value the sequence resumes at 2131755170 with `NO_APPLICATION_INSTALLED`.
     */
    public static final int NO;
    public static final int NO_APPLICATION_INSTALLED;
    public static final int NO_DATA_MSG = 2131755171;
    public static final int NO_INTERNET_MESSAGE = 2131755172;
    public static final int NO_ITEM_SELECTED = 2131755173;
    public static final int NO_LOGS_PRESENT = 2131755174;
    public static final int NO_MODULE_ERROR = 2131755175;
    public static final int NO_SUPP_APP_MSG;
    /**
     * `OK` (2131755177) and the lowercase `ok` (2131755448) are distinct fields with distinct
     * values.
     */
    public static final int OK;
    public static final int OPACITY = 2131755178;
    public static final int OPTIONS = 2131755179;
    public static final int ORGANIZATION = 2131755180;
    public static final int ORG_LEVEL = 2131755181;
    public static final int PASS_MATCH_ERR = 2131755182;
    public static final int PICTURE;
    public static final int PLEASE_SELECT = 2131755185;
    public static final int PREF_PROXY_PORT_LABEL = 2131755186;
    public static final int PREF_PROXY_URL_LABEL = 2131755187;
    public static final int PREVIEW = 2131755188;
    public static final int PROCEED;
    public static final int PROFILE = 2131755190;
    public static final int PROFILE_IMAGE;
    /**
     * The Q-series repeats the A-series layout, 10 to 14 first and then 1 to 9. Each `Q`n value is
     * exactly 184 above `A`n: `Q1_FAQ` 2131755197 minus `A1_FAQ` 2131755013 is 184, and the same
     * holds from `Q10_FAQ`/`A10_FAQ` to `Q9_FAQ`/`A9_FAQ`.
     */
    public static final int Q10_FAQ = 2131755192;
    public static final int Q11_FAQ = 2131755193;
    public static final int Q12_FAQ = 2131755194;
    public static final int Q13_FAQ = 2131755195;
    public static final int Q14_FAQ = 2131755196;
    public static final int Q1_FAQ = 2131755197;
    public static final int Q2_FAQ = 2131755198;
    public static final int Q3_FAQ = 2131755199;
    public static final int Q4_FAQ = 2131755200;
    public static final int Q5_FAQ = 2131755201;
    public static final int Q6_FAQ = 2131755202;
    public static final int Q7_FAQ = 2131755203;
    public static final int Q8_FAQ = 2131755204;
    public static final int Q9_FAQ = 2131755205;
    public static final int QNOTE_ADD_CRITERIA = 2131755206;
    public static final int QNOTE_ADD_GROUP = 2131755207;
    public static final int QNOTE_BCC = 2131755208;
    public static final int QNOTE_CC = 2131755209;
    public static final int QNOTE_CRITERIA_VALIDATION = 2131755210;
    public static final int QNOTE_TO = 2131755211;
    public static final int QR_SCANNING_INSTRUCTION = 2131755212;
    public static final int READ = 2131755213;
    public static final int REDIRECT_TO_LOGIN = 2131755214;
    public static final int REGISTRATION_CODE = 2131755215;
    public static final int REGISTRATION_FAILED_MSG = 2131755216;
    public static final int REPLY = 2131755217;
    public static final int REPORT_PROBLEM = 2131755218;
    public static final int RESET = 2131755219;
    public static final int RSP_DEFAULT_PROXY_PORT;
    public static final int RSP_DEFAULT_PROXY_URL;
    public static final int RSP_DEFAULT_SERVER_URL;
    public static final int SAVE = 2131755223;
    public static final int SAVED_SUCCESSFULLY = 2131755224;
    public static final int SAVE_EDITED_DAS_URL_MESSAGE = 2131755225;
    public static final int SAVE_TEMPLATE = 2131755226;
    public static final int SAVING;
    public static final int SCAN_CODE = 2131755228;
    public static final int SCAN_MANDATE_MESSAGE = 2131755229;
    public static final int SEARCH = 2131755230;
    public static final int SEARCH_RESULTS = 2131755231;
    public static final int SEARCH_TEXT = 2131755232;
    /**
     * `SELECTED` (2131755233), `SELECTED_STORES` (2131755234) and `SELECT_ALL` (2131755235) sort
     * this way because `'E'` (69) comes before `'_'` (95).
     */
    public static final int SELECTED = 2131755233;
    public static final int SELECTED_STORES = 2131755234;
    public static final int SELECT_ALL = 2131755235;
    public static final int SELECT_CORRECT_QR_CODE = 2131755236;
    public static final int SELECT_DOMAIN = 2131755237;
    public static final int SELECT_OPT = 2131755238;
    public static final int SELECT_UNIT = 2131755239;
    public static final int SEND = 2131755240;
    public static final int SEND_EMAIL_ERROR = 2131755241;
    public static final int SEND_MAIL = 2131755242;
    public static final int SERVER_URL = 2131755243;
    public static final int SESSION_EXPIRED_MSG;
    public static final int SESSION_EXPIRED_TITLE;
    public static final int SETTINGS;
    public static final int SHARE_LOGS = 2131755247;
    public static final int SHARE_VIA = 2131755248;
    public static final int SOURCE = 2131755249;
    public static final int SPECIFIC_STORES = 2131755250;
    public static final int SSL_CERTIFICATE_ERROR = 2131755251;
    public static final int STORAGE_ERROR;
    public static final int STORE_VIEW = 2131755253;
    public static final int SWITCH_DEPT_VIEW = 2131755254;
    /**
     * `SWITCH_DEPT_VIEW` is 2131755254 and this field is 2131755256. No field in the class holds
     * 2131755255.
     */
    public static final int TAKE_PICTURE = 2131755256;
    public static final int TEMPLATES = 2131755257;
    public static final int TEMPLATE_NAME = 2131755258;
    public static final int TITLE_PASSWORD = 2131755259;
    public static final int TITLE_USERID = 2131755260;
    public static final int TODAY = 2131755261;
    public static final int TRY_AGAIN = 2131755262;
    public static final int TYPE = 2131755263;
    public static final int UNIT = 2131755264;
    public static final int UPDATED_SUCCESSFULLY = 2131755265;
    public static final int UPDATE_ERROR = 2131755266;
    public static final int USER = 2131755267;
    public static final int USERS = 2131755268;
    public static final int VALID_SEARCH_TXT = 2131755269;
    public static final int VALID_URL = 2131755270;
    public static final int VERSIONS = 2131755271;
    public static final int VERSION_NAME = 2131755272;
    /**
     * `YES` (2131755273) is the last uppercase-initial name. The lowercase names start at the next
     * value, because every uppercase letter sorts before every lowercase one.
     */
    public static final int YES;
    public static final int abc_action_bar_home_description = 2131755274;
    public static final int abc_action_bar_up_description = 2131755275;
    public static final int abc_action_menu_overflow_description = 2131755276;
    public static final int abc_action_mode_done = 2131755277;
    public static final int abc_activity_chooser_view_see_all = 2131755278;
    public static final int abc_activitychooserview_choose_application = 2131755279;
    public static final int abc_capital_off = 2131755280;
    public static final int abc_capital_on = 2131755281;
    public static final int abc_font_family_body_1_material = 2131755282;
    public static final int abc_font_family_body_2_material = 2131755283;
    public static final int abc_font_family_button_material = 2131755284;
    public static final int abc_font_family_caption_material = 2131755285;
    public static final int abc_font_family_display_1_material = 2131755286;
    public static final int abc_font_family_display_2_material = 2131755287;
    public static final int abc_font_family_display_3_material = 2131755288;
    public static final int abc_font_family_display_4_material = 2131755289;
    public static final int abc_font_family_headline_material = 2131755290;
    public static final int abc_font_family_menu_material = 2131755291;
    public static final int abc_font_family_subhead_material = 2131755292;
    public static final int abc_font_family_title_material = 2131755293;
    public static final int abc_menu_alt_shortcut_label = 2131755294;
    public static final int abc_menu_ctrl_shortcut_label = 2131755295;
    public static final int abc_menu_delete_shortcut_label = 2131755296;
    public static final int abc_menu_enter_shortcut_label = 2131755297;
    public static final int abc_menu_function_shortcut_label = 2131755298;
    public static final int abc_menu_meta_shortcut_label = 2131755299;
    public static final int abc_menu_shift_shortcut_label = 2131755300;
    public static final int abc_menu_space_shortcut_label = 2131755301;
    public static final int abc_menu_sym_shortcut_label = 2131755302;
    public static final int abc_prepend_shortcut_label = 2131755303;
    public static final int abc_search_hint = 2131755304;
    public static final int abc_searchview_description_clear = 2131755305;
    public static final int abc_searchview_description_query = 2131755306;
    public static final int abc_searchview_description_search = 2131755307;
    public static final int abc_searchview_description_submit = 2131755308;
    public static final int abc_searchview_description_voice = 2131755309;
    public static final int abc_shareactionprovider_share_with = 2131755310;
    public static final int abc_shareactionprovider_share_with_application = 2131755311;
    public static final int abc_toolbar_collapse_description = 2131755312;
    /**
     * Within the `account_` prefix, names continuing in uppercase (`account_FORMS` to
     * `account_RTM_SW_INBOX`) come before `account_configPreferences`, since `'R'` (82) sorts
     * before `'c'` (99).
     */
    public static final int account_FORMS = 2131755313;
    public static final int account_KERNEL_BUILD_VERSION = 2131755314;
    public static final int account_LIB_VERSION = 2131755315;
    public static final int account_RTM_CAL_A_CAL = 2131755316;
    public static final int account_RTM_CAL_B_CAL = 2131755317;
    public static final int account_RTM_CAL_LEADERSHIP = 2131755318;
    public static final int account_RTM_CAL_M_CAL = 2131755319;
    public static final int account_RTM_IN_FRM_RPT = 2131755320;
    public static final int account_RTM_IN_SWA_RPT = 2131755321;
    public static final int account_RTM_OFDVIEW = 2131755322;
    public static final int account_RTM_REPT = 2131755323;
    public static final int account_RTM_SW_CT = 2131755324;
    public static final int account_RTM_SW_INBOX = 2131755325;
    public static final int account_configPreferences = 2131755326;
    public static final int account_das_url = 2131755327;
    public static final int account_mwconfig_user_session = 2131755328;
    public static final int account_name = 2131755329;
    public static final int account_type = 2131755330;
    public static final int action_settings = 2131755331;
    /**
     * `app_name` (2131755332) sorts before `appbar_scrolling_view_behavior` (2131755333) because
     * `'_'` (95) comes before `'b'` (98). It is a blank final, so it reads as a field at run time
     * rather than being inlined.
     */
    public static final int app_name;
    public static final int appbar_scrolling_view_behavior = 2131755333;
    public static final int are_image_insert_hint = 2131755334;
    public static final int are_link_insert_hint = 2131755335;
    public static final int are_link_title = 2131755336;
    public static final int bottom_sheet_behavior = 2131755337;
    public static final int btn_attach_video = 2131755338;
    public static final int build_num;
    /**
     * This lowercase `cancel` holds 2131755340, separate from the uppercase `CANCEL`.
     */
    public static final int cancel = 2131755340;
    public static final int character_counter_content_description = 2131755341;
    public static final int character_counter_pattern = 2131755342;
    public static final int common_google_play_services_enable_button = 2131755343;
    public static final int common_google_play_services_enable_text = 2131755344;
    public static final int common_google_play_services_enable_title = 2131755345;
    public static final int common_google_play_services_install_button = 2131755346;
    public static final int common_google_play_services_install_text = 2131755347;
    public static final int common_google_play_services_install_title = 2131755348;
    public static final int common_google_play_services_notification_channel_name = 2131755349;
    public static final int common_google_play_services_notification_ticker = 2131755350;
    public static final int common_google_play_services_unknown_issue = 2131755351;
    public static final int common_google_play_services_unsupported_text = 2131755352;
    public static final int common_google_play_services_update_button = 2131755353;
    public static final int common_google_play_services_update_text = 2131755354;
    public static final int common_google_play_services_update_title = 2131755355;
    public static final int common_google_play_services_updating_text = 2131755356;
    public static final int common_google_play_services_wear_update_text = 2131755357;
    public static final int common_open_on_phone = 2131755358;
    public static final int common_signin_button_text = 2131755359;
    public static final int common_signin_button_text_long = 2131755360;
    public static final int display_build_num;
    public static final int dummy_content = 2131755362;
    public static final int fab_transformation_scrim_behavior = 2131755363;
    public static final int fab_transformation_sheet_behavior = 2131755364;
    public static final int hello_world = 2131755365;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755366;
    public static final int mtrl_chip_close_icon_content_description = 2131755367;
    public static final int mwconfig_ASSIGN_DUTY_MANGER = 2131755368;
    public static final int mwconfig_BROADCAST_SETUP = 2131755369;
    public static final int mwconfig_IS_APP_ONLINE = 2131755370;
    public static final int mwconfig_LANGUAGE_SETUP = 2131755371;
    public static final int mwconfig_PERM_ABOUT = 2131755372;
    public static final int mwconfig_PERM_ACT_ON_WALK = 2131755373;
    public static final int mwconfig_PERM_ACT_ON_WALK_TEMPLATE = 2131755374;
    public static final int mwconfig_PERM_CALENDAR = 2131755375;
    public static final int mwconfig_PERM_CONDUCT_WALK = 2131755376;
    public static final int mwconfig_PERM_DEPT_VIEW = 2131755377;
    public static final int mwconfig_PERM_ENABLE_ACT_NOW = 2131755378;
    /**
     * A blank final with value 2131755379, set in the static block. It sits between
     * `mwconfig_PERM_ENABLE_ACT_NOW` (2131755378) and `mwconfig_PERM_FORMS_AWAIT_APPROVAL`
     * (2131755380).
     */
    public static final int mwconfig_PERM_FORM;
    public static final int mwconfig_PERM_FORMS_AWAIT_APPROVAL = 2131755380;
    public static final int mwconfig_PERM_FORMS_AWAIT_AUTHORIZE = 2131755381;
    public static final int mwconfig_PERM_FORMS_PUBLISHED = 2131755382;
    public static final int mwconfig_PERM_FORMS_SUBMITTED = 2131755383;
    public static final int mwconfig_PERM_GENERAL_MESSAGES = 2131755384;
    public static final int mwconfig_PERM_INCOMING = 2131755385;
    public static final int mwconfig_PERM_MESSAGING = 2131755386;
    public static final int mwconfig_PERM_MY_ACCOUNT;
    public static final int mwconfig_PERM_MY_VIEW = 2131755388;
    public static final int mwconfig_PERM_OVERDUE = 2131755389;
    public static final int mwconfig_PERM_PAGE_REFRESH = 2131755390;
    public static final int mwconfig_PERM_SCHEDULE_WALK = 2131755391;
    public static final int mwconfig_PERM_SMART_SEARCH = 2131755392;
    public static final int mwconfig_PERM_STORE_PROJECTS = 2131755393;
    public static final int mwconfig_PERM_STORE_SUGGESTED_DATE_PROJECTS = 2131755394;
    public static final int mwconfig_PERM_STORE_VIEW = 2131755395;
    public static final int mwconfig_PERM_STORE_WALK;
    public static final int mwconfig_PERM_STORE_WALK_CAL = 2131755397;
    public static final int mwconfig_PERM_TASK_VIEW = 2131755398;
    public static final int mwconfig_REG_DEVICE_SETUP = 2131755399;
    public static final int mwconfig_SWITCH_DEPART = 2131755400;
    public static final int mwconfig_SWITCH_UNIT = 2131755401;
    public static final int mwconfig_URL_FILE = 2131755402;
    public static final int mwconfig_URL_FILE_DIR = 2131755403;
    public static final int mwconfig_VIEW_TYPE = 2131755404;
    public static final int mwconfig_comment_data = 2131755405;
    public static final int mwconfig_configPreferences = 2131755406;
    /**
     * This field and the next three are blank finals holding 2131755407 to 2131755410. Each is set
     * in the static block, so none can be used where a constant expression is required.
     */
    public static final int mwconfig_day_name_format;
    public static final int mwconfig_db_cipher;
    public static final int mwconfig_db_name;
    public static final int mwconfig_defaultPreferences;
    public static final int mwconfig_devicePreferences = 2131755411;
    public static final int mwconfig_device_registered_user_id = 2131755412;
    public static final int mwconfig_encryption = 2131755413;
    public static final int mwconfig_fcmPreferences = 2131755414;
    public static final int mwconfig_fcmToken = 2131755415;
    public static final int mwconfig_feed_details = 2131755416;
    public static final int mwconfig_fpPreferences = 2131755417;
    /**
     * `mwconfig_fp_List` and `mwconfig_fp_List_Size` come before `mwconfig_fp_domain_key` because
     * the uppercase `'L'` sorts before the lowercase `'d'`.
     */
    public static final int mwconfig_fp_List = 2131755418;
    public static final int mwconfig_fp_List_Size = 2131755419;
    public static final int mwconfig_fp_domain_key = 2131755420;
    public static final int mwconfig_fp_enabled = 2131755421;
    public static final int mwconfig_fp_fromSplash = 2131755422;
    public static final int mwconfig_fp_server_url = 2131755423;
    public static final int mwconfig_fp_user_id = 2131755424;
    public static final int mwconfig_from_nav_msg = 2131755425;
    /**
     * `mwconfig_isPrivateDevice` (2131755426) comes before `mwconfig_is_reply` (2131755427)
     * because `'P'` (80) sorts before `'_'` (95).
     */
    public static final int mwconfig_isPrivateDevice = 2131755426;
    public static final int mwconfig_is_reply = 2131755427;
    public static final int mwconfig_is_reply_all = 2131755428;
    public static final int mwconfig_iv = 2131755429;
    public static final int mwconfig_month_name_format;
    public static final int mwconfig_mw_su = 2131755431;
    public static final int mwconfig_pref_doc_server_url_key = 2131755432;
    public static final int mwconfig_pref_id_SSO_ENABLE = 2131755433;
    public static final int mwconfig_pref_id_domain_key = 2131755434;
    public static final int mwconfig_pref_kernel_url_key = 2131755435;
    public static final int mwconfig_pref_proxy_port_key = 2131755436;
    public static final int mwconfig_pref_proxy_url_key = 2131755437;
    public static final int mwconfig_pref_server_url_key = 2131755438;
    public static final int mwconfig_pref_version_name = 2131755439;
    public static final int mwconfig_pulse_image_content_description = 2131755440;
    public static final int mwconfig_questionNumber = 2131755441;
    public static final int mwconfig_store_work_image_content_description = 2131755442;
    public static final int mwconfig_subquestion_text = 2131755443;
    public static final int mwconfig_url_file_domain_key = 2131755444;
    public static final int mwconfig_url_file_sso_key = 2131755445;
    public static final int mwconfig_url_file_url_key = 2131755446;
    public static final int mwconfig_your_store_attr_list = 2131755447;
    /**
     * This lowercase `ok` is distinct from the uppercase `OK` and must not be swapped with it.
     */
    public static final int ok = 2131755448;
    public static final int password_toggle_content_description = 2131755449;
    public static final int path_password_eye = 2131755450;
    public static final int path_password_eye_mask_strike_through = 2131755451;
    public static final int path_password_eye_mask_visible = 2131755452;
    public static final int path_password_strike_through = 2131755453;
    public static final int save_to_local = 2131755454;
    public static final int search_menu_title = 2131755455;
    public static final int status_bar_notification_info_overflow = 2131755456;
    public static final int title_activity_are__video_player = 2131755457;
    /**
     * The largest value in the class, 2131755458. The run shown starts at 2131755008 with
     * `A10_FAQ`.
     */
    public static final int title_activity_default_image_preview = 2131755458;

    static {
        // 2131755035 falls between `ALL` (2131755034) and `ALL_IMAGE` (2131755036), matching the
        // field's place in the sorted sequence.
        ALLOW_CHROME_TAB_LOGIN_ENABLED = 2131755035;
        ALL_IMAGE = 2131755036;
        ART_ERROR = 2131755044;
        ATTACH_MAXSIZE_VALIDATE = 2131755049;
        CAMERA_PERMISSION = 2131755055;
        CANCEL = 2131755056;
        CHK_LOG_OUT = 2131755058;
        COMPLETE = 2131755063;
        COMPLETE_ACTION_USING = 2131755064;
        DAS_REGISTRATION_CODE = 2131755075;
        DOC_BROWSER = 2131755085;
        DOMAIN_KEYS = 2131755087;
        DOWNLOAD = 2131755091;
        DOWNLOADING = 2131755093;
        DOWNLOAD_ERROR = 2131755094;
        EDIT_CROP_CHANGES_SAVE = 2131755097;
        EDIT_IMAGE_SAVED_SUCCESSFULLY = 2131755100;
        EDIT_ROTATE_CHANGES_SAVE = 2131755101;
        ENABLE_PROXY = 2131755104;
        ERROR = 2131755107;
        EXTEND_SESSION_MSG = 2131755110;
        EXTEND_SESSION_TITLE = 2131755111;
        FILE_BROWSE = 2131755116;
        FILE_DOWNLOADING = 2131755117;
        FILE_EXTERNAL_STORAGE = 2131755118;
        FILE_INTERNAL_STORAGE = 2131755119;
        FILE_MUSIC = 2131755120;
        FILE_NOT_AVAILABLE = 2131755121;
        FILE_RECENT = 2131755123;
        FILE_VIDEO = 2131755124;
        FILE_WRITE_ERROR = 2131755125;
        INVALID_DATE = 2131755140;
        INVALID_FILE_FORMAT = 2131755141;
        LOADING_TITLE = 2131755148;
        LOGOUT = 2131755154;
        LOG_EMAIL_ADDRESS = 2131755156;
        LOG_FILES_PATH = 2131755157;
        MAX_ATTACH_MSG = 2131755161;
        MODEULE_NOT_FOUND = 2131755163;
        NETWORK_NOT_AVAI = 2131755165;
        // `NO` gets 2131755166, right after `NETWORK_NOT_AVAI` (2131755165), matching the sorted
        // sequence.
        NO = 2131755166;
        NO_APPLICATION_INSTALLED = 2131755170;
        NO_SUPP_APP_MSG = 2131755176;
        OK = 2131755177;
        PICTURE = 2131755184;
        PROCEED = 2131755189;
        PROFILE_IMAGE = 2131755191;
        RSP_DEFAULT_PROXY_PORT = 2131755220;
        RSP_DEFAULT_PROXY_URL = 2131755221;
        RSP_DEFAULT_SERVER_URL = 2131755222;
        SAVING = 2131755227;
        SESSION_EXPIRED_MSG = 2131755244;
        SESSION_EXPIRED_TITLE = 2131755245;
        SETTINGS = 2131755246;
        STORAGE_ERROR = 2131755252;
        YES = 2131755273;
        // The lowercase blank finals are assigned after all the uppercase ones, in the same order
        // their values take.
        app_name = 2131755332;
        build_num = 2131755339;
        display_build_num = 2131755361;
        mwconfig_PERM_FORM = 2131755379;
        mwconfig_PERM_MY_ACCOUNT = 2131755387;
        mwconfig_PERM_STORE_WALK = 2131755396;
        mwconfig_day_name_format = 2131755407;
        mwconfig_db_cipher = 2131755408;
        mwconfig_db_name = 2131755409;
        mwconfig_defaultPreferences = 2131755410;
        // The last assignment, 2131755430. `mwconfig_month_name_format` sits between `mwconfig_iv`
        // (2131755429) and `mwconfig_mw_su` (2131755431), since `"mo"` sorts before `"mw"`.
        mwconfig_month_name_format = 2131755430;
    }
}
