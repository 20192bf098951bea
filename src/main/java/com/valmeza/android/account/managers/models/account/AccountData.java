/*
 * Holds a stored account's login state on top of BaseAccountData, plus a JSON copy of the user
 * data response and a unit name, and checks whether that state still matches the live RSPSession.
 * The user data is kept as a JSON string. setUserDataResp writes it with Gson and getUserDataResp
 * reads it back, so the whole object stays plain text that getSerializeAccount can parse.
 * hasValidSession combines the stored token, the environment id in preference "P10004" and, for
 * one environment, the unit name into a single yes or no.
 */
package com.valmeza.android.account.managers.models.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.accountmanager.BaseAccountData;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.urls.Urls;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AccountData extends BaseAccountData {

    /**
     * Raw JSON text of an RSPUserDataResponse, not the object itself; convert through
     * setUserDataResp and getUserDataResp.
     */
    @SerializedName("userDataInfo")
    private String userDataResponse;

    @SerializedName("isUnitSwitch")
    private String isUnitSwitch;

    /**
     * Every string field starts empty and the cookie cache starts as an empty map, so a fresh
     * account holds an empty token rather than null when it is compared.
     */
    public AccountData() {
        setAuthToken("");
        setDomainKey("");
        setDomainId("");
        setRegistrationCode("");
        setLocaleCode("");
        setCookiesCache(new HashMap<>(0));
    }

    /**
     * Copies the base fields from another account. A null argument keeps the empty defaults set by
     * this(). The user data JSON and unit name are carried over only when the source is itself an
     * AccountData.
     */
    public AccountData(BaseAccountData baseAccountData) {
        this();
        if (baseAccountData != null) {
            setAuthToken(baseAccountData.getAuthToken());
            setDomainKey(baseAccountData.getDomainKey());
            setDomainId(baseAccountData.getDomainId());
            setRegistrationCode(baseAccountData.getRegistrationCode());
            setLocaleCode(baseAccountData.getLocaleCode());
            setExpiresOn(baseAccountData.getExpiresOn());
            setCookiesCache(baseAccountData.getCookiesCache());
            if (baseAccountData instanceof AccountData) {
                AccountData accountData = (AccountData) baseAccountData;
                userDataResponse = accountData.getUserDataResponse();
                setIsUnitSwitch(accountData.getIsUnitSwitch());
            }
        }
    }

    /**
     * The unit-name check applies only when preference "P10004" holds MyWork's id. For any other
     * value this check passes.
     */
    private boolean isMyWorkEnvHasValidSession() {
        if (AppLevelPreferencesManager.Companion.getInstance().getInt("P10004") == Urls.MY_WORK) {
            String unitName = RSPSession.getInstance().getUnitName();
            // getIsUnitSwitch never returns null. With no stored unit name this passes only if the
            // session unit name is empty, and a null session unit name fails because
            // equalsIgnoreCase(null) is false.
            return getIsUnitSwitch().equalsIgnoreCase(unitName);
        }
        return true;
    }

    public void setUserDataResp(RSPUserDataResponse userDataResp) {
        GsonBuilder builder = new GsonBuilder();
        // IDENTITY keeps Java field names as JSON keys, except where @SerializedName overrides
        // them. This matches the default Gson used in getUserDataResp, so the string reads back
        // the way it was written.
        builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        Gson gson = builder.create();
        setUserDataResponse(gson.toJson(userDataResp));
    }

    public RSPUserDataResponse getUserDataResp() {
        RSPUserDataResponse rspUserDataResponse = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<RSPUserDataResponse>() {
            }.getType();
            // If the stored text is null or malformed, or anything else throws, the result stays
            // null.
            rspUserDataResponse = (RSPUserDataResponse) gson.fromJson(getUserDataResponse(), type);
        } catch (Exception ignored) {
        }
        return rspUserDataResponse;
    }

    @Override
    public AccountData getSerializeAccount(String accountDataJsonStr) {
        AccountData accountData;
        try {
            Gson gson = new Gson();
            Type accountType = new TypeToken<AccountData>() {
            }.getType();
            accountData = (AccountData) gson.fromJson(accountDataJsonStr, accountType);
        } catch (Exception ex) {
            LibLogger.INSTANCE.e("#AD#", "getSerilizeAccount: " + ex.getMessage());
            accountData = null;
        }
        return accountData;
    }


    public void setUserDataResponse(String userDataResponse) {
        this.userDataResponse = userDataResponse;
    }

    public String getUserDataResponse() {
        return userDataResponse;
    }

    @Override
    public boolean hasValidSession(Context context) {
        boolean hasValidSession = false;
        try {
            String authToken = RSPSession.getInstance().getAuthToken();
            int envId = AppLevelPreferencesManager.Companion.getInstance().getInt("P10004");
            // All three checks must hold, and the token match ignores case. Any exception, such as
            // one from a null stored token, is caught, so the result stays false.
            if (getAuthToken().equalsIgnoreCase(authToken)
                    && new UrlUtils(context).isEnvironmentExist(envId)
                    && isMyWorkEnvHasValidSession()) {
                hasValidSession = true;
            }
        } catch (Exception ignored) {
        }
        return hasValidSession;
    }

    public String getIsUnitSwitch() {
        // Maps null and empty to "", so callers can call string methods on the result directly.
        return TextUtils.isEmpty(isUnitSwitch) ? "" : isUnitSwitch;
    }

    public void setIsUnitSwitch(String isUnitSwitch) {
        this.isUnitSwitch = isUnitSwitch;
    }
}
