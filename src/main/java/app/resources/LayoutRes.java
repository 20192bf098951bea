/*
 * Collects the seven layout ids this module refers to, each forwarding the field of the same name
 * in the generated R.layout so code can name them without importing R; a renamed layout file
 * breaks its line at compile time.
 */
package app.resources;

import com.valmeza.android.qcheck.R;

/**
 * Layout resource ids this module reads, taken from the generated R.
 */
public final class LayoutRes {
    public static final int account_setting_row_item = R.layout.account_setting_row_item;
    public static final int activity_logout_receiver = R.layout.activity_logout_receiver;
    public static final int activity_qrcode_scanner = R.layout.activity_qrcode_scanner;
    public static final int activity_utils_setting = R.layout.activity_utils_setting;
    public static final int fragment_rflx_setting = R.layout.fragment_rflx_setting;
    public static final int qr_scan_option_item = R.layout.qr_scan_option_item;
    public static final int report_problem_bottom_sheet = R.layout.report_problem_bottom_sheet;
}
