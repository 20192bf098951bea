/*
 * Collects this module's layout ids under short names, each taken from the field of the same name
 * in the generated R.layout. A layout file that is renamed or removed makes its line here fail to
 * compile.
 */
package app.res.drawable;

import com.valmeza.android.qcheck.R;

/**
 * Layout resource ids this module reads, taken from the generated R.
 */
public final class LayoutRes {
    public static final int activity_document = R.layout.activity_document;
    public static final int activity_image_display = R.layout.activity_image_display;
    /**
     * The seven app_list_* entries also appear in app.switcher.LayoutRes and read the same
     * R.layout fields, so a layout id taken from either class is identical.
     */
    public static final int app_list_header = R.layout.app_list_header;
    public static final int app_list_item = R.layout.app_list_item;
    public static final int app_list_navigation_item = R.layout.app_list_navigation_item;
    public static final int app_list_section_seperator = R.layout.app_list_section_seperator;
    public static final int app_list_submenu_item = R.layout.app_list_submenu_item;
    public static final int app_list_switch_item = R.layout.app_list_switch_item;
    public static final int app_list_view_type_item = R.layout.app_list_view_type_item;
    public static final int file_item_layout = R.layout.file_item_layout;
    public static final int fragment_directory_list = R.layout.fragment_directory_list;
    /**
     * Entries keep ASCII name order, so the rfxutils_ group sits between fragment_directory_list
     * and zip_progress_dialog; a new entry goes where that order puts it.
     */
    public static final int rfxutils_activity_image_crop = R.layout.rfxutils_activity_image_crop;
    public static final int rfxutils_activity_image_edit = R.layout.rfxutils_activity_image_edit;
    public static final int rfxutils_activity_image_preview = R.layout.rfxutils_activity_image_preview;
    public static final int rfxutils_fragment_image_preview = R.layout.rfxutils_fragment_image_preview;
    public static final int rfxutils_item_camera = R.layout.rfxutils_item_camera;
    public static final int rfxutils_item_folder = R.layout.rfxutils_item_folder;
    public static final int rfxutils_item_picture = R.layout.rfxutils_item_picture;
    public static final int rfxutils_mw_progress_dialog = R.layout.rfxutils_mw_progress_dialog;
    public static final int zip_progress_dialog = R.layout.zip_progress_dialog;
}
