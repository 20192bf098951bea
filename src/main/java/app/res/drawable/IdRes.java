/*
 * Maps each view id this module looks up to the field of the same name in the generated R.id, so
 * code can name views without importing R. The values are fixed by the resource build, not by this
 * class, and renaming or deleting an id in a layout makes its line here fail to compile.
 */
package app.res.drawable;

import com.valmeza.android.qcheck.R;

/**
 * Id resource ids this module reads, taken from the generated R.
 */
public final class IdRes {
    /**
     * Constants are kept in ASCII order of name, so within a name upper-case letters sort before
     * lower-case ones; a new id goes where that order puts it.
     */
    public static final int back_btn = R.id.back_btn;
    /**
     * badgeTextView, iconView, nav_header_profile, nav_header_username, nav_switch, nav_view,
     * subTextView, title, toolbar and txtView also appear in app.switcher.ResIds; both copies read
     * the same R.id field, so the two constants always hold the same value.
     */
    public static final int badgeTextView = R.id.badgeTextView;
    public static final int bar_layout = R.id.bar_layout;
    public static final int btnEraser = R.id.btnEraser;
    public static final int button_popup = R.id.button_popup;
    public static final int check = R.id.check;
    public static final int checkbox_select = R.id.checkbox_select;
    public static final int circular_progress_bar = R.id.circular_progress_bar;
    public static final int cropImageView = R.id.cropImageView;
    public static final int date = R.id.date;
    public static final int done_text = R.id.done_text;
    public static final int editImage = R.id.editImage;
    public static final int edit_btn = R.id.edit_btn;
    public static final int first_image = R.id.first_image;
    public static final int folder_name = R.id.folder_name;
    public static final int header = R.id.header;
    public static final int iconView = R.id.iconView;
    public static final int icon_thumb = R.id.icon_thumb;
    public static final int image_num = R.id.image_num;
    public static final int image_title = R.id.image_title;
    public static final int imgClose = R.id.imgClose;
    public static final int imgCrop = R.id.imgCrop;
    public static final int imgPencil = R.id.imgPencil;
    public static final int imgRedo = R.id.imgRedo;
    public static final int imgRotate = R.id.imgRotate;
    public static final int imgSave = R.id.imgSave;
    public static final int imgText = R.id.imgText;
    public static final int imgUndo = R.id.imgUndo;
    public static final int is_selected = R.id.is_selected;
    public static final int menu_compress = R.id.menu_compress;
    public static final int nav_header_profile = R.id.nav_header_profile;
    public static final int nav_header_username = R.id.nav_header_username;
    public static final int nav_switch = R.id.nav_switch;
    public static final int nav_view = R.id.nav_view;
    public static final int photoEditorView = R.id.photoEditorView;
    public static final int picture = R.id.picture;
    public static final int preview_image = R.id.preview_image;
    public static final int preview_pager = R.id.preview_pager;
    public static final int profile_image = R.id.profile_image;
    public static final int recyclerView = R.id.recyclerView;
    public static final int select_bar_layout = R.id.select_bar_layout;
    public static final int size = R.id.size;
    public static final int subTextView = R.id.subTextView;
    public static final int tabLayout = R.id.tabLayout;
    public static final int textMessage = R.id.textMessage;
    public static final int title = R.id.title;
    /**
     * toolBar and toolbar are two separate ids that differ only in the case of one letter, so a
     * lookup with one will not find a view declared with the other.
     */
    public static final int toolBar = R.id.toolBar;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbar_title = R.id.toolbar_title;
    public static final int txtView = R.id.txtView;
    public static final int viewPager = R.id.viewPager;
}
