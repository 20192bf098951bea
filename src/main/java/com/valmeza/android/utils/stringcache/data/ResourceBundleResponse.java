package com.valmeza.android.utils.stringcache.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * The server's UI strings for a language, by resource key.
 */
public class ResourceBundleResponse {

    @SerializedName("resourceBundleMap")
    private HashMap<String, String> resourceBundleMap;

    /**
     * Null when the response has no resourceBundleMap.
     */
    public HashMap<String, String> getResourceBundleMap() {
        return resourceBundleMap;
    }
}
