/*
 * Holds one account's session values (locale, auth token, cookie lists per URI, domain fields,
 * registration code and expiry) and converts them to and from JSON with Gson. getSerializeString
 * writes the object out, and getSerializeAccount reads such a string back into a new
 * BaseAccountData. The JSON keys come from the SerializedName annotations, so the naming policy
 * does not change them.
 */
package com.valmeza.android.account.managers.accountmanager;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.network.cookies.QuotePreservingCookieJar;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class BaseAccountData implements Serializable {

    @SerializedName("localeCode")
    private String localeCode;

    @SerializedName("authToken")
    private String authToken;

    @SerializedName("cookiesCache")
    private Map<URI, List<QuotePreservingCookieJar.HttpCookie>> cookiesCache;

    @SerializedName("domainId")
    private String domainId;

    @SerializedName("domainKey")
    private String domainKey;

    @SerializedName("registrationCode")
    private String registrationCode;

    /**
     * Gson builds instances through the no-argument constructor, so this stays -1 when the JSON
     * has no expiresOn key.
     */
    @SerializedName("expiresOn")
    private long expiresOn = -1;

    protected BaseAccountData() {}

    public String getAuthToken() {
        return authToken;
    }

    public Map<URI, List<QuotePreservingCookieJar.HttpCookie>> getCookiesCache() {
        return cookiesCache;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getDomainKey() { return domainKey; }

    public long getExpiresOn() {
        return expiresOn;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public String getRegistrationCode() {
        return registrationCode;
    }

    /**
     * Ignores this instance's fields and parses the argument into a fresh object. A parse error is
     * logged and gives null, and Gson also yields null for a null or empty string.
     */
    public BaseAccountData getSerializeAccount(String accountString) {
        BaseAccountData account = null;
        try {
            Gson gson = new Gson();
            // The TypeToken fixes the target to BaseAccountData, so fields that only a subclass
            // declares are dropped from the result.
            Type type = new TypeToken<BaseAccountData>() {

            }.getType();
            account = gson.fromJson(accountString, type);
        } catch (Exception e) {
            LibLogger.INSTANCE.e("#AD#", "getSerilizeAccount: "+e.getMessage());
        }
        return account;
    }

    /**
     * toJson uses the runtime class of this, so a subclass's own fields are written too, and the
     * output can be read back by getSerializeAccount.
     */
    public String getSerializeString() {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        return builder.create().toJson(this);
    }

    /**
     * Always false at this level.
     */
    public boolean hasValidSession(Context context) {
        return false;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCookiesCache(Map<URI, List<QuotePreservingCookieJar.HttpCookie>> cookiesCache) {
        this.cookiesCache = cookiesCache;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setDomainKey(String domainKey) {
        this.domainKey = domainKey;
    }

    public void setExpiresOn(long expiresOn) {
        this.expiresOn = expiresOn;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    public void setRegistrationCode(String registrationCode) {
        this.registrationCode = registrationCode;
    }

}
