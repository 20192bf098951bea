/*
 * Gson model of one language option, read mostly from upper-case JSON keys such as "LANG_CODE";
 * fields carry plain data with getters and setters and no logic.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class RSPUserLanguage implements Serializable {
    /**
     * Boxed Integer, so it is null rather than 0 when "BASE_LANG" is absent; unboxing it then
     * throws NullPointerException.
     */
    @SerializedName(value = "BASE_LANG")
    private Integer baseLang;

    /**
     * "enable" arrives as a string, not a boolean; no parsing happens here.
     */
    @SerializedName(value = "enable")
    private String enable;

    @SerializedName(value = "LANG_ALPHA_CODE")
    private String langAlphaCode;

    @SerializedName(value = "LANG_CODE")
    private String langCode;

    @SerializedName(value = "LANG_DISPLAY_TEXT")
    private String langDisplayText;

    /**
     * Has no annotation, so its JSON key depends on the naming policy of the Gson instance that
     * reads it.
     */
    private String imageUrl;

    /**
     * Unlike the other keys, "resourceKey" is in camel case.
     */
    @SerializedName(value = "resourceKey")
    private String resourceKey;

    public final Integer getBaseLang() {
        return baseLang;
    }

    public final String getEnable() {
        return enable;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getLangAlphaCode() {
        return langAlphaCode;
    }

    public final String getLangCode() {
        return langCode;
    }

    public final String getLangDisplayText() {
        return langDisplayText;
    }

    public final String getResourceKey() {
        return resourceKey;
    }

    /**
     * Accepts null, which clears the value.
     */
    public final void setBaseLang(Integer baseLangValue) {
        baseLang = baseLangValue;
    }

    public final void setEnable(String enableValue) {
        enable = enableValue;
    }

    public final void setImageUrl(String imageUrlValue) {
        imageUrl = imageUrlValue;
    }

    public final void setLangAlphaCode(String langAlphaCodeValue) {
        langAlphaCode = langAlphaCodeValue;
    }

    public final void setLangCode(String langCodeValue) {
        langCode = langCodeValue;
    }

    public final void setLangDisplayText(String langDisplayTextValue) {
        langDisplayText = langDisplayTextValue;
    }

    public final void setResourceKey(String resourceKeyValue) {
        resourceKey = resourceKeyValue;
    }
}
