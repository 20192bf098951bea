/*
 * Holds picker state shared by the whole process through one static instance: a list of recent
 * paths, a set of selected paths and a selection flag. It also builds the storage-root entries and
 * the icon for a file. An icon is found by taking the path's extension, mapping it to a MIME type
 * through MimeTypeMap, then to an asset name through the table filled at class load. The bitmap
 * comes from assets, with a bundled drawable as fallback. Recent files persist in
 * SharedPreferences under the key "recent". Only initialize creates selectedPaths; an instance
 * made lazily by getInstance leaves it null, so isSelected and toggleSelected need initialize to
 * have run first.
 */
package app.filepicker.data;

import app.res.drawable.DrawableId;
import app.res.drawable.StringRes;
import app.logging.Logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class LibraryFileHelper {
    /**
     * Public and mutable; each initialize call replaces it, discarding any earlier selection.
     */
    public static LibraryFileHelper instance = null;
    // MIME type -> name of the icon under assets/attachment_icons
    private static ArrayMap<String, String> mimeIcons = new ArrayMap<>(0);
    private boolean selectionEnabled;
    /**
     * The caller's list is kept by reference, not copied; setFileCompressEnabled appends to it and
     * containsZip searches it.
     */
    public ArrayList<String> recentPaths;
    /**
     * Null until initialize runs.
     */
    public HashSet<String> selectedPaths;
    /**
     * Set to -1 when the instance is created lazily by getInstance.
     */
    public long timestamp;

    private LibraryFileHelper(ArrayList<String> recentPaths, long timestamp) {
        this.recentPaths = recentPaths;
        this.timestamp = timestamp;
        this.selectionEnabled = false;
    }

    /**
     * A missing resource id falls back to the generic local-file drawable instead of throwing.
     */
    private Drawable getIconDrawable(Context context, int id) {
        try {
            return ContextCompat.getDrawable(context, id);
        } catch (Resources.NotFoundException e) {
            return ContextCompat.getDrawable(context, DrawableId.ic_localfile_icon);
        }
    }


    /**
     * Produces one model per File, in array order; an empty array gives an empty list, and a null
     * array throws NullPointerException in the for-each loop.
     */
    public static ArrayList<LibraryFileModel> toFileModels(File[] files) {
        ArrayList<LibraryFileModel> models = new ArrayList<>(0);
        for (File file : files) {
            models.add(new LibraryFileModel(file));
        }

        return models;
    }

    static {
        // Several MIME types share one asset: ogg and flac both use "mp3", and text/plain and
        // Excel both use "csv". Listing a type twice here would make registerMime throw during
        // class initialization.
        registerMime("application/ogg", "mp3");
        registerMime("application/x-flac", "mp3");
        registerMime("application/pdf", "pdf");
        registerMime("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");
        registerMime("application/msword", "doc");
        registerMime("application/vnd.openxmlformats-officedocument.wordprocessingml.template", "doc");
        registerMime("application/x-troff-msvideo", "avi");
        registerMime("video/avi", "avi");
        registerMime("video/msvideo", "avi");
        registerMime("video/x-msvideo", "avi");
        registerMime("video/mpeg", "mpeg");
        registerMime("image/png", "png");
        registerMime("text/plain", "csv");
        registerMime("application/vnd.ms-excel", "csv");
        registerMime("text/x-csv", "csv");
        registerMime("application/csv", "csv");
        registerMime("application/x-csv", "csv");
    }

    private static void registerMime(String mimeType, String extension) {
        // ArrayMap.put returns the previous value, so a non-null result means the MIME type was
        // already registered.
        if (mimeIcons.put(mimeType, extension) != null) {
            throw new RuntimeException(mimeType + " " + "already registered!");
        }
    }

    public static void initialize(ArrayList<String> recentPaths, long timestamp) {
        instance = new LibraryFileHelper(recentPaths, timestamp);
        instance.selectedPaths = new HashSet<>(0);
    }

    /**
     * Builds the asset path from the key, so "pdf" opens attachment_icons/pdf.png. A missing asset
     * raises IOException, which is logged and turned into a null return; getFileIcon then falls
     * back to the default drawable.
     */
    public static Bitmap loadAssetIcon(Context context, @NonNull String mimeExt) {
        InputStream in = null;
        try {
            in = context.getAssets().open(String.format("attachment_icons/%s.png", mimeExt));
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.INSTANCE.logError("getAssetImage", e.getMessage());
            return null;
        } finally {
            // The stream is closed whether decoding succeeded or not. A failure to close is only
            // logged, so the bitmap already chosen is still returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.INSTANCE.logError("getAssetImage", e.getMessage());
                }
            }
        }
    }

    /**
     * Roots are added in a fixed order: internal storage first, then the removable-card entry,
     * Downloads, DCIM, Pictures, Music and Videos. Each entry after the first is added only when
     * it is present.
     */
    public static ArrayList<LibraryFileModel> getStorageRoots(Context context) {
        ArrayList<LibraryFileModel> models = new ArrayList<>(0);
        models.add(new LibraryFileModel(Environment.getExternalStorageDirectory().getAbsolutePath(), context.getString(StringRes.FILE_INTERNAL_STORAGE), DrawableId.ic_storage_icon));
        // Reuses the primary external storage path with the external-storage label and card icon.
        // It is added only when the state string equals "mounted" and the storage is removable.
        if (Environment.getExternalStorageState().equals("mounted") && Environment.isExternalStorageRemovable()) {
            models.add(new LibraryFileModel(Environment.getExternalStorageDirectory().getAbsolutePath(), context.getString(StringRes.FILE_EXTERNAL_STORAGE), DrawableId.ic_sd_card_icon));
        }
        // Public folders that do not exist are left out; the label is the folder's own name.
        if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).exists()) {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            models.add(new LibraryFileModel(downloadDir.getAbsolutePath(), downloadDir.getName(), DrawableId.ic_sd_card_icon));
        }
        if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).exists()) {
            File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            models.add(new LibraryFileModel(dcimDir.getAbsolutePath(), dcimDir.getName(), DrawableId.ic_sd_card_icon));
        }
        LibraryFileModel pictures = getPicturesRoot(context);
        if (pictures != null) {
            models.add(pictures);
        }
        LibraryFileModel music = getMusicRoot(context);
        if (music != null) {
            models.add(music);
        }
        LibraryFileModel videos = getVideosRoot(context);
        if (videos != null) {
            models.add(videos);
        }
        return models;
    }

    /**
     * The lazily created instance has an empty recent list and timestamp -1, but selectedPaths is
     * not created here.
     */
    public static LibraryFileHelper getInstance() {
        if (instance == null) {
            instance = new LibraryFileHelper(new ArrayList<>(0), -1);
        }
        return instance;
    }

    /**
     * Uses the MediaStore audio collection when at least one audio row exists. Otherwise it falls
     * back to the public Music folder if that exists, and otherwise returns null, which
     * getStorageRoots skips. A query failure is logged, and the method returns whatever model had
     * been set.
     */
    private static LibraryFileModel getMusicRoot(Context context) {
        LibraryFileModel model = null;
        Cursor cursor = null;

        try {
            // The empty projection means only the presence of rows is tested, not their contents.
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[0], null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                model = new LibraryFileModel(context.getString(StringRes.FILE_MUSIC), DrawableId.ic_sd_card_icon, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            } else if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).exists()) {
                model = new LibraryFileModel(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath(), context.getString(StringRes.FILE_MUSIC), DrawableId.ic_sd_card_icon);
            }
        } catch (Exception e) {
            Logger.INSTANCE.logError("FileProvidersHelper", "getMusicDirectory: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return model;
    }

    /**
     * Drops everything up to the last slash, then takes the text after the last dot.
     * "dir/a.tar.gz" gives "gz", while "readme" and ".nomedia" both give "". The dot > 0 test
     * means a leading dot does not count as an extension.
     */
    private String getExtension(String filePath) {
        int slash = filePath.lastIndexOf('/');
        if (slash >= 0) {
            filePath = filePath.substring(slash + 1);
        }

        int dot = filePath.lastIndexOf('.');
        return dot > 0 ? filePath.substring(dot + 1) : "";
    }

    /**
     * Same collection-then-folder fallback as the music root, but the label is the literal
     * "Pictures" rather than a string resource.
     */
    private static LibraryFileModel getPicturesRoot(Context context) {
        LibraryFileModel model = null;
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[0], null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                model = new LibraryFileModel("Pictures", DrawableId.ic_sd_card_icon, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            } else if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).exists()) {
                model = new LibraryFileModel(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "Pictures", DrawableId.ic_sd_card_icon);
            }
        } catch (Exception e) {
            Logger.INSTANCE.logError("FileProvidersHelper", "getPictureDirectory: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return model;
    }

    private SharedPreferences getPrefs(Context context) {
        // The preferences file is named after the class's simple name; mode 0 is private to the
        // app.
        return context.getSharedPreferences(LibraryFileHelper.class.getSimpleName(), 0);
    }

    /**
     * Same fallback pattern, using the video collection and the public Movies folder.
     */
    private static LibraryFileModel getVideosRoot(Context context) {
        LibraryFileModel model = null;
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[0], null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                model = new LibraryFileModel(context.getString(StringRes.FILE_VIDEO), DrawableId.ic_sd_card_icon, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            } else if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).exists()) {
                model = new LibraryFileModel(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath(), context.getString(StringRes.FILE_VIDEO), DrawableId.ic_sd_card_icon);
            }
        } catch (Exception e) {
            Logger.INSTANCE.logError("FileProvidersHelper", "getVideoDirectory: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return model;
    }

    /**
     * Traces, for example, "docs/report.pdf" to "pdf", then "application/pdf", then asset "pdf".
     * An unknown extension yields a null MIME type, and a MIME type with no table entry also gives
     * null; both end at ic_localfile_icon. A .txt file resolves to text/plain and so shows the csv
     * icon.
     */
    public Drawable getFileIcon(Context context, String file) {
        String extension = getExtension(file);
        Drawable drawable = null;
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        String mimeExt = mimeIcons.get(mime);

        if (mimeExt != null) {
            Bitmap bitmap = loadAssetIcon(context, mimeExt);

            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
        }

        return drawable != null ? drawable : getIconDrawable(context, DrawableId.ic_localfile_icon);
    }

    public Set<String> getRecentFiles(Context context) {
        // Returns a new empty set when nothing has been stored yet.
        return this.getPrefs(context).getStringSet("recent", new HashSet<>(0));
    }

    /**
     * Merges the new paths into the stored set and writes it back. clear() wipes every key in this
     * preferences file, leaving only "recent", and commit writes synchronously.
     */
    public void addRecentFiles(Context context, HashSet<String> addList) {
        Set<String> cacheList = this.getRecentFiles(context);

        cacheList.addAll(addList);
        SharedPreferences.Editor editor = this.getPrefs(context).edit();

        editor.clear();
        editor.putStringSet("recent", cacheList);
        editor.commit();
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    /** Compressing a folder is offered when zip files may be picked, so enabling it allows them. */
    public void setFileCompressEnabled(boolean fileCompressEnabled) {
        // The containsZip check keeps "zip" from being added twice; passing false does not remove
        // it.
        if (fileCompressEnabled && !containsZip()) {
            recentPaths.add("zip");
        }
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    public boolean isSelected(String path) {
        return selectedPaths.contains(path);
    }

    /**
     * Flips membership, so a second call with the same path undoes the first.
     */
    public void toggleSelected(String file) {
        if (isSelected(file)) {
            selectedPaths.remove(file);
        } else {
            selectedPaths.add(file);
        }
    }

    /**
     * Matches only the exact string "zip".
     */
    public boolean containsZip() {
        return recentPaths.contains("zip");
    }

}
