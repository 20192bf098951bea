/*
 * Describes one attachment that can be read from JSON through Gson field names, serialized whole,
 * or sent between Android components as a Parcel that carries only some of its fields. Identity
 * rests on the file string and falls back to qnId when file is null, and sorting orders by type
 * with nulls first. When no name is set, the display name is derived lazily from the file path.
 */
package com.valmeza.android.utils.models;

import app.mobile.core.common.text.StringFormatter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

public class AttachmentModel implements Serializable,Comparable<AttachmentModel>,Parcelable {
    @SerializedName("qnId")
    private int qnId;
    @SerializedName("file")
    private String file;
    @SerializedName("size")
    private long size;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("path")
    private String path;
    @SerializedName("url")
    private String url;
    @SerializedName("imgSrc")
    private String imgSrc;
    @SerializedName("catId")
    private String catId;
    @SerializedName("changeType")
    private String changeType;

    @SerializedName("docType")
    private String docType;
    @SerializedName("attachmentNo")
    private int attachmentNo;
    @SerializedName("split")
    private boolean split;
    @SerializedName("splitType")
    private String splitType;
    @SerializedName("validSplit")
    private boolean validSplit;
    @SerializedName("callFlag")
    private String callFlag;
    @SerializedName("initId")
    private String initId;
    @SerializedName("taskId")
    private String taskId;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("fromURL")
    private boolean fromURL;
    @SerializedName("fileAlreadyExists")
    private boolean fileAlreadyExists;
    @SerializedName("fileKey")
    private String fileKey;
    @SerializedName("attachmentKey")
    private String attachmentKey;

    /**
     * Reads in exactly the order writeToParcel writes. Only these eight fields travel, so the
     * other fields arrive as null, 0 or false.
     */
    protected AttachmentModel(Parcel in) {
        qnId = in.readInt();
        file = in.readString();
        size = in.readLong();
        name = in.readString();
        type = in.readString();
        path = in.readString();
        fileKey = in.readString();
        attachmentKey = in.readString();
    }
    public AttachmentModel()
    {

    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<AttachmentModel> CREATOR = new Creator<AttachmentModel>() {
        @Override
        public AttachmentModel createFromParcel(Parcel in) {
            return new AttachmentModel(in);
        }

        @Override
        public AttachmentModel[] newArray(int size) {
            return new AttachmentModel[size];
        }
    };

    @Override
    public int compareTo(@NonNull AttachmentModel attachmentModel){
        try {
            // This throws when this type is null, or when the other type is null because
            // String.compareTo rejects null, and the catch resolves both cases. For example, "pdf"
            // against null gives 1, and null against "pdf" gives -1.
            return getType().compareTo(attachmentModel.getType());
        }
        catch (Exception ex){
            // A null type sorts first, and two null types are equal.
            return getType() == null ? (attachmentModel.getType() == null ? 0 : -1) : 1;
        }
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AttachmentModel)) {
            return false;
        }

        AttachmentModel that = (AttachmentModel) o;

        // With a non-null file, qnId is ignored, so two models with file "a.pdf" and qnIds 1 and 2
        // are equal. qnId decides only when both files are null.
        return file != null ? file.equals(that.file) : (that.file == null && qnId == that.qnId);
    }

    @Override
    public int hashCode() {
        // Mirrors equals by using the file hash when present and qnId otherwise, so equal models
        // hash alike.
        return file != null ? file.hashCode() : qnId;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getDisplayName() {
        // Fills name once from the last path segment, so file "/docs/report.pdf" gives
        // "report.pdf". This overwrites the field, so later calls and writeToParcel see the
        // derived name.
        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(file)) {
            File file = new File(this.file);
            name = file.getName();
        }
        return StringFormatter.INSTANCE.format(name);
    }

    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads
        dest.writeInt(qnId);
        dest.writeString(file);
        dest.writeLong(size);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(path);
        dest.writeString(fileKey);
        dest.writeString(attachmentKey);
    }
}
