/*
 * Describes one entry in a file list, built either from a filesystem path or from a content Uri
 * with a display name and icon. Path-built entries copy size, name and modification time from the
 * File once at construction, while isDirectory and getItemCount read the disk again on every call.
 * Uri-built entries keep empty paths, so they count as plain files with size and date 0. Filtering
 * and the size check read settings from the LibraryFileHelper singleton, so their results follow
 * that shared state.
 */
package com.valmeza.android.utils.fileexplorer.model;

import app.res.drawable.DrawableId;
import app.filepicker.data.LibraryFileHelper;
import app.logging.Logger;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class LibraryFileModel implements Serializable {
    private String filePath = "";
    private String fileAbsPath = "";
    private long fileSize;
    private long fileLastModified;
    private String fileName = "";
    // Kept as text, since a Uri is not Serializable.
    private String fileUri;
    /**
     * -1 means no explicit icon; getIconResId then picks the folder or file drawable from
     * isDirectory.
     */
    private int icon = -1;
    private boolean isDivider = false;


    public LibraryFileModel(String filePath) {
        this(new File(filePath));
    }

    /**
     * Later changes on disk do not update the size, name or date read here.
     */
    public LibraryFileModel(File file) {
        this.filePath = file.getPath();
        this.fileAbsPath = file.getAbsolutePath();
        this.fileSize = file.length();
        this.fileName = file.getName();
        this.fileLastModified = file.lastModified();
    }

    /**
     * Paths stay empty and size and date stay 0, so this entry is never a directory and shows no
     * date; a null Uri leaves hasUri false.
     */
    public LibraryFileModel(String fileName, int icon, Uri fileUri) {
        this.icon = icon;
        this.fileName = fileName;
        this.fileUri = fileUri == null ? null : fileUri.toString();
    }

    /**
     * Replaces the on-disk name with the given display name, but equality still comes from the
     * path.
     */
    public LibraryFileModel(String filePath, String fileName, int icon) {
        this(new File(filePath));
        this.icon = icon;
        this.fileName = fileName;
    }

    /**
     * Picks the unit by powers of 1024 and prints two decimals: 1536 bytes gives 1.50 Kb and
     * 3145728 gives 3.00 Mo. Sizes under 1024 bytes still use Kb (512 gives 0.50 Kb), and 1024^4
     * bytes or more give an empty string.
     */
    @NonNull
    private String formatSize(long size) {
        DecimalFormat twoDForm = new DecimalFormat("0.00");
        float sizeFloat = (float) size;
        if (sizeFloat < 1024 * 1024.0f) {
            return twoDForm.format(sizeFloat / 1024) + " Kb";
        } else if (sizeFloat < 1024 * 1024 * 1024.0f) {
            return twoDForm.format(sizeFloat / (1024 * 1024)) + " Mo";
        } else if (sizeFloat < 1024 * 1024 * 1024 * 1024.0f) {
            return twoDForm.format(sizeFloat / (1024 * 1024 * 1024)) + " Go";
        }
        return "";
    }

    /**
     * 1 gives "1 Item", 3 gives "3 Items", and zero or negative counts give "Empty".
     */
    private String formatItemCount(Context context, int size){
        if (size > 0){
            return String.format("%d Item%s", size, (size > 1 ? "s" : ""));
        }
        return "Empty";
    }

    public String getDetailText(Context context) {
        if (isDirectory()){
            return formatItemCount(context, getItemCount());
        } else if(this.fileUri != null){
            int size = 0;
            Cursor cursor = null;
            try {
                // An exception, a null cursor or a cursor with no rows leaves size at 0, so the
                // text becomes "Empty"; the finally block closes the cursor on every path.
                cursor = context.getContentResolver().query(Uri.parse(fileUri), new String[0], null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    size = cursor.getCount();
                }
            } catch (Exception e) {
                Logger.INSTANCE.logError("LibraryFileModel", "getFileItems: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return formatItemCount(context, size);
        }
        return getFormattedSize();
    }

    /**
     * An empty recentPaths collection accepts everything, and directories always pass; otherwise
     * the collection must contain the lowercased extension.
     */
    public boolean isAcceptedByFilter(){
        // Spaces are removed first, so "My File.PDF" becomes "myfile.pdf" and yields "pdf";
        // Uri-built entries have an empty path and so an empty extension.
        String fileExt = MimeTypeMap.getFileExtensionFromUrl(fileAbsPath.toLowerCase().replaceAll(" ", ""));
        return LibraryFileHelper.getInstance().recentPaths.isEmpty()
                || isDirectory()
                ||  LibraryFileHelper.getInstance().recentPaths.contains(fileExt);
    }

    public long getSizeLimit(){
       return LibraryFileHelper.getInstance().timestamp;
    }

    /**
     * A non-directory, an empty path or a null result from listFiles gives 0.
     */
    public int getItemCount() {
        int mSize = 0;
        if (isDirectory()) {
            File folder = new File(filePath);
            File[] files = folder.listFiles();
            if(files !=null)
                mSize = files.length;
        }
        return mSize;
    }

    public String getFileAbsPath() {
        return fileAbsPath;
    }

    public String getLastModifiedText() {
        // File.lastModified returns 0 for a missing file, and Uri-built entries also hold 0; both
        // show no date.
        if (this.fileLastModified > 0) {
            Date date = new Date(this.fileLastModified);
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
            return format.format(date);
        } else {
            return "";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || LibraryFileModel.class != o.getClass())
            return false;
        LibraryFileModel that = (LibraryFileModel) o;
        // Identity is the absolute path and, for Uri-built entries, whose path is empty, the Uri.
        return Objects.equals(fileAbsPath, that.fileAbsPath) && Objects.equals(fileUri, that.fileUri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileAbsPath, fileUri);
    }

    public String getFileName() {
        return fileName;
    }

    public String getFormattedSize() {
        return formatSize(fileSize);
    }

    public Uri getFileUri() {
        return fileUri == null ? null : Uri.parse(fileUri);
    }

    public int getIcon() {
        return icon;
    }

    public int getIconResId(){
        return (getIcon() != -1) ? getIcon() : (isDirectory() ? DrawableId.ic_local_folder_icon : DrawableId.ic_localfile_icon);
    }

    /**
     * A timestamp of -1 turns the check off; otherwise the size must be strictly below it, so with
     * a limit of 1000 a 1000-byte file fails.
     */
    public boolean isWithinSizeLimit() {
        if(LibraryFileHelper.getInstance().timestamp == -1){
            return true;
        }
        return fileSize < LibraryFileHelper.getInstance().timestamp;
    }

    public boolean isDirectory() {
        // Uri-built entries, whose path is empty, are never directories.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            return file.isDirectory();
        }
        return false;
    }

    public boolean isDivider(){
        return this.isDivider;
    }

    public boolean hasUri(){
        return this.fileUri != null;
    }

    @Override
    public String toString() {
        // Uri-built entries print as an empty string, since their absolute path is empty.
        return fileAbsPath;
    }
}
