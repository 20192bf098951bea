/*
 * Maps one language entry from JSON onto String fields, using Gson's SerializedName keys default,
 * description and langCode.
 */
package com.valmeza.android.account.managers.qrcodeproject.models;

import com.google.gson.annotations.SerializedName;

/*
 * Languages
 */

public final class LangCodeModel {
    /**
     * The field is named default_ because default is a Java keyword; the JSON key is still
     * default.
     */
    @SerializedName("default")
    private String default_;
    @SerializedName("description")
    private String description;
    @SerializedName("langCode")
    private String langCode;


    /**
     * Getters and Setters
     */
    public final String getDefault() {
        return this.default_;
    }

    public final void setDefault(String default_) {
        this.default_ = default_;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getLangCode() {
        return this.langCode;
    }

    public final void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    /**
     * Every field stays null until Gson or a setter fills it.
     */
    public LangCodeModel() {

    }
}
