/*
 * Holds configuration that Gson reads from a JSON reply, mapping keys such as clientName, DOMAINS
 * and languageSelection onto fields with getters and setters. Most values are Strings,
 * localeEnabled and the four show flags are Boolean objects, and minVersion is a Double. Gson
 * keeps the field initializers' defaults for keys the JSON leaves out: domainId is empty,
 * showEmailLog is true, and showScanCode, showBioMetricLogin and showClearData are false.
 */
package com.valmeza.android.account.managers.qrcodeproject.models;

import com.google.gson.annotations.SerializedName;

public final class QRResultModel {
    @SerializedName("clientName")
    private String clientName;
    @SerializedName("deviceToken")
    private String deviceToken;
    @SerializedName("domainId")
    private String domainId = "";
    @SerializedName("domainMap")
    private String domainMap;
    /**
     * The JSON key is the upper-case DOMAINS, unlike the camel-case keys around it.
     */
    @SerializedName("DOMAINS")
    private String domains;
    @SerializedName("emailLogAddress")
    private String emailLogAddress;
    @SerializedName("environmentType")
    private String environmentType;
    @SerializedName("kernelWebUrl")
    private String kernelWebUrl;
    /**
     * The field name differs from its JSON key languageSelection, and getLangList and setLangList
     * follow the field name.
     */
    @SerializedName("languageSelection")
    private String langList;
    /**
     * This is a Boolean object with no initializer, so a missing key leaves it null rather than
     * false. Code that unboxes it must check for null first.
     */
    @SerializedName("localeEnabled")
    private Boolean localeEnabled;
    @SerializedName("message")
    private String message;
    /**
     * This is a Double object with no default, so it is null when the key is missing, and unboxing
     * it needs a null check.
     */
    @SerializedName("minVersion")
    private Double minVersion;
    /**
     * The default of true holds only while the JSON leaves the key out; an explicit JSON null
     * overwrites it with null.
     */
    @SerializedName("showEmailLog")
    private Boolean showEmailLog = true;
    /**
     * The default of false is replaced only when the JSON carries showScanCode.
     */
    @SerializedName("showScanCode")
    private Boolean showScanCode = false;
    @SerializedName("showBioMetricLogin")
    private Boolean showBioMetricLogin = false;
    @SerializedName("showClearData")
    private Boolean showClearData = false;
    @SerializedName("status")
    private String status;
    @SerializedName("theme")
    private String theme;


    /**
     * Getter Setter
     */
    public final String getClientName() {
        return this.clientName;
    }

    public final void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public final String getDeviceToken() {
        return this.deviceToken;
    }

    public final void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public final String getDomainId() {
        return this.domainId;
    }

    public final void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public final String getDomainMap() {
        return this.domainMap;
    }

    public final void setDomainMap(String domainMap) {
        this.domainMap = domainMap;
    }

    public final String getDomains() {
        return this.domains;
    }

    public final void setDomains(String domains) {
        this.domains = domains;
    }

    public final String getEmailLogAddress() {
        return this.emailLogAddress;
    }

    public final void setEmailLogAddress(String emailLogAddress) {
        this.emailLogAddress = emailLogAddress;
    }

    public final String getEnvironmentType() {
        return this.environmentType;
    }

    public final void setEnvironmentType(String environmentType) {
        this.environmentType = environmentType;
    }

    public final String getKernelWebUrl() {
        return this.kernelWebUrl;
    }

    public final void setKernelWebUrl(String kernelWebUrl) {
        this.kernelWebUrl = kernelWebUrl;
    }

    public final String getLangList() {
        return this.langList;
    }

    public final void setLangList(String langList) {
        this.langList = langList;
    }

    public final Boolean getLocaleEnabled() {
        return this.localeEnabled;
    }

    public final void setLocaleEnabled(Boolean localeEnabled) {
        this.localeEnabled = localeEnabled;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final Double getMinVersion() {
        return this.minVersion;
    }

    public final void setMinVersion(Double minVersion) {
        this.minVersion = minVersion;
    }

    public final Boolean getShowBioMetricLogin() {
        return this.showBioMetricLogin;
    }

    public final void setShowBioMetricLogin(Boolean showBioMetricLogin) {
        this.showBioMetricLogin = showBioMetricLogin;
    }

    public final Boolean getShowClearData() {
        return this.showClearData;
    }

    public final void setShowClearData(Boolean showClearData) {
        this.showClearData = showClearData;
    }

    public final Boolean getShowEmailLog() {
        return this.showEmailLog;
    }

    public final void setShowEmailLog(Boolean showEmailLog) {
        this.showEmailLog = showEmailLog;
    }

    public final Boolean getShowScanCode() {
        return this.showScanCode;
    }

    public final void setShowScanCode(Boolean showScanCode) {
        this.showScanCode = showScanCode;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getTheme() {
        return this.theme;
    }

    public final void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * The field initializers run when this constructor is called, which is how the defaults
     * survive when Gson creates the object this way.
     */
    public QRResultModel() {
    }
}
