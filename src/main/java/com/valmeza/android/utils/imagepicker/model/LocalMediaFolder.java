/*
 * Groups media items under a folder with a name, path, cover path and count. Callers fill it
 * through setters, and the count is stored apart from the list rather than read from it.
 */
package com.valmeza.android.utils.imagepicker.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalMediaFolder implements Serializable {
    private String name;
    private String path;
    private String firstImagePath;
    /**
     * Set only through setImageNum, so it can differ from images.size() unless the caller keeps
     * the two in step.
     */
    private int imageNum;
    /**
     * Starts as an empty list, so getImages returns non-null until setImages is given null;
     * setImages swaps in the caller's list reference.
     */
    private List<LocalMedia> images = new ArrayList<>();

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public void setImages(List<LocalMedia> images) {
        this.images = images;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }
}
