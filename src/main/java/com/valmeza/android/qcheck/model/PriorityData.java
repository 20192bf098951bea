/*
 * A Gson-mapped, serializable record for one priority entry: its label text, color, default flag,
 * priority number, show flag and image. The label text is stored URL-encoded and is decoded each
 * time it is read.
 */
package com.valmeza.android.qcheck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;

public class PriorityData implements Serializable {
    @SerializedName("text")
    private String text = "";
    @SerializedName("color")
    private String color = "";
    @SerializedName("defaultFlag")
    private String defaultFlag = "";
    @SerializedName("priority")
    private int priority;
    @SerializedName("show")
    private int show;
    @SerializedName("image")
    private String image = "";

    @Override
    public boolean equals(Object o) {
        // Two entries are equal when their priority numbers match, whatever their text, color or
        // image differ in. An object of any other type is never equal.
        if (o instanceof PriorityData) {
            return getPriority() == ((PriorityData) o).getPriority();
        }
        return false;
    }

    public String getColor() {
        return color;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public String getImage() {
        return image;
    }

    public int getPriority() {
        return priority;
    }

    public int getShow() {
        return show;
    }

    public String getText() {
        // Decodes the stored text as URL-encoded UTF-8, so "a+b%20c" reads as "a b c". If decoding
        // throws, for example on a malformed '%' escape, the raw stored text is returned
        // unchanged.
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setShow(int show) {
        this.show = show;
    }

    /**
     * Stored as given; getText decodes it on every read.
     */
    public void setText(String text) {
        this.text = text;
    }
}
