/*
 * Holds one download record, which Room stores in the downloadModel table and Gson maps by the
 * names given in SerializedName. create fills the source URL, file name, target path, view type
 * and request type, and leaves every other field at its default. entityId stays 0 until Room
 * assigns a generated key on insert. After that, setters update progress, status and the
 * description, and isFileAvailable checks the target path on disk.
 */
package com.valmeza.android.utils.filemanager.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;

@Entity(tableName = "downloadModel")
public class DownloadModel implements Serializable {
    @SerializedName("entityId")
    @PrimaryKey(autoGenerate = true)
    private int entityId;

    @SerializedName("filename")
    private String filename;
    @SerializedName("filepath")
    private String filepath;
    @SerializedName("progress")
    private int progress;

    @SerializedName("txnTime")
    private long txnTime = System.nanoTime();

    @SerializedName("requestType")
    private int requestType = 111;

    @SerializedName("status")
    private int status = 0;

    @SerializedName("postAction")
    @Nullable
    private String postAction;

    @SerializedName("statusDesc")
    private String statusDesc = "";

    /**
     * source URL
     */
    @SerializedName("sourceUrl")
    private String sourceUrl;

    @Nullable
    @SerializedName("viewType")
    private String viewType;

    @SerializedName("downloadTime")
    private long downloadTime = Calendar.getInstance().getTimeInMillis();


    public long getDownloadTime() {
        return downloadTime;
    }

    /**
     * Other fields keep their initial values: status 0, progress 0, an empty statusDesc, a null
     * postAction, and both times taken at construction.
     */
    public static DownloadModel create(@NonNull String sourceUrl, @NonNull String filename, @NonNull String filepath, String viewType, int requestType) {
        DownloadModel obj = new DownloadModel();
        obj.sourceUrl = sourceUrl;
        obj.filename = filename;
        obj.filepath = filepath;
        obj.viewType = viewType;
        obj.requestType = requestType;
        return obj;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTxnTime(long txnTime) {
        this.txnTime = txnTime;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilename() {
        return filename;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setPostAction(@Nullable String postAction) {
        this.postAction = postAction;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    @Nullable
    public String getPostAction() {
        return postAction;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    /**
     * Compares the key, txnTime, request type, progress, status and the string fields, but not
     * postAction or downloadTime, so records that differ only in those two fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DownloadModel.class != o.getClass()) return false;

        DownloadModel that = (DownloadModel) o;

        if (entityId != that.entityId) return false;
        if (txnTime != that.txnTime) return false;
        if (requestType != that.requestType) return false;
        if (progress != that.progress) return false;
        if (status != that.status) return false;
        if (sourceUrl != null ? !sourceUrl.equals(that.sourceUrl) : that.sourceUrl != null)
            return false;
        if (filepath != null ? !filepath.equals(that.filepath) : that.filepath != null)
            return false;
        if (filename != null ? !filename.equals(that.filename) : that.filename != null)
            return false;
        if (statusDesc != null ? !statusDesc.equals(that.statusDesc) : that.statusDesc != null)
            return false;
        return viewType != null ? viewType.equals(that.viewType) : that.viewType == null;
    }

    public int getProgress() {
        return progress;
    }

    public void setViewType(@Nullable String viewType) {
        this.viewType = viewType;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public long getTxnTime() {
        return txnTime;
    }

    @Nullable
    public String getViewType() {
        return viewType;
    }

    public boolean isFileAvailable() {
        // A null filepath makes the File constructor throw NullPointerException; otherwise the
        // file must both exist and be readable.
        File f = new File(filepath);
        return f.exists() && f.canRead();
    }
}
