/*
 * Holds a process-wide user session in one encrypted preferences store, plus a tint color map kept
 * only in memory. Most members are typed getters and setters over that store; each one encodes its
 * key with StringHex.toHex and writes with commit(). setSessionFromServer fills the store on a
 * worker thread. It either reuses cached account data or fetches user data over the network, then
 * merges RTM permissions into the response and saves RAR permissions separately. Nothing persists
 * until createPreferences or createSession has opened the store; until then every getter returns
 * its default and every setter does nothing.
 */
package com.valmeza.android.account.managers.models.usersession;

import app.resources.ArrayResources;
import app.resources.ColorResources;
import app.resources.ConfigStrings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.models.account.AccountData;
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter;
import com.valmeza.android.account.managers.network.RflxSsoNetworkHelper;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.network.services.RflxSsoAuthService;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.urls.Urls;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.utils.StringHex;
import com.valmeza.android.account.managers.validators.AccountValidator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RSPSession {

    /**
     * Built eagerly when the class loads, so getInstance never returns null and all callers share
     * the same fcmPreferences and tintColor.
     */
    private static final RSPSession ourInstance = new RSPSession();

    private final String TAG = RSPSession.class.getSimpleName();
    /**
     * Stays null until createPreferences or createSession assigns it; every accessor below checks
     * for null and falls back to its default rather than throwing.
     */
    @Nullable
    private SecuredSharedPreferences fcmPreferences;
    /**
     * Lives only in memory and is not written to the store, so it must be set again in each
     * process before getTintColor can use it.
     */
    private HashMap<String,String> tintColor = null;

    public static RSPSession getInstance() {
        return ourInstance;
    }

    private RSPSession() {
    }

    public void setTintColor(HashMap<String, String> tintColor) {
        this.tintColor = tintColor;
    }

    /**
     * Picks the dark or light entry by the current night-mode bit and prefixes "#" before parsing,
     * so entries hold bare hex digits such as "FF0000", which parses to opaque red.
     */
    public int getTintColor(Context context) {
        int colorValue;
        // Masking uiMode keeps only the night bits, so other configuration flags in uiMode do not
        // affect the branch.
        int config = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        try {
            // With no map set, the get call throws a NullPointerException; with a missing key the
            // string becomes "#null" and parseColor throws. Both cases land in the catch below.
            if (config == Configuration.UI_MODE_NIGHT_YES)
                colorValue = Color.parseColor("#" + tintColor.get("DARK_TINT"));
            else
                colorValue = Color.parseColor("#" + tintColor.get("LIGHT_TINT"));
        } catch (Exception ignored) {
            // Any parse or lookup failure falls back to the library accent color resource, so the
            // method always returns a color.
            colorValue = context.getResources().getColor(ColorResources.account_colorAccent);
        }

        return colorValue;
    }

    /**
     * Copies every field of the user info into the store, one committed write per field. A null
     * user info stops it with a RuntimeException before any write.
     */
    private void createSession(Context context, RSPUserInfo userInfo) {
        LibLogger.INSTANCE.d(TAG, "createSession");
        if (userInfo == null)
            throw new RuntimeException("User info is null");

        // Reopens the store here even if createPreferences already did, so the setters that follow
        // always have a store to write to.
        fcmPreferences = SecuredSharedPreferences.Companion.getPrefs(context, StringHex.toHex(context.getString(ConfigStrings.account_mwconfig_user_session)));

        // All setters below run in sequence, and each commits on its own. If one throws partway
        // through, the fields before it stay written and the fields after it keep their old
        // values.
        setLoginAuthToken(userInfo.getLoginAuthToken());
        setUserId(userInfo.getUserId());
        setProfileId(userInfo.getProfileId());
        setUserName(userInfo.getUserName());
        setDeptId(userInfo.getDeptId());
        setUnitId(userInfo.getUnitId());
        setJobTitle(userInfo.getJobTitle());
        setOrgLevel(userInfo.getOrgLevel());
        setTimeZoneLong(userInfo.getTimeZoneLong());
        setLangCode(userInfo.getLangCode());
        setDepartmentName(userInfo.getDepartmentName());
        setUnitName(userInfo.getUnitName());
        setProfileName(userInfo.getProfileName());
        setParentUnitId(userInfo.getParentUnitId());
        setParentUnitSKey(userInfo.getParentUnitSKey());
        setUnitSKey(userInfo.getUnitSKey());
        setUnitOrgLevel(userInfo.getUnitOrgLevel());
        setMaxOrgLevel(userInfo.getMaxOrgLevel());
        setCognosUrl(userInfo.getCognosUrl());
        setDocViewer(userInfo.getDocViewer());
        setDocUrl(userInfo.getDocUrl());
        setUnitCategory(userInfo.getUnitCategory());
        setSessionTimeOut(userInfo.getSessionTimeOut());
        setDateFormat(userInfo.getDateFormat());
        setWaterMarkUrl(userInfo.getWaterMarkUrl());
        setAssumableRoles(userInfo.getAssumableRoles());
        setCurrentRoles(userInfo.getCurrentRoles());
        setIsSwitch(userInfo.getIsSwitch());
        LibLogger.INSTANCE.d(TAG, "createSession Successful");
    }

    /**
     * Writes the user-data JSON under its encoded key. An empty string is skipped, so it cannot
     * overwrite an earlier value.
     */
    private void putValue(String data) {
        if (fcmPreferences != null) {
            SharedPreferences.Editor editor = fcmPreferences.edit();

            if (!TextUtils.isEmpty(data)) {
                editor.putString(StringHex.toHex("#USERDATA#"), data).commit();
            }
        }
    }

    /**
     * Returns "" both when no store exists and when nothing was saved, which getUserData treats as
     * "no user data".
     */
    private String getString() {
        String value = "";
        if (fcmPreferences != null) {
            value = fcmPreferences.getString(StringHex.toHex("#USERDATA#"), value);
        }
        return value;
    }

    /**
     * Gson turns a null argument into the text "null", which is not empty, so it is stored.
     * getUserData then parses it back to null.
     */
    void saveUserData(RSPUserData userData) {
        String userDataAsJson = new Gson().toJson(userData);
        putValue(userDataAsJson);
    }

    /**
     * Removes only the user-data entry; the other session fields and the session state are kept.
     */
    void removeUserData() {
        if (fcmPreferences != null) {
            fcmPreferences.edit().remove(StringHex.toHex("#USERDATA#")).commit();
        }
    }

    /**
     * Each state check compares against one stored code. The default of IN_VALID means that with
     * no preferences the session counts as invalid.
     */
    public boolean isSessionStateValid() {
        return getSessionState() == RflxSessionState.VALID;
    }

    public boolean isSessionStateReInitiate() {
        return getSessionState() == RflxSessionState.REINITIALIZE;
    }

    public boolean isSessionStateInValid() {
        return getSessionState() == RflxSessionState.IN_VALID;
    }

    /**
     * Returns null when the store is missing or nothing is saved; otherwise rebuilds the object
     * from the JSON that saveUserData wrote.
     */
    public RSPUserData getUserData() {
        RSPUserData userData = null;
        String userDataAsJson = getString();
        if (!TextUtils.isEmpty(userDataAsJson)) {
            // The anonymous TypeToken subclass captures the target type for Gson. It reads the
            // same text that saveUserData produced with Gson.
            userData = new Gson().fromJson(userDataAsJson, new TypeToken<RSPUserData>() {
            }.getType());
        }
        return userData;
    }

    /**
     * The timeout is kept as the raw string from the user info, and an empty string means it was
     * never set.
     */
    public String getSessionTimeOut() {
        String sessionTimeOut = "";
        if (fcmPreferences != null) {
            sessionTimeOut = fcmPreferences.getString(StringHex.toHex("sessionTimeOut"), sessionTimeOut);
        }
        return sessionTimeOut;
    }

    public String getTimeZoneLong() {
        String value = "";
        if (fcmPreferences != null) {
            value = fcmPreferences.getString(StringHex.toHex("timeZoneLong"), value);
        }
        return value;
    }

    /**
     * Unlike the other string getters, this one never returns empty. It yields "MM/dd/yyyy" when
     * there is no store, no stored value, or an empty stored value.
     */
    public String getDateFormat() {
        String value = null;
        if (fcmPreferences != null) {
            value = fcmPreferences.getString(StringHex.toHex("dateFormat"), "MM/dd/yyyy");
        }
        // The second check matters because a stored empty string would otherwise pass through
        // getString unchanged.
        return TextUtils.isEmpty(value) ? "MM/dd/yyyy" : value;
    }

    /**
     * The default is false when no store exists but true when a store exists without this key.
     * After clearSession the flag therefore reads true.
     */
    public boolean isDeleteAllCookies() {
        boolean isDeleteAllCookies = false;
        if (fcmPreferences != null) {
            isDeleteAllCookies = fcmPreferences.getBoolean(StringHex.toHex("deleteAllCookies"), true);
        }
        return isDeleteAllCookies;
    }

    /**
     * Defaults to false both with and without a store, unlike isDeleteAllCookies just above.
     */
    public boolean isDeleteOnlySessionCookies() {
        boolean isDeleteCookies = false;
        if (fcmPreferences != null) {
            isDeleteCookies = fcmPreferences.getBoolean(StringHex.toHex("isDeleteOnlySessionCookies"), false);
        }
        return isDeleteCookies;
    }

    public String getLangCode() {
        String value = "";
        if (fcmPreferences != null) {
            value = fcmPreferences.getString(StringHex.toHex("langCode"), value);
        }
        return value;
    }

    /**
     * Reads the token copied from the user info in createSession. It is stored under its own key,
     * apart from the one used by getAuthToken.
     */
    public String getLoginAuthToken() {
        String authToken = "";
        if (fcmPreferences != null) {
            authToken = fcmPreferences.getString(StringHex.toHex("loginAuthToken"), authToken);
        }
        return authToken;
    }

    /**
     * Every setter follows this pattern: a synchronous commit under the encoded key, and silently
     * nothing when the store is not yet open.
     */
    public void setLoginAuthToken(String loginAuthToken) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("loginAuthToken"), loginAuthToken).commit();
        }
    }

    public String getWaterMarkUrl() {
        String value = "";
        if (fcmPreferences != null) {
            value = fcmPreferences.getString(StringHex.toHex("waterMarkUrl"), value);
        }
        return value;
    }

    public void setWaterMarkUrl(String waterMarkUrl) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("waterMarkUrl"), waterMarkUrl).commit();
        }
    }

    public String getUserName() {
        String userName = "";
        if (fcmPreferences != null) {
            userName = fcmPreferences.getString(StringHex.toHex("userName"), userName);
        }
        return userName;
    }

    public String getUnitId() {
        String unitId = "";
        if (fcmPreferences != null) {
            unitId = fcmPreferences.getString(StringHex.toHex("unitId"), unitId);
        }
        return unitId;
    }

    public String getJobTitle() {
        String jobTitle = "";
        if (fcmPreferences != null) {
            jobTitle = fcmPreferences.getString(StringHex.toHex("jobTitle"), jobTitle);
        }
        return jobTitle;
    }

    /**
     * Reads a flag that only setUnitChanged writes; createSession does not touch it, so it
     * survives a new session until the store is cleared.
     */
    public boolean getUnitChanged() {
        boolean isUnitChanged = false;
        if (fcmPreferences != null) {
            isUnitChanged = fcmPreferences.getBoolean(StringHex.toHex("UnitChanged"), isUnitChanged);
        }
        return isUnitChanged;
    }


    public String getDocUrl() {
        String docUrl = "";
        if (fcmPreferences != null) {
            docUrl = fcmPreferences.getString(StringHex.toHex("docUrl"), docUrl);
        }
        return docUrl;
    }

    public String getDocViewer() {
        String docViewerUrl = "";
        if (fcmPreferences != null) {
            docViewerUrl = fcmPreferences.getString(StringHex.toHex("docViewer"), docViewerUrl);
        }
        return docViewerUrl;
    }

    public String getProfileId() {
        String profileId = "";
        if (fcmPreferences != null) {
            profileId = fcmPreferences.getString(StringHex.toHex("profileId"), profileId);
        }
        return profileId;
    }

    public String getMobileLogoutUrl() {
        String mobileLogoutUrl = "";
        if (fcmPreferences != null) {
            mobileLogoutUrl = fcmPreferences.getString(StringHex.toHex("mobileLogoutUrl"), mobileLogoutUrl);
        }
        return mobileLogoutUrl;
    }

    public String getMaxOrgLevel() {
        String maxOrgLevel = "";
        if (fcmPreferences != null) {
            maxOrgLevel = fcmPreferences.getString(StringHex.toHex("maxOrgLevel"), maxOrgLevel);
        }
        return maxOrgLevel;
    }

    public String getUnitSKey() {
        String unitSKey = "";
        if (fcmPreferences != null) {
            unitSKey = fcmPreferences.getString(StringHex.toHex("unitSKey"), unitSKey);
        }
        return unitSKey;
    }

    /**
     * setSessionState writes the value read here, and all three isSessionState checks compare
     * against it.
     */
    public int getSessionState() {
        // With no store, or with no stored value, the state reads IN_VALID.
        int sessionState = RflxSessionState.IN_VALID;
        if (fcmPreferences != null) {
            sessionState = fcmPreferences.getInt(StringHex.toHex("sessionState"), sessionState);
        }
        return sessionState;
    }

    /**
     * Takes the raw int without range checks, so any code other than the known state constants
     * makes all three isSessionState checks return false.
     */
    public void setSessionState(int sessionState) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putInt(StringHex.toHex("sessionState"), sessionState).commit();
        }
    }

    public String getUserId() {
        String value = "";
        if (fcmPreferences != null) {
            value = fcmPreferences.getString(StringHex.toHex("userId"), value);
        }
        return value;
    }

    public String getDeptId() {
        String deptId = "";
        if (fcmPreferences != null) {
            deptId = fcmPreferences.getString(StringHex.toHex("deptId"), deptId);
        }
        return deptId;
    }

    /**
     * Stored as an int, unlike getUnitOrgLevel and getMaxOrgLevel, which keep their values as
     * strings; 0 means unset or no store.
     */
    public int getOrgLevel() {
        int orgLevel = 0;
        if (fcmPreferences != null) {
            orgLevel = fcmPreferences.getInt(StringHex.toHex("orgLevel"), orgLevel);
        }
        return orgLevel;
    }

    /**
     * setSession writes this token with the authToken it is given, which is separate from the
     * login token copied from the user info.
     */
    public String getAuthToken() {
        String authToken = "";
        if (fcmPreferences != null) {
            authToken = fcmPreferences.getString(StringHex.toHex("authToken"), authToken);
        }
        return authToken;
    }

    public String getDepartmentName() {
        String deptName = "";
        if (fcmPreferences != null) {
            deptName = fcmPreferences.getString(StringHex.toHex("departmentName"), deptName);
        }
        return deptName;
    }

    public String getUnitName() {
        String unitName = "";
        if (fcmPreferences != null) {
            unitName = fcmPreferences.getString(StringHex.toHex("unitName"), unitName);
        }
        return unitName;
    }

    public String getCognosUrl() {
        String cognosUrl = "";
        if (fcmPreferences != null) {
            cognosUrl = fcmPreferences.getString(StringHex.toHex("cognosUrl"), cognosUrl);
        }
        return cognosUrl;
    }

    public String getProfileName() {
        String profileName = "";
        if (fcmPreferences != null) {
            profileName = fcmPreferences.getString(StringHex.toHex("profileName"), profileName);
        }
        return profileName;
    }

    public String getParentUnitId() {
        String parentUnitId = "";
        if (fcmPreferences != null) {
            parentUnitId = fcmPreferences.getString(StringHex.toHex("parentUnitId"), parentUnitId);
        }
        return parentUnitId;
    }

    public String getParentUnitSKey() {
        String parentUnitSKey = "";
        if (fcmPreferences != null) {
            parentUnitSKey = fcmPreferences.getString(StringHex.toHex("parentUnitSKey"), parentUnitSKey);
        }
        return parentUnitSKey;
    }

    public String getUnitOrgLevel() {
        String unitOrgLevel = "";
        if (fcmPreferences != null) {
            unitOrgLevel = fcmPreferences.getString(StringHex.toHex("unitOrgLevel"), unitOrgLevel);
        }
        return unitOrgLevel;
    }

    public String getUnitCategory() {
        String unitCategory = "";
        if (fcmPreferences != null) {
            unitCategory = fcmPreferences.getString(StringHex.toHex("unitCategory"), unitCategory);
        }
        return unitCategory;
    }

    public String getDomainId() {
        String domainId = "";
        if (fcmPreferences != null) {
            domainId = fcmPreferences.getString(StringHex.toHex("domainId"), domainId);
        }
        return domainId;
    }

    public String getDomainKey() {
        String domainKey = "";
        if (fcmPreferences != null) {
            domainKey = fcmPreferences.getString(StringHex.toHex("domainKey"), domainKey);
        }
        return domainKey;
    }

    public void setUserId(String userId) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("userId"), userId).commit();
        }
    }

    /**
     * Stays apart from the user info, so createSession neither sets nor clears it.
     */
    public String getFeedKeys() {
        String feedKeys = "";
        if (fcmPreferences != null) {
            feedKeys = fcmPreferences.getString(StringHex.toHex("FEED_KEYS"), feedKeys);
        }
        return feedKeys;
    }

    public void setDeptId(String deptId) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("deptId"), deptId).commit();
        }
    }

    public void setUnitId(String unitId) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("unitId"), unitId).commit();
        }
    }

    public void setJobTitle(String jobTitle) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("jobTitle"), jobTitle).commit();
        }
    }

    public void setUnitChanged(boolean isUnitChanged) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putBoolean(StringHex.toHex("UnitChanged"), isUnitChanged).commit();
        }
    }


    public void setProfileName(String profileName) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("profileName"), profileName).commit();
        }
    }

    public void setProfileId(String profileId) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("profileId"), profileId).commit();
        }
    }

    public void setOrgLevel(int orgLevel) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putInt(StringHex.toHex("orgLevel"), orgLevel).commit();
        }
    }

    public void setLangCode(String langCode) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("langCode"), langCode).commit();
        }
    }

    public void setFeedKeys(String feedKeys) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("FEED_KEYS"), feedKeys).commit();
        }
    }

    public void setDomainKey(String domainKey) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("domainKey"), domainKey).commit();
        }
    }

    public void setDomainId(String domainId) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("domainId"), domainId).commit();
        }
    }

    public void setUserName(String userName) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("userName"), userName).commit();
        }
    }

    public void setCognosUrl(String cognosUrl) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("cognosUrl"), cognosUrl).commit();
        }
    }

    public void setAuthToken(String authToken) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("authToken"), authToken).commit();
        }
    }

    public void setUnitName(String unitName) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("unitName"), unitName).commit();
        }
    }

    public void setDepartmentName(String departmentName) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("departmentName"), departmentName).commit();
        }
    }

    public void setParentUnitSKey(String parentUnitSKey) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("parentUnitSKey"), parentUnitSKey).commit();
        }
    }

    public void setParentUnitId(String parentUnitId) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("parentUnitId"), parentUnitId).commit();
        }
    }

    public void setUnitSKey(String unitSKey) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("unitSKey"), unitSKey).commit();
        }
    }

    public void setUnitCategory(String unitCategory) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("unitCategory"), unitCategory).commit();
        }
    }

    public void setUnitOrgLevel(String unitOrgLevel) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("unitOrgLevel"), unitOrgLevel).commit();
        }
    }

    public void setDocUrl(String docUrl) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("docUrl"), docUrl).commit();
        }
    }

    public void setMaxOrgLevel(String maxOrgLevel) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("maxOrgLevel"), maxOrgLevel).commit();
        }
    }

    public void setTimeZoneLong(String timeZoneLong) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("timeZoneLong"), timeZoneLong).commit();
        }
    }

    public void setSessionTimeOut(String sessionTimeOut) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("sessionTimeOut"), sessionTimeOut).commit();
        }
    }

    public void setDocViewer(String docViewer) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("docViewer"), docViewer).commit();
        }
    }

    public void setMobileLogoutUrl(String mobileLogoutUrl) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("mobileLogoutUrl"), mobileLogoutUrl).commit();
        }
    }

    public void setDateFormat(String dateFormat) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("dateFormat"), dateFormat).commit();
        }
    }

    public void setDeleteAllCookies(boolean isDeleteAllCookies) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putBoolean(StringHex.toHex("deleteAllCookies"), isDeleteAllCookies).commit();
        }
    }

    /**
     * The boxed Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
     */
    public void setIsDeleteOnlySessionCookies(Boolean isDeleteCookies) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putBoolean(StringHex.toHex("isDeleteOnlySessionCookies"), isDeleteCookies).commit();
        }
    }

    public boolean getDeptChanged() {
        boolean isDeptChanged = false;
        if (fcmPreferences != null) {
            isDeptChanged = fcmPreferences.getBoolean(StringHex.toHex("DeptChanged"), isDeptChanged);
        }
        return isDeptChanged;
    }

    public void setDeptChanged(boolean isDeptChanged) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putBoolean(StringHex.toHex("DeptChanged"), isDeptChanged).commit();
        }
    }

    /**
     * Returns null rather than an empty list when there is no store, nothing stored, or an empty
     * array.
     */
    public List<AssumableRole> getAssumableRoles() {
        AssumableRole[] roles = null;
        List<AssumableRole> assumableRoles = null;
        if(fcmPreferences != null) {
            String rolesString = fcmPreferences.getString(StringHex.toHex("assumableRoles"), "");
            // Gson returns null for an empty string, so a missing entry yields null roles and the
            // null check below covers it.
            roles = new Gson().fromJson(rolesString, AssumableRole[].class);
        }

        // Arrays.asList gives a fixed-size list backed by the parsed array; callers can replace
        // elements but cannot add or remove them.
        if(roles != null && roles.length > 0) {
            assumableRoles =  Arrays.asList(roles);
        }

        return assumableRoles;
    }

    /**
     * A null list is stored as "", which getAssumableRoles reads back as null, so null and "no
     * roles" look the same to readers.
     */
    public void setAssumableRoles(List<AssumableRole> roleDatas) {
        if(fcmPreferences != null) {
            String data = "";
            if(roleDatas != null) {
                data = new Gson().toJson(roleDatas);
            }
            fcmPreferences.edit().putString(StringHex.toHex("assumableRoles"), data).commit();
        }
    }

    /**
     * The empty starting array only matters when the store is missing; otherwise Gson's result
     * replaces it, which is null for the stored "".
     */
    public List<AssumableRole> getCurrentRoles() {
        AssumableRole[] roles = new AssumableRole[0];
        List<AssumableRole> currentRoles = null;
        if(fcmPreferences != null) {
            String rolesString = fcmPreferences.getString(StringHex.toHex("currentRoles"), "");
            roles = new Gson().fromJson(rolesString, AssumableRole[].class);
        }

        if(roles != null && roles.length > 0) {
            currentRoles =  Arrays.asList(roles);
        }

        return currentRoles;
    }

    /**
     * Same format as setAssumableRoles, stored under its own key; null becomes "".
     */
    public void setCurrentRoles(ArrayList<AssumableRole> roleDatas) {
        if(fcmPreferences != null) {
            String data = "";
            if(roleDatas != null) {
                data = new Gson().toJson(roleDatas);
            }
            fcmPreferences.edit().putString(StringHex.toHex("currentRoles"), data).commit();
        }
    }

    public String getIsSwitch() {
        String isSwitch = "";
        if(fcmPreferences != null) {
            isSwitch = fcmPreferences.getString(StringHex.toHex("isSwitch"), isSwitch);
        }

        return isSwitch;
    }

    public void setIsSwitch(String isSwitch) {
        if(fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("isSwitch"), isSwitch).commit();
        }
    }

    /**
     * Compares exactly and case-sensitively with "Y", so "y", "", null or a missing store all give
     * false.
     */
    public boolean isUnitSwitch() {
        String isSwitch = getIsSwitch();
        return "Y".equals(isSwitch);
    }

    /**
     * True for REINITIALIZE or IN_VALID, so only VALID or an unknown stored code blocks the
     * update. A missing store counts as IN_VALID and so allows it.
     */
    public boolean allowToUpdateAppData()
    {
        if(isSessionStateReInitiate() || isSessionStateInValid())
        {
            return true;
        }
        return false;
    }

    /**
     * Marked for a worker thread because the Retrofit calls below use the blocking execute(). It
     * returns the user-data response it settled on, or null if none was obtained.
     */
    @WorkerThread
    public RSPUserDataResponse setSessionFromServer(Context context, String authToken, String domainId, boolean forceUpdateUserDataResp) {
        LibLogger.INSTANCE.d(TAG, "setSessionFromServer");
        RSPUserDataResponse userDataResponse = null;
        boolean isSet = false;
        try {
            // Passing true skips the cached-account path and always goes to the local or network
            // path below.
            if (!forceUpdateUserDataResp) {
                try {
                    // Reuses the stored account only when the session state is VALID or
                    // REINITIALIZE; IN_VALID always falls through to a fresh load.
                    if (getInstance().isSessionStateValid() || getInstance().isSessionStateReInitiate()) {
                        AccountData accountData = new AccountValidator(context).getAccountData();
                        if (accountData != null && accountData.getUserDataResp() != null) {
                            // The cached response is replayed into the store through setSession;
                            // its stored auth token and domain are replaced by the arguments given
                            // here.
                            setSession(accountData, context, authToken, domainId);
                            userDataResponse = accountData.getUserDataResp();
                            isSet = true;
                        }
                    }
                } catch (Exception e) {
                    LibLogger.INSTANCE.logException(TAG, e);
                    LibLogger.INSTANCE.e(TAG,"Unable to set session from account");
                }
            }
            // Runs when forced, when the state did not allow reuse, or when the account had no
            // stored user data.
            if (!isSet) {
                AccountData accountData = null;
                RflxLaunchers rflxLaunchers = new RflxLaunchers(context);
                String appName = rflxLaunchers.getAppId();
                // Only the app ids "ESS" and "SM" pass true to the environment check below.
                boolean isSSAppId = "ESS".equals(appName) || "SM".equals(appName);
                // When that environment is not configured, no request is made; an account is built
                // from the local session values instead.
                if (!new UrlUtils(context).isMyworkEnvironmentExist(isSSAppId)) {
                    accountData = new AccountData();
                    accountData.setAuthToken(authToken);
                    accountData.setDomainId(domainId);
                    accountData.setDomainKey(new UrlUtils(context).getDomainKey());
                    accountData.setIsUnitSwitch(this.getUnitName());
                    accountData.setLocaleCode(RFLXSession.getInstance().getLangCode());
                    // Long.parseLong throws on an empty or non-numeric value; that exception skips
                    // to the outer catch and leaves userDataResponse null.
                    accountData.setExpiresOn(Long.parseLong(RFLXSession.getInstance().getExpiresOn()));
                    accountData.setCookiesCache(RSPCookieStore.Companion.getInstance(context).getCookieStore().getCookiesCache());
                    new AccountValidator(context).createAccountWithData(accountData);
                    // These writes only persist if the store is already open, because this path
                    // never calls createSession.
                    getInstance().setAuthToken(authToken);
                    getInstance().setDomainId(domainId);
                    getInstance().setDomainKey(new UrlUtils(context).getDomainKey());
                    // This response carries only the "OK" status and no user data, so the RTM
                    // merge later finds nothing to add to.
                    userDataResponse = new RSPUserDataResponse();
                    userDataResponse.setStatus("OK");
                } else {
                    // Builds the service for the MY_WORK base URL and sends a blocking request for
                    // the user data of this domain and token.
                    RflxSsoAuthService rspAuthService = new RflxSsoNetworkAdapter().createService(context, RflxSsoAuthService.class, new UrlUtils(context).getUrl(Urls.MY_WORK), new RflxSsoNetworkHelper(context, new UrlUtils(context).getUrl(Urls.MY_WORK)));
                    Call<RSPUserDataResponse> getUserData = rspAuthService.getUserData(domainId, authToken);
                    // Retrofit gives a null body for a non-success status, which leaves
                    // userDataResponse null and skips the session setup below.
                    userDataResponse = getUserData.execute().body();
                    // The status is compared case-insensitively, so "ok" counts. Any other status
                    // returns the response but does not store a session or create an account.
                    if (userDataResponse != null && "OK".equalsIgnoreCase(userDataResponse.getStatus())) {
                        setSession(userDataResponse, context, authToken, domainId);
                        accountData = new AccountData();
                        accountData.setAuthToken(authToken);
                        accountData.setDomainId(domainId);
                        accountData.setCookiesCache(RSPCookieStore.Companion.getInstance(context).getCookieStore().getCookiesCache());
                        accountData.setDomainKey(new UrlUtils(context).getDomainKey());
                        accountData.setUserDataResp(userDataResponse);
                        accountData.setIsUnitSwitch(this.getUnitName());
                        accountData.setLocaleCode(RFLXSession.getInstance().getLangCode());
                        accountData.setExpiresOn(Long.parseLong(RFLXSession.getInstance().getExpiresOn()));
                        // The account is created only after setSession has run, so getUnitName and
                        // the language code read the values just stored.
                        new AccountValidator(context).createAccountWithData(accountData);
                    }
                }
            }


            // RTM and RAR run on every path, including after a cached reuse, so permissions are
            // fetched again on each call.
            RflxLaunchers rflxLaunchers = new RflxLaunchers(context);
            // RTM permissions are merged only for MyWork with its environment configured.
            // They are merged only if a user-data response exists to merge into.
            if (rflxLaunchers.getProductId() == Urls.MY_WORK && new UrlUtils(context).isEnvironmentExist(Urls.MY_WORK)) {
                RflxSsoAuthService rflxSsoAuthService = new RflxSsoNetworkAdapter().createService(context, RflxSsoAuthService.class, new UrlUtils(context).getUrl(Urls.KERNEL), new RflxSsoNetworkHelper(context, new UrlUtils(context).getUrl(Urls.KERNEL)));
                // Asks the KERNEL service for the "RTM" permission set with the same auth token.
                // The request is blocking, and an IO failure goes to the outer catch.
                Call<RTMPermissionsResp> rtmService = rflxSsoAuthService.getRtmPermission(authToken, "RTM");
                Response<RTMPermissionsResp> rtmResponse = rtmService.execute();
                if (rtmResponse.isSuccessful()) {
                    RTMPermissionsResp body = rtmResponse.body();
                    if (body != null && userDataResponse != null) {
                        // Adds RTM entries to the response's permission list in place; the updated
                        // response is then saved to the account and to RSPUserData.
                        setRtmPermission(context, userDataResponse, body.getPermissionsList());
                        new AccountValidator(context).updateUserData(userDataResponse);
                        RSPUserData.setUserData(userDataResponse.getUserData());
                    }
                }
            }

            // RAR permissions do not depend on userDataResponse. They are fetched whenever the RAR
            // URL is configured, and stored separately.
            if (new UrlUtils(context).isUrlExist(Urls.RAR)) {

                // Uses the same KERNEL service as RTM but asks for "RAR"; the response is kept
                // only in the store, not merged into the user data.
                RflxSsoAuthService rflxSsoAuthService = new RflxSsoNetworkAdapter().createService(context, RflxSsoAuthService.class, new UrlUtils(context).getUrl(Urls.KERNEL), new RflxSsoNetworkHelper(context, new UrlUtils(context).getUrl(Urls.KERNEL)));
                Call<RTMPermissionsResp> rtmService = rflxSsoAuthService.getRtmPermission(authToken, "RAR");
                Response<RTMPermissionsResp> rtmResponse = rtmService.execute();
                if (rtmResponse.isSuccessful()) {
                    RTMPermissionsResp body = rtmResponse.body();
                    if (body != null) {
                        // A null permission list leaves any earlier RAR entry untouched instead of
                        // overwriting it.
                        if (body.getPermissionsList() != null)
                            setRARPermissions(body.getPermissionsList());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure along the way is logged here and the method returns whatever
            // userDataResponse holds at that point, which may be null or partly set.
            LibLogger.INSTANCE.logException("RSPSession", e);
        }
        return userDataResponse;
    }

    /**
     * Saves the given response to the account first, then reads the account back, so setSession
     * uses the updated response with the stored token and domain.
     */
    public void updateSessionWithPerspective(Context context, RSPUserDataResponse userDataResponse) throws UnsupportedEncodingException {
        LibLogger.INSTANCE.d(TAG, "updateSessionWithPerspective");
        new AccountValidator(context).updateUserData(userDataResponse);
        AccountData applicationAccountData = new AccountValidator(context).getAccountData();
        // With no stored account nothing is written to the store, even though the account update
        // above may have run.
        if (applicationAccountData != null) {
            setSession(applicationAccountData, context, applicationAccountData.getAuthToken(), applicationAccountData.getDomainId());
        }
    }

    /**
     * Delegates to the response overload using the account's stored user-data response; that
     * overload tolerates a null response.
     */
    public void setSession(AccountData account, Context context, String authToken, String domainId) {
        LibLogger.INSTANCE.d(TAG, "setSession with Account");
        setSession(account.getUserDataResp(), context, authToken, domainId);
        account.setIsUnitSwitch(account.getIsUnitSwitch());
    }

    /**
     * Always records the auth token, domain id and domain key, and builds the full session only
     * for a response whose status is "OK".
     */
    public void setSession(RSPUserDataResponse userDataResponse, Context context, String authToken, String domainId) {
        LibLogger.INSTANCE.d(TAG, "setSession with userDataResponse");
        // These three writes happen before createSession opens the store, so they only persist if
        // the store was already open.
        getInstance().setAuthToken(authToken);
        getInstance().setDomainId(domainId);
        getInstance().setDomainKey(new UrlUtils(context).getDomainKey());
        RFLXSession.getInstance().setAuthToken(authToken);
        // A null response or a status other than "OK" leaves the user fields and session state as
        // they were.
        if (userDataResponse != null && "OK".equalsIgnoreCase(userDataResponse.getStatus())) {
            // A null user data in an "OK" response throws here, and createSession throws its own
            // error for a null user info.
            getInstance().createSession(context, userDataResponse.getUserData().getUserInfo());
            RSPUserData.setUserData(userDataResponse.getUserData());
        }
    }

    /**
     * Opens the store only if none is open, so calling it repeatedly is harmless. Call it before
     * using the getters and setters outside setSession.
     */
    public void createPreferences(Context context) {
        if (fcmPreferences == null)
            fcmPreferences = SecuredSharedPreferences.Companion.getPrefs(context, StringHex.toHex(context.getString(ConfigStrings.account_mwconfig_user_session)));
    }

    /**
     * Clears every key in the store, so the session state reads IN_VALID and isDeleteAllCookies
     * reads true. The tint map and the store reference are kept.
     */
    public void clearSession() {
        if (fcmPreferences != null) {
            fcmPreferences.edit().clear().commit();
        }
    }

    /**
     * The list is stored as JSON. getRARPermissions parses it back and returns an empty list
     * whenever parsing fails.
     */
    public void setRARPermissions(ArrayList<RSPPermissions> rarPermission) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("RAR_PERMISSION"), new Gson().toJson(rarPermission)).commit();
        }
    }

    /**
     * Starts from an empty list so that no store, an empty entry or a parse failure all return an
     * empty list rather than null.
     */
    public ArrayList<RSPPermissions> getRARPermissions() {
        ArrayList<RSPPermissions> permissionsList = new ArrayList<>(0);
        try {
            if (fcmPreferences != null) {
                String perm = fcmPreferences.getString(StringHex.toHex("RAR_PERMISSION"), "");
                if (!TextUtils.isEmpty(perm)) {
                    permissionsList = new Gson().fromJson(perm, new TypeToken<ArrayList<RSPPermissions>>() {
                    }.getType());
                }
            }
        } catch (Exception e) {
        }

        return permissionsList;
    }

    /**
     * Merges RTM permissions into the user data's own permission list in place; nothing happens
     * when the response, its user data or its list is null.
     */
    public void setRtmPermission(Context context, RSPUserDataResponse userDataResponse, ArrayList<RSPPermissions> rtmPermissionList) {
        LibLogger.INSTANCE.d(TAG, "setRtmPermission");
        if (userDataResponse != null && userDataResponse.getUserData() != null) {
            ArrayList<RSPPermissions> permissions = userDataResponse.getUserData().getPermissions();
            if (permissions != null) {

                // The menu id lists come from array resources and decide which permissions are
                // kept.
                ArrayList<String> rtmMenuIds = new ArrayList<>(0);
                rtmMenuIds.addAll(Arrays.asList(context.getResources().getStringArray(ArrayResources.account_RTM_MENU)));

                ArrayList<String> leadershipMenuIds = new ArrayList<>(0);
                leadershipMenuIds.addAll(Arrays.asList(context.getResources().getStringArray(ArrayResources.account_LEADERSHIP_MENU)));

                // A top-level entry whose id is in the RTM list is added whole, along with its
                // submenus; only entries not matched this way have their submenus checked one by
                // one.
                for (RSPPermissions parentPermission : rtmPermissionList) {
                    if (rtmMenuIds.contains(parentPermission.getMenuId())) {
                        permissions.add(parentPermission);
                    } else {
                        if (parentPermission.getSubMenus() != null && !parentPermission.getSubMenus().isEmpty()) {
                            for (RSPPermissions subPermission : parentPermission.getSubMenus()) {

                                // A submenu is kept if its id appears in either the RTM list or
                                // the leadership list.
                                if (rtmMenuIds.contains(subPermission.getMenuId()) || leadershipMenuIds.contains(subPermission.getMenuId())) {
                                    try {
                                        // The submenu's sequence number is set to the parent's
                                        // plus a tenth of its own: parent "3" and sub "2" give 3 +
                                        // 0.2, stored as "3.2".
                                        subPermission.setSeqNo(String.valueOf(Double.valueOf(Double.parseDouble(parentPermission.getSeqNo()) + Double.parseDouble(subPermission.getSeqNo()) * 0.1)));
                                    } catch (Exception e) {
                                        // When either sequence number is not numeric, the error is
                                        // logged and the submenu keeps its old sequence number.
                                        LibLogger.INSTANCE.logException("#RS#", e);
                                    }
                                    // The submenu is added either way, so a failed renumbering
                                    // never drops a matching permission.
                                    permissions.add(subPermission);
                                }

                            }
                        }
                    }
                }
            }
        }
    }
}
