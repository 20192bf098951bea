/*
 * Gson model of one locale option: country, image URL, description and a default-locale flag, with
 * getters and setters only.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

public final class RflxUserLanguage {
    @SerializedName(value = "country")
    private String country;

    @SerializedName(value = "imageUrl")
    private String imageUrl;

    /**
     * Boxed Boolean, so null when "isDefaultLocale" is absent; unboxing it in a condition then
     * throws NullPointerException.
     */
    @SerializedName(value = "isDefaultLocale")
    private Boolean isDefaultLocale;

    @SerializedName(value = "localeDescription")
    private String localeDescription;

    public final String getCountry() {
        return country;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getLocaleDescription() {
        return localeDescription;
    }

    /**
     * Named like a boolean check but returns the Boolean wrapper, which may be null.
     */
    public final Boolean isDefaultLocale() {
        return isDefaultLocale;
    }

    public final void setCountry(String countryValue) {
        country = countryValue;
    }

    public final void setDefaultLocale(Boolean defaultLocale) {
        isDefaultLocale = defaultLocale;
    }

    public final void setImageUrl(String imageUrlValue) {
        imageUrl = imageUrlValue;
    }

    public final void setLocaleDescription(String localeDescriptionValue) {
        localeDescription = localeDescriptionValue;
    }
}
