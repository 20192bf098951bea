package com.valmeza.android.account.managers.urls;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.qrcodeproject.models.LangCodeModel;
import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.utils.StringHex;

import java.util.LinkedHashMap;
import java.util.Map;

import app.resources.ConfigStrings;

/**
 * The store of every base URL, keyed by the product ints of {@link Urls} (256 kernel, 512 MyWork,
 * 4608 QCheck...), and of the registration, domain, proxy, language and DAS settings, kept in the
 * app's secured preferences. URLs sit apart from the settings so that they can be cleared alone.
 */
public class UrlUtils {

    /**
     * The first non-null context sets this for every later instance. A null context before any
     * instance had one leaves it null.
     */
    private static Context appContext;

    private final SharedPreferences urls;
    private final SharedPreferences settings;

    /** A null context uses the application context of an earlier instance. */
    public UrlUtils(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        // URLs and settings are two preference files whose names go through StringHex.toHex.
        urls = SecuredSharedPreferences.Companion.getPrefs(appContext, StringHex.toHex("mwconfig_urls"));
        settings = SecuredSharedPreferences.Companion.getPrefs(appContext, StringHex.toHex("mwconfig_url_settings"));
    }

    // region URLs

    /** The URL of a product, ending in "/", or "" when none is stored. */
    public String getUrl(int id) {
        return getUrl(id, true);
    }

    /** With {@code withSlash} false the URL is given as it was stored. */
    public String getUrl(int id, boolean withSlash) {
        // Keys are the product id in decimal. The settings file uses the same decimal keys, but
        // the files are separate, so equal ids do not collide.
        String url = urls.getString(String.valueOf(id), "");
        // A stored URL gets a trailing slash when it lacks one. "" stays "" so that callers can
        // test for emptiness.
        if (withSlash && !TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    public void setUrl(int id, String url) {
        // commit() writes synchronously on the calling thread.
        urls.edit().putString(String.valueOf(id), url).commit();
    }

    public void resetUrl(int id) {
        urls.edit().remove(String.valueOf(id)).commit();
    }

    public boolean isUrlExist(int id) {
        // Tests the raw stored value, so a URL of only spaces counts as existing.
        return !TextUtils.isEmpty(getUrl(id, false));
    }

    /** A product's environment exists when its URL and the kernel's are both stored. */
    public boolean isEnvironmentExist(int id) {
        return isUrlExist(Urls.KERNEL) && isUrlExist(id);
    }

    /** The self-service apps (ESS, SM) ask for the ESS environment, the others for MyWork's. */
    public boolean isMyworkEnvironmentExist(boolean selfService) {
        return selfService ? isESSExist() : isEnvironmentExist(Urls.MY_WORK);
    }

    public boolean isESSExist() {
        return isUrlExist(Urls.ESS_EXIST);
    }

    public boolean isRWSExist() {
        return isUrlExist(Urls.MGR);
    }

    /** Removes every product URL but the kernel's, with the schemes and store ids kept beside them. */
    public void clearNonKernelUrls() {
        // The kernel URL is read before the clear and written back afterwards. An empty one is not
        // written back.
        String kernel = getUrl(Urls.KERNEL, false);
        urls.edit().clear().commit();
        if (!TextUtils.isEmpty(kernel)) {
            setUrl(Urls.KERNEL, kernel);
        }
    }

    public void clearAll() {
        clearAll(false);
    }

    /**
     * Removes the URLs, the domain and what the registration server gave. With {@code everything}
     * the registration code, proxy, domain list and other settings go too.
     */
    public void clearAll(boolean everything) {
        // The urls file also holds the scheme, store and appId entries, so they are cleared too.
        urls.edit().clear().commit();
        if (everything) {
            settings.edit().clear().commit();
        } else {
            // Only DOMAIN_KEY and DOMAIN_LIST_FROM_DAS are removed here. The separate DOMAIN_LIST
            // remains.
            settings.edit().remove(key(Urls.DOMAIN_KEY)).remove(key(Urls.DOMAIN_LIST_FROM_DAS)).commit();
        }
    }

    // endregion

    // region per-product app links

    public String getMobileAppUrlScheme(int id) {
        // Entries share the urls file under a prefix: product 512's scheme is under "scheme512".
        return urls.getString("scheme" + id, "");
    }

    public void setMobileAppUrlScheme(int id, String scheme) {
        urls.edit().putString("scheme" + id, scheme).commit();
    }

    public String getMobileAppPlayStoreUrl(int id) {
        return urls.getString("store" + id, "");
    }

    public void setMobileAppPlayStoreUrl(int id, String url) {
        urls.edit().putString("store" + id, url).commit();
    }

    public String getPlayStoreAppId(int id) {
        return urls.getString("appId" + id, "");
    }

    public void updatePlayStoreAppId(int id, String appId) {
        urls.edit().putString("appId" + id, appId).commit();
    }

    /** This app's own scheme, under one of the *_SCHEME keys of {@link Urls}. */
    public void setScheme(String scheme, int schemeKey) {
        // Schemes set here go to the settings file, so clearAll(false) keeps them.
        put(schemeKey, scheme);
    }

    // endregion

    // region registration and domains

    /**
     * Applies a registration reply: the kernel URL, the domain, the DAS domain map (the saved one
     * when the reply has none) with the domain list drawn from it, and the flags.
     * A missing reply, a status other than OK or a reply without a kernel URL is refused.
     */
    public boolean setFromQrCode(QRResultModel result) {
        // Status is compared ignoring case, so "ok" is accepted.
        if (result == null || !"OK".equalsIgnoreCase(result.getStatus()) || TextUtils.isEmpty(result.getKernelWebUrl())) {
            return false;
        }
        setUrl(Urls.KERNEL, result.getKernelWebUrl());
        // A null domain id removes the stored key, because putString with null removes it.
        setDomainKey(result.getDomainId());
        // A reply without a map keeps the saved map, and the list is then drawn from that.
        if (result.getDomainMap() != null) {
            put(Urls.DOMAIN_LIST_FROM_DAS, result.getDomainMap());
        }
        String dasDomains = getDomainKeyListFromDAS();
        // A map {"A":"1","B":"2"} gives the list "A,B". With no map at all, the list is the
        // reply's domain id alone.
        setDomainKeyList(dasDomains.isEmpty() ? result.getDomainId() : dasDomains);
        // Null flags fall back to their defaults through putFlag: email log on, the rest off.
        setShowEmailLog(result.getShowEmailLog());
        setShowScanCode(result.getShowScanCode());
        setShowBioMetricLogin(result.getShowBioMetricLogin());
        setShowClearData(result.getShowClearData());
        setEmailLogAddress(result.getEmailLogAddress());
        return true;
    }

    public String getRegistrationCode() {
        return get(Urls.REGISTRATION_KEY);
    }

    public void setRegistrationCode(String code) {
        put(Urls.REGISTRATION_KEY, code);
    }

    /** The registration server's base URL, from the account_das_url setting. */
    public String getDasUrlFromCountryRegistration(String registrationCode) {
        return appContext.getString(ConfigStrings.account_das_url);
    }

    public String getDomainKey() {
        return get(Urls.DOMAIN_KEY);
    }

    public void setDomainKey(String domainKey) {
        put(Urls.DOMAIN_KEY, domainKey);
    }

    public boolean isDomainExist() {
        return !TextUtils.isEmpty(getDomainKey());
    }

    public void resetDomain() {
        settings.edit().remove(key(Urls.DOMAIN_KEY)).commit();
    }

    /** The comma-separated domain keys set up on the device. */
    public String getDomainKeyList() {
        return get(Urls.DOMAIN_LIST);
    }

    public void setDomainKeyList(String list) {
        put(Urls.DOMAIN_LIST, list);
    }

    /** The comma-separated domain keys of the registration server's domain map, or "". */
    public String getDomainKeyListFromDAS() {
        // The keys keep the map's JSON order. The map {"A":"1","B":"2"} joins to "A,B".
        return TextUtils.join(",", getDasDomainMap().keySet());
    }

    /** The registration code the registration server gave for a domain, or null. */
    public String getRegistrationCodeFromDomainMap(String domainKey) {
        // Returns null when the domain is not in the map or the map is empty.
        return getDasDomainMap().get(domainKey);
    }

    private Map<String, String> getDasDomainMap() {
        String map = get(Urls.DOMAIN_LIST_FROM_DAS);
        if (TextUtils.isEmpty(map)) {
            return new LinkedHashMap<>();
        }
        // Malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(map, new TypeToken<LinkedHashMap<String, String>>() {
        }.getType());
    }

    /** Tells accounts apart per server and domain. */
    public String getAccountKey() {
        // With no kernel URL stored, getHost() is null and the key starts with "null.".
        return Uri.parse(getUrl(Urls.KERNEL, false)).getHost() + "." + getDomainKey();
    }

    // endregion

    // region proxy and Chrome-tab sign-in

    public boolean getProxyEnabled() {
        return settings.getBoolean(key(Urls.ENABLE_PROXY), false);
    }

    public void setProxyEnabled(boolean enabled) {
        settings.edit().putBoolean(key(Urls.ENABLE_PROXY), enabled).commit();
    }

    public String getProxyUrl() {
        return get(Urls.PROXY_URL);
    }

    public void setProxyUrl(String url) {
        put(Urls.PROXY_URL, url);
    }

    public String getProxyPort() {
        return get(Urls.PROXY_PORT);
    }

    public void setProxyPort(String port) {
        put(Urls.PROXY_PORT, port);
    }

    public void setChromeTabEnabled(boolean enabled) {
        settings.edit().putBoolean(key(Urls.CHROME_TAB_LOGIN_ENABLED), enabled).commit();
    }

    public String getChromeTabAuthToken() {
        return get(Urls.CHROME_TAB_AUTHTOKEN);
    }

    public void setChromeTabAuthToken(String token) {
        put(Urls.CHROME_TAB_AUTHTOKEN, token);
    }

    /** The authToken of a sign-in link that opened the app, when Chrome-tab sign-in is on. */
    public String getAuthTokenForChromeTabLoginEnabled(Intent intent) {
        // Returns null when the setting is off or the intent has no data. The parameter itself may
        // also be absent.
        if (!settings.getBoolean(key(Urls.CHROME_TAB_LOGIN_ENABLED), false) || intent == null || intent.getData() == null) {
            return null;
        }
        return intent.getData().getQueryParameter("authToken");
    }

    // endregion

    // region languages and flags from the registration server

    public String getLanguageList() {
        return get(Urls.LANGUAGE_LIST);
    }

    public void setLanguageList(String list) {
        put(Urls.LANGUAGE_LIST, list);
    }

    public String getSelectedLanguage() {
        return get(Urls.SELECTED_LANGUAGE);
    }

    public void setSelectedLanguage(String language) {
        put(Urls.SELECTED_LANGUAGE, language);
    }

    public LangCodeModel getSelectedLangCodeModel() {
        String language = getSelectedLanguage();
        // The selection is stored as JSON of one LangCodeModel. An empty value gives null.
        return TextUtils.isEmpty(language) ? null : new Gson().fromJson(language, LangCodeModel.class);
    }

    public boolean isShowEmailLog() {
        // The email log defaults to on, and the other flags default to off.
        return settings.getBoolean(key(Urls.SHOW_EMAIL_LOG), true);
    }

    public Boolean getShowEmailLog() {
        // Boxes a primitive, so it is never null.
        return isShowEmailLog();
    }

    public void setShowEmailLog(Boolean show) {
        putFlag(Urls.SHOW_EMAIL_LOG, show, true);
    }

    public boolean isShowScanCode() {
        return settings.getBoolean(key(Urls.SHOW_SCAN_CODE), false);
    }

    public Boolean getShowScanCode() {
        return isShowScanCode();
    }

    public void setShowScanCode(Boolean show) {
        putFlag(Urls.SHOW_SCAN_CODE, show, false);
    }

    public Boolean getShowBioMetricLogin() {
        return settings.getBoolean(key(Urls.SHOW_BIO_METRIC_LOGIN), false);
    }

    public void setShowBioMetricLogin(Boolean show) {
        putFlag(Urls.SHOW_BIO_METRIC_LOGIN, show, false);
    }

    public boolean isShowClearData() {
        return settings.getBoolean(key(Urls.SHOW_CLEAR_DATA), false);
    }

    public Boolean getShowClearData() {
        return isShowClearData();
    }

    public void setShowClearData(Boolean show) {
        putFlag(Urls.SHOW_CLEAR_DATA, show, false);
    }

    public String getEmailLogAddress() {
        return get(Urls.EMAIL_ADDRESS);
    }

    public void setEmailLogAddress(String address) {
        put(Urls.EMAIL_ADDRESS, address);
    }

    // endregion

    private static String key(int id) {
        return String.valueOf(id);
    }

    private String get(int id) {
        // A missing setting reads as "", never null.
        return settings.getString(key(id), "");
    }

    private void put(int id, String value) {
        // A null value removes the key, so it later reads back as "".
        settings.edit().putString(key(id), value).commit();
    }

    private void putFlag(int id, Boolean value, boolean absent) {
        // A null value stores the default instead of keeping the old value.
        settings.edit().putBoolean(key(id), value == null ? absent : value).commit();
    }
}
