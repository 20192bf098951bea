/*
 * Gson model of the signed-in user's profile, carried inside RSPUserData under "userData". Most
 * string fields start as "", so an absent key leaves an empty string rather than null.
 * waterMarkUrl, cognosLogoutUri, dateFormat, isSwitch and both role lists have no initializer and
 * stay null when absent. An explicit JSON null still overwrites any default. The setters let code
 * build or patch the profile without deserializing.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RSPUserInfo implements Serializable {

    /**
     * Starts as "", so the getter returns null only if the JSON or setLoginAuthToken sets null.
     */
    @SerializedName(value = "loginAuthToken")
    private String loginAuthToken = "";

    /**
     * The field name is capitalized, but Gson reads and writes it as "userId" because of the
     * annotation.
     */
    @SerializedName(value = "userId")
    private String UserId = "";

    @SerializedName(value = "profileId")
    private String profileId = "";

    @SerializedName(value = "userName")
    private String userName = "";

    @SerializedName(value = "deptId")
    private String deptId = "";

    /**
     * Either "unitId" or "storeId" fills this field.
     */
    @SerializedName(value = "unitId", alternate = {"storeId"})
    private String unitId = "";

    @SerializedName(value = "jobTitle")
    private String jobTitle = "";

    /**
     * An int, unlike unitOrgLevel and maxOrgLevel, which are held as strings; it stays 0 if
     * absent.
     */
    @SerializedName(value = "orgLevel")
    private int orgLevel = 0;

    @SerializedName(value = "timeZoneLong")
    private String timeZoneLong = "";

    /**
     * Either "langCode" or "localeCode" fills this field.
     */
    @SerializedName(value = "langCode", alternate = {"localeCode"})
    private String langCode = "";

    @SerializedName(value = "departmentName")
    private String departmentName = "";

    @SerializedName(value = "unitName")
    private String unitName = "";

    @SerializedName(value = "profileName")
    private String profileName = "";

    @SerializedName(value = "parentUnitId")
    private String parentUnitId = "";

    @SerializedName("parentUnitSKey")
    private String parentUnitSKey = "";

    @SerializedName("unitSKey")
    private String unitSKey = "";

    @SerializedName("unitOrgLevel")
    private String unitOrgLevel = "";

    @SerializedName("maxOrgLevel")
    private String maxOrgLevel = "";

    @SerializedName("cognosUrl")
    private String cognosUrl = "";

    @SerializedName("docViewer")
    private String docViewer = "";

    /**
     * No initializer, unlike docUrl beside it, so null when absent.
     */
    @SerializedName("waterMarkUrl")
    private String waterMarkUrl;

    @SerializedName("docUrl")
    private String docUrl = "";

    /**
     * No initializer and no setter, so only Gson sets it; null if the key is missing.
     */
    @SerializedName("cognosLogoutUri")
    private String cognosLogoutUri;

    @SerializedName(value = "unitCategory")
    private String unitCategory = "";

    /**
     * Package-private and without a default, so null when the JSON has no assumableRoles.
     */
    @SerializedName("assumableRoles")
    ArrayList<AssumableRole> assumableRoles;

    /**
     * Like assumableRoles: package-private, null if absent.
     */
    @SerializedName("currentRoles")
    ArrayList<AssumableRole> currentRoles;

    /**
     * No default, so null rather than "" when absent.
     */
    @SerializedName("dateFormat")
    private String dateFormat;

    /**
     * Held as a string, with "" when absent.
     */
    @SerializedName("sessionTimeOut")
    private String sessionTimeOut = "";

    /**
     * A String with no default; null when absent.
     */
    @SerializedName("isSwitch")
    private String isSwitch;

    /**
     * Returns the live list, so changes made by callers show up in this object.
     */
    public ArrayList<AssumableRole> getAssumableRoles() {
        return assumableRoles;
    }

    public String getCognosLogoutUri() {
        return cognosLogoutUri;
    }

    public String getCognosUrl() {
        return cognosUrl;
    }

    /**
     * Returns the live currentRoles list, not a copy.
     */
    public ArrayList<AssumableRole> getCurrentRoles() {
        return currentRoles;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public String getDocViewer() {
        return docViewer;
    }

    public String getIsSwitch() {
        return isSwitch;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    /**
     * Either JSON key lands here, so callers can't tell which one the server sent.
     */
    public String getLangCode() {
        return langCode;
    }

    public String getLoginAuthToken() {
        return loginAuthToken;
    }

    public String getMaxOrgLevel() {
        return maxOrgLevel;
    }

    /**
     * Returns 0 when orgLevel was missing from the JSON.
     */
    public int getOrgLevel() {
        return orgLevel;
    }

    public String getParentUnitId() {
        return parentUnitId;
    }

    public String getParentUnitSKey() {
        return parentUnitSKey;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getSessionTimeOut() {
        return sessionTimeOut;
    }

    public String getTimeZoneLong() {
        return timeZoneLong;
    }

    public String getUnitCategory() {
        return unitCategory;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUnitOrgLevel() {
        return unitOrgLevel;
    }

    public String getUnitSKey() {
        return unitSKey;
    }

    /**
     * Reads the capitalized UserId field.
     */
    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWaterMarkUrl() {
        return waterMarkUrl;
    }

    /**
     * Replaces the list reference; nothing is copied.
     */
    public void setAssumableRoles(ArrayList<AssumableRole> assumableRoles) {
        this.assumableRoles = assumableRoles;
    }

    public void setCognosUrl(String cognosUrl) {
        this.cognosUrl = cognosUrl;
    }

    public void setCurrentRoles(ArrayList<AssumableRole> currentRoles) {
        this.currentRoles = currentRoles;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public void setDocViewer(String docViewer) {
        this.docViewer = docViewer;
    }

    /**
     * Stores the raw string; no parsing happens here.
     */
    public void setIsSwitch(String isSwitch) {
        this.isSwitch = isSwitch;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setLoginAuthToken(String loginAuthToken) {
        this.loginAuthToken = loginAuthToken;
    }

    public void setMaxOrgLevel(String maxOrgLevel) {
        this.maxOrgLevel = maxOrgLevel;
    }

    /**
     * No range check; any int is stored.
     */
    public void setOrgLevel(int orgLevel) {
        this.orgLevel = orgLevel;
    }

    public void setParentUnitId(String parentUnitId) {
        this.parentUnitId = parentUnitId;
    }

    public void setParentUnitSKey(String parentUnitSKey) {
        this.parentUnitSKey = parentUnitSKey;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setSessionTimeOut(String sessionTimeOut) {
        this.sessionTimeOut = sessionTimeOut;
    }

    public void setTimeZoneLong(String timeZoneLong) {
        this.timeZoneLong = timeZoneLong;
    }

    public void setUnitCategory(String unitCategory) {
        this.unitCategory = unitCategory;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUnitOrgLevel(String unitOrgLevel) {
        this.unitOrgLevel = unitOrgLevel;
    }

    public void setUnitSKey(String unitSKey) {
        this.unitSKey = unitSKey;
    }

    /**
     * Assigns the capitalized field directly, since the parameter name differs only in case.
     */
    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWaterMarkUrl(String waterMarkUrl) {
        this.waterMarkUrl = waterMarkUrl;
    }
}
