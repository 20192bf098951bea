/*
 * Room row of the resourceStringData table holding one server string under its key.
 */
package com.valmeza.android.utils.stringcache.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One UI string from the server, cached under its resource key.
 */
@Entity(tableName = "resourceStringData")
public class StringCacheEntry {

    /**
     * The key is the primary key, so each key has at most one row.
     */
    @PrimaryKey
    @NonNull
    private String resourceKey;

    /**
     * May be null, since its column has no NOT NULL constraint.
     */
    private String resourceValue;

    public StringCacheEntry(@NonNull String resourceKey, String resourceValue) {
        this.resourceKey = resourceKey;
        this.resourceValue = resourceValue;
    }

    @NonNull
    public String getResourceKey() {
        return resourceKey;
    }

    public String getResourceValue() {
        return resourceValue;
    }
}
