/*
 * Collects, under names matching the generated R.string fields, the string ids this module passes
 * to resource lookups such as Context.getString, which returns the text for the current locale.
 * Each field only forwards an id; the text lives in the string resources, so changing a message
 * means editing those files, not this class.
 */
package app.resources;

import com.valmeza.android.qcheck.R;

/**
 * String resource ids this module reads, taken from the generated R.
 */
public final class ConfigStrings {
    /**
     * Entries are in ASCII order of name: every upper-case name comes first, then the lower-case
     * account_ and mwconfig_ names, because upper-case letters sort before lower-case ones.
     */
    public static final int ACCOUNT_LOGIN_SCHEME = R.string.ACCOUNT_LOGIN_SCHEME;
    public static final int ADD_DOMAIN = R.string.ADD_DOMAIN;
    public static final int APP_NOT_FOUND = R.string.APP_NOT_FOUND;
    public static final int ART_DOMAIN = R.string.ART_DOMAIN;
    public static final int ART_DUPLIACTE_DOMAIN = R.string.ART_DUPLIACTE_DOMAIN;
    public static final int ASK_EMAIL_REDIRECT = R.string.ASK_EMAIL_REDIRECT;
    public static final int CAMERA_PERMISSION = R.string.CAMERA_PERMISSION;
    /**
     * CANCEL and NO_APPLICATION_INSTALLED also appear in app.StringRes, and STORAGE_ERROR in
     * app.common.android.lib.StringRes; each copy reads the same R.string field, so the ids are
     * equal and either class gives the same text.
     */
    public static final int CANCEL = R.string.CANCEL;
    public static final int CONFIRM = R.string.CONFIRM;
    public static final int DAS_URL = R.string.DAS_URL;
    public static final int DELETE = R.string.DELETE;
    public static final int DOMAIN_KEY = R.string.DOMAIN_KEY;
    public static final int DOWNLOAD = R.string.DOWNLOAD;
    public static final int DOWNLOADED = R.string.DOWNLOADED;
    public static final int EDIT_APPLICATION_URL = R.string.EDIT_APPLICATION_URL;
    public static final int EDIT_DAS_URL = R.string.EDIT_DAS_URL;
    public static final int EMAIL = R.string.EMAIL;
    public static final int ENTER_APPLICATION_URL = R.string.ENTER_APPLICATION_URL;
    public static final int ENTER_DOMAIN = R.string.ENTER_DOMAIN;
    public static final int ERROR = R.string.ERROR;
    public static final int FINGERPRINT_NOT_SUPPORTED = R.string.FINGERPRINT_NOT_SUPPORTED;
    public static final int FINGERPRINT_PERMISSION_NOT_ENABLED = R.string.FINGERPRINT_PERMISSION_NOT_ENABLED;
    public static final int FINGERPRINT_REGISTER_ONE = R.string.FINGERPRINT_REGISTER_ONE;
    public static final int LOADING_TITLE = R.string.LOADING_TITLE;
    public static final int LOCKSCREEN_NOT_ENABLED = R.string.LOCKSCREEN_NOT_ENABLED;
    public static final int LOGIN_FAIL = R.string.LOGIN_FAIL;
    public static final int MANUALLY_ENTER_PRODUCT_KEY = R.string.MANUALLY_ENTER_PRODUCT_KEY;
    public static final int NO_APPLICATION_INSTALLED = R.string.NO_APPLICATION_INSTALLED;
    public static final int PREF_PROXY_PORT_LABEL = R.string.PREF_PROXY_PORT_LABEL;
    public static final int PREF_PROXY_URL_LABEL = R.string.PREF_PROXY_URL_LABEL;
    public static final int PROCEED = R.string.PROCEED;
    public static final int QR_SCANNING_INSTRUCTION = R.string.QR_SCANNING_INSTRUCTION;
    public static final int REGISTRATION_CODE = R.string.REGISTRATION_CODE;
    public static final int SAVE_EDITED_DAS_URL_MESSAGE = R.string.SAVE_EDITED_DAS_URL_MESSAGE;
    public static final int SCAN_CODE = R.string.SCAN_CODE;
    public static final int SCAN_MANDATE_MESSAGE = R.string.SCAN_MANDATE_MESSAGE;
    public static final int SELECT_CORRECT_QR_CODE = R.string.SELECT_CORRECT_QR_CODE;
    public static final int SEND_EMAIL_ERROR = R.string.SEND_EMAIL_ERROR;
    public static final int SEND_MAIL = R.string.SEND_MAIL;
    public static final int SERVER_URL = R.string.SERVER_URL;
    public static final int SETTINGS = R.string.SETTINGS;
    public static final int SHARE_LOGS = R.string.SHARE_LOGS;
    public static final int SHARE_VIA = R.string.SHARE_VIA;
    public static final int SSL_CERTIFICATE_ERROR = R.string.SSL_CERTIFICATE_ERROR;
    public static final int STORAGE_ERROR = R.string.STORAGE_ERROR;
    public static final int VALID_URL = R.string.VALID_URL;
    public static final int YES = R.string.YES;
    /**
     * Names from here on keep the lower-case prefixes of their resource names; like the rest they
     * are plain int ids to look up, not the strings themselves.
     */
    public static final int account_KERNEL_BUILD_VERSION = R.string.account_KERNEL_BUILD_VERSION;
    public static final int account_das_url = R.string.account_das_url;
    public static final int account_mwconfig_user_session = R.string.account_mwconfig_user_session;
    public static final int account_name = R.string.account_name;
    public static final int account_type = R.string.account_type;
    public static final int mwconfig_encryption = R.string.mwconfig_encryption;
    public static final int mwconfig_fpPreferences = R.string.mwconfig_fpPreferences;
    /**
     * mwconfig_fp_List and mwconfig_fp_List_Size are two separate resources; each is the id of one
     * string, and nothing in this class ties them together or holds a list.
     */
    public static final int mwconfig_fp_List = R.string.mwconfig_fp_List;
    public static final int mwconfig_fp_List_Size = R.string.mwconfig_fp_List_Size;
    public static final int mwconfig_fp_domain_key = R.string.mwconfig_fp_domain_key;
    public static final int mwconfig_fp_enabled = R.string.mwconfig_fp_enabled;
    public static final int mwconfig_fp_fromSplash = R.string.mwconfig_fp_fromSplash;
    public static final int mwconfig_fp_server_url = R.string.mwconfig_fp_server_url;
    public static final int mwconfig_fp_user_id = R.string.mwconfig_fp_user_id;
    /**
     * As with every field here, a resource missing under this name is caught at build time rather
     * than at lookup time, because the field reads R.string directly.
     */
    public static final int mwconfig_iv = R.string.mwconfig_iv;
}
