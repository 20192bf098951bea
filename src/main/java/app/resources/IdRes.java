/*
 * Maps the view ids this module looks up to the fields of the same name in the generated R.id.
 * Each constant only forwards an id, so a lookup such as findViewById with it returns null when
 * the current layout has no view with that id.
 */
package app.resources;

import com.valmeza.android.qcheck.R;

/**
 * Id resource ids this module reads, taken from the generated R.
 */
public final class IdRes {
    /**
     * Entries keep ASCII order of name, so within a name upper-case letters sort before lower-case
     * ones; for example dasUrlLayout sits before dasurl.
     */
    public static final int add_domain = R.id.add_domain;
    public static final int appversion = R.id.appversion;
    public static final int bottom_sheet_recyclerView = R.id.bottom_sheet_recyclerView;
    public static final int btn_flash = R.id.btn_flash;
    public static final int build_version_text = R.id.build_version_text;
    public static final int clearDataInnerLayout = R.id.clearDataInnerLayout;
    public static final int clearDataLayout = R.id.clearDataLayout;
    public static final int container = R.id.container;
    /**
     * dasUrlLayout, dasurl and edit_dasurl are three distinct ids, as are serverurl and
     * edit_serverurl, and registrationcode and edit_registrationcode; each must match the view it
     * was declared on.
     */
    public static final int dasUrlLayout = R.id.dasUrlLayout;
    public static final int dasurl = R.id.dasurl;
    public static final int domainLayout = R.id.domainLayout;
    public static final int domainList = R.id.domainList;
    public static final int domainkey = R.id.domainkey;
    public static final int edit_dasurl = R.id.edit_dasurl;
    public static final int edit_proxy_port = R.id.edit_proxy_port;
    public static final int edit_proxy_url = R.id.edit_proxy_url;
    public static final int edit_registrationcode = R.id.edit_registrationcode;
    public static final int edit_serverurl = R.id.edit_serverurl;
    public static final int emailLogInnerLayout = R.id.emailLogInnerLayout;
    public static final int emailLogLayout = R.id.emailLogLayout;
    public static final int faqBtn = R.id.faqBtn;
    public static final int ib_back_navigation = R.id.ib_back_navigation;
    public static final int ib_setting = R.id.ib_setting;
    public static final int instructionText = R.id.instructionText;
    public static final int iv_tick = R.id.iv_tick;
    public static final int languageLayout = R.id.languageLayout;
    public static final int languageSelector = R.id.languageSelector;
    public static final int login_again_btn = R.id.login_again_btn;
    public static final int login_out_txt = R.id.login_out_txt;
    public static final int manualProductKeyBtn = R.id.manualProductKeyBtn;
    public static final int pager = R.id.pager;
    public static final int progressLayout = R.id.progressLayout;
    public static final int proxyUrlLayout = R.id.proxyUrlLayout;
    public static final int qrCodeScanner = R.id.qrCodeScanner;
    public static final int qrScannerButton = R.id.qrScannerButton;
    public static final int registrationLayout = R.id.registrationLayout;
    public static final int registrationcode = R.id.registrationcode;
    public static final int scanCodeText = R.id.scanCodeText;
    public static final int scanOptionInnerLayout = R.id.scanOptionInnerLayout;
    public static final int scanOptionLayout = R.id.scanOptionLayout;
    public static final int scanOptionText = R.id.scanOptionText;
    public static final int selectedLanguage = R.id.selectedLanguage;
    public static final int serverurl = R.id.serverurl;
    /**
     * textMessage, title and toolbar also appear in app.res.drawable.IdRes, and title and toolbar
     * in app.switcher.ResIds as well; every copy reads the same R.id field, so all of them hold
     * one value.
     */
    public static final int textMessage = R.id.textMessage;
    public static final int title = R.id.title;
    public static final int title_text_view = R.id.title_text_view;
    public static final int toolbar = R.id.toolbar;
    public static final int tv_clear_data = R.id.tv_clear_data;
    public static final int tv_report_msg = R.id.tv_report_msg;
    public static final int tv_scan_msg = R.id.tv_scan_msg;
    public static final int undo_button = R.id.undo_button;
    public static final int urlLayout = R.id.urlLayout;
    /**
     * A new id added here must also be declared in a layout or ids resource, or R.id has no field
     * of that name and the line will not compile.
     */
    public static final int versionsLayout = R.id.versionsLayout;
}
