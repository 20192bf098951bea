/*
 * Checks resource wiring under Robolectric without starting any activity. The first test parses
 * src/main/res/values/public.xml relative to the working directory. For every public entry, its id
 * must resolve to the same name and type, and a same-named static int in one of the HOLDERS
 * classes must carry that id. The second test inflates each listed layout under AppTheme and
 * requires every listed view id to be found in it.
 */
package com.valmeza.android.qcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.lang.reflect.Field;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * Classes whose public static int fields hold resource ids by name; a pin passes when at least
     * one of them has a same-named field of the pin's package and type.
     */
    private static final Class<?>[] HOLDERS = {app.res.drawable.StringRes.class, app.res.drawable.ColorRes.class,
            app.res.drawable.DrawableId.class, app.res.drawable.BoolRes.class, app.resources.ColorResources.class,
            app.resources.DrawableResources.class, app.resources.BooleanResources.class, app.resources.ArrayResources.class};

    /** Every id pinned in public.xml is the one the numeric holders give, and resolves to that name. */
    @Test
    public void pinnedIdsMatchHoldersAndResolveToTheirNames() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        NodeList pins = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/res/values/public.xml")).getElementsByTagName("public");
        for (int i = 0; i < pins.getLength(); i++) {
            Element pin = (Element) pins.item(i);
            String name = pin.getAttribute("name");
            // Integer.decode accepts the hex form, so 0x7f0e0001 becomes 2131623937.
            int id = Integer.decode(pin.getAttribute("id"));
            assertEquals(name, res.getResourceEntryName(id));
            // The pin name is the failure message, so a mismatched type reports which pin it was.
            assertEquals(name, pin.getAttribute("type"), res.getResourceTypeName(id));
            boolean held = false;
            for (Class<?> holder : HOLDERS) {
                try {
                    Field field = holder.getField(name);
                    // Resource ids keep package and type in their top 16 bits, and 0x7f0e0001 >>>
                    // 16 is 0x7f0e. Comparing those bits skips a same-named field of another type,
                    // such as a color named like a string, and only a field with the same prefix
                    // must equal the id exactly.
                    if (field.getInt(null) >>> 16 == id >>> 16) {
                        assertEquals(holder.getSimpleName() + "." + name, id, field.getInt(null));
                        held = true;
                    }
                } catch (NoSuchFieldException ignored) {
                }
            }
            // held stays false when no holder's field shares the pin's package and type, so a pin
            // with no numeric holder fails here.
            assertEquals(name + " is held by a numeric holder", true, held);
        }
        // One direct lookup confirms StringRes.CANCEL resolves to the text Cancel in the default
        // configuration.
        assertEquals("Cancel", res.getString(app.res.drawable.StringRes.CANCEL));
    }

    /** Layouts of plain framework/AndroidX/Material views inflate and hold every id the code looks up. */
    @Test
    public void layoutsHoldTheViewsTheCodeLooksUp() {
        // Each call names one layout and the ids the code looks up in it; a removed view or
        // renamed id fails with both entry names.
        check(R.layout.activity_document, R.id.toolBar, R.id.toolbar_title, R.id.tabLayout, R.id.viewPager);
        check(R.layout.activity_image_display, R.id.back_btn, R.id.image_title, R.id.edit_btn, R.id.profile_image, R.id.circular_progress_bar);
        check(R.layout.app_list_header, R.id.txtView);
        check(R.layout.app_list_item, R.id.iconView, R.id.txtView, R.id.subTextView, R.id.badgeTextView, R.id.nav_view);
        check(R.layout.app_list_navigation_item, R.id.iconView, R.id.txtView, R.id.badgeTextView, R.id.nav_view);
        check(R.layout.app_list_submenu_item, R.id.iconView, R.id.txtView, R.id.badgeTextView);
        check(R.layout.app_list_switch_item, R.id.iconView, R.id.txtView, R.id.nav_switch);
        check(R.layout.app_list_view_type_item, R.id.iconView, R.id.txtView, R.id.subTextView);
        check(R.layout.file_item_layout, R.id.icon_thumb, R.id.title, R.id.date, R.id.size, R.id.button_popup);
        check(R.layout.fragment_directory_list, R.id.recyclerView);
        check(R.layout.rfxutils_fragment_image_preview, R.id.preview_image);
        check(R.layout.rfxutils_item_picture, R.id.picture, R.id.check);
        check(R.layout.rfxutils_item_folder, R.id.first_image, R.id.folder_name, R.id.image_num, R.id.is_selected);
        check(R.layout.rfxutils_mw_progress_dialog, R.id.textMessage);
        check(R.layout.account_setting_row_item, R.id.title_text_view, R.id.undo_button, R.id.iv_tick);
        check(R.layout.activity_logout_receiver, R.id.login_out_txt, R.id.login_again_btn);
        check(R.layout.activity_qrcode_scanner, R.id.ib_setting, R.id.faqBtn, R.id.btn_flash, R.id.qrScannerButton, R.id.scanCodeText, R.id.instructionText, R.id.qrCodeScanner, R.id.manualProductKeyBtn, R.id.container);
        check(R.layout.activity_utils_setting, R.id.toolbar, R.id.ib_back_navigation, R.id.title, R.id.qrScannerButton, R.id.progressLayout, R.id.textMessage, R.id.pager);
        check(R.layout.fragment_rflx_setting, R.id.registrationLayout, R.id.registrationcode, R.id.edit_registrationcode, R.id.dasUrlLayout, R.id.dasurl, R.id.edit_dasurl, R.id.urlLayout, R.id.serverurl, R.id.edit_serverurl, R.id.domainLayout, R.id.domainkey, R.id.add_domain, R.id.domainList, R.id.proxyUrlLayout, R.id.edit_proxy_url, R.id.edit_proxy_port, R.id.languageLayout, R.id.languageSelector, R.id.selectedLanguage, R.id.scanOptionLayout, R.id.scanOptionInnerLayout, R.id.tv_scan_msg, R.id.versionsLayout, R.id.build_version_text, R.id.appversion, R.id.clearDataLayout, R.id.clearDataInnerLayout, R.id.tv_clear_data, R.id.emailLogLayout, R.id.emailLogInnerLayout, R.id.tv_report_msg);
        check(R.layout.qr_scan_option_item, R.id.scanOptionText);
        check(R.layout.report_problem_bottom_sheet, R.id.bottom_sheet_recyclerView);
        check(R.layout.fragment_switcher, R.id.toolbar, R.id.customViewContainer, R.id.nav_header, R.id.nav_header_imageView, R.id.ib_camera_icon, R.id.tint_bg, R.id.nav_header_username, R.id.nav_header_profile, R.id.howDoIRecycler);
        check(R.layout.more_header, R.id.ll_title, R.id.title);
        check(R.layout.rflxutils_splash_activity, R.id.utils_launch_icon);
        check(R.layout.fragment_more, R.id.containerMoreFrag);
    }

    /**
     * Inflating through a ContextThemeWrapper on AppTheme gives views the theme attributes they
     * need, and passing no parent returns the layout's own root. findViewById searches the whole
     * inflated tree, so ids in nested groups or includes are found.
     */
    private static void check(int layout, int... ids) {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View root = LayoutInflater.from(context).inflate(layout, null);
        for (int id : ids) {
            // The message is built from entry names, for example activity_document lacks toolBar.
            assertNotNull(context.getResources().getResourceEntryName(layout) + " lacks "
                    + context.getResources().getResourceEntryName(id), root.findViewById(id));
        }
    }
}
