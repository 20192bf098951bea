/*
 * Describes one product entry: its base URL, name, description, versions, app id, and the store
 * URL and URL scheme of its mobile app.
 */
package com.valmeza.android.account.managers.models.login;

import com.google.gson.annotations.SerializedName;

public class ProductData {

    @SerializedName("baseUrl")
    private String baseUrl;

    @SerializedName("description")
    private String description;

    @SerializedName("name")
    private String name;

    @SerializedName("productId")
    private String productId;

    @SerializedName("resourceKey")
    private String resourceKey;

    @SerializedName("version")
    private String version;

    /**
     * This class has getters but no setters for buildVersion, appId, mobileAppPlayStoreUrl and
     * mobileAppUrlScheme, so their values come from deserialized JSON.
     */
    @SerializedName("buildVersion")
    private String buildVersion;

    /**
     * Defaults to empty, so getAppId returns "" when the JSON omits the key; the other fields stay
     * null in that case.
     */
    @SerializedName("appId")
    private String appId = "";

    @SerializedName("mobileAppPlayStoreUrl")
    private String mobileAppPlayStoreUrl;

    @SerializedName("mobileAppUrlScheme")
    private String mobileAppUrlScheme;

    public String getAppId() {
        return appId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public String getDescription() {
        return description;
    }

    public String getMobileAppPlayStoreUrl() {
        return mobileAppPlayStoreUrl;
    }

    public String getMobileAppUrlScheme() {
        return mobileAppUrlScheme;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public String getVersion() {
        return version;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || ProductData.class != o.getClass())
            return false;

        ProductData that = (ProductData) o;
        return productId != null ? productId.equals(that.productId) : that.productId == null;
    }
}
