/*
 * Represents one picked media item whose identity is its path alone, so two instances with the
 * same path are equal and hash alike whatever their other fields hold.
 */
package com.valmeza.android.utils.imagepicker.model;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String type=null;
    private long duration;
    private long lastUpdateAt;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || LocalMedia.class != obj.getClass()) {
            return false;
        } else {
            LocalMedia image = (LocalMedia) obj;
            // Two null paths count as equal, which matches hashCode returning 0 for a null path.
            return this.path != null ? this.path.equals(image.path) : image.path == null;
        }
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }


}
