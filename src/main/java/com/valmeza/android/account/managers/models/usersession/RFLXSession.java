/*
 * Keeps session values (auth token, expiry, language code and a cookie map) in a
 * SecuredSharedPreferences file, with every key passed through StringHex.toHex before use.
 * createPreferences must run first; until then each getter returns an empty string or empty map
 * and each setter does nothing. The cookie map is saved as its toString text and parsed back by
 * getCookieMap, while getCookieList reads the separate RSPCookieStore.
 */
package com.valmeza.android.account.managers.models.usersession;

import app.resources.ConfigStrings;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.utils.StringHex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Cookie;

public class RFLXSession {

    private final String TAG = RFLXSession.class.getSimpleName();

    /**
     * Created eagerly. The class keeps its implicit public constructor, so state is shared only by
     * callers that go through getInstance.
     */
    private static final RFLXSession ourInstance = new RFLXSession();

    public static RFLXSession getInstance() {
        return ourInstance;
    }

    /**
     * Stays null until createPreferences runs; every accessor checks it first.
     */
    @Nullable
    private SecuredSharedPreferences fcmPreferences;

    public void createPreferences(Context context) {

        // Only the first call opens the file; later calls keep the existing preferences even if
        // given another context.
        if (fcmPreferences == null) {

            fcmPreferences = SecuredSharedPreferences.Companion.getPrefs(
                    context,
                    StringHex.toHex(context.getString(ConfigStrings.account_mwconfig_user_session))
            );
        }
    }

    // returns RFLX auth_token from SharedPreferences
    public String getAuthToken() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("rflxauthToken"), "");
        }

        return "";
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public List<Cookie> getCookieList(Context context) {
        // requireNonNull throws NullPointerException when the cookie store is null, rather than
        // returning an empty list.
        return Objects.requireNonNull(RSPCookieStore.Companion.getInstance(context).getCookieStore()).getCookies();
    }

    public Map<String, String> getCookieMap() {
        Map<String, String> map = new HashMap<>(0);
        if (fcmPreferences != null) {
            // An empty map comes back when preferences are not open or nothing was stored.
            String mapString = fcmPreferences.getString(StringHex.toHex("cookieMap"), "");

            // the stored value is the Map.toString() form: {key=value, key=value}
            if (!TextUtils.isEmpty(mapString) && mapString.length() > 2) {
                // Reached only for text longer than 2 characters, which skips the "{}" an empty
                // map saves as; the outer braces are cut off and entries split at commas.
                String[] newMapString = mapString.substring(1, mapString.length() - 1).split(",");
                for (int i = 0; i < newMapString.length; i++) {
                    String[] keyMap = newMapString[i].split("=", 2);
                    // Trace: "{a=1, b=2}" becomes "a=1" and " b=2"; each splits at its first "=",
                    // so the second gives key "b" after trim and value "2". The limit of 2 keeps
                    // any later "=" in the value.
                    map.put(keyMap[0].trim(), keyMap[1]);
                }
            }

        }

        return map;
    }

    public String getExpiresOn() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("expiresOn"), "");
        }
        return "";
    }

    // returns RFLX langCode from SharedPreferences
    public String getLangCode() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("rflxlangCode"), "");
        }

        return "";
    }

    // save logged in rflxauth_token to SharedPreferences
    public void setAuthToken(String auth_token) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("rflxauthToken"), auth_token).commit();
        }
    }

    public void setCookieMap(Map<String, String> cookieMap) {
        if (fcmPreferences != null) {
            // Saves the Map.toString form that getCookieMap parses back.
            fcmPreferences.edit().putString(StringHex.toHex("cookieMap"), cookieMap.toString()).commit();
        }
    }

    public void setExpiresOn(String expiresOn) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("expiresOn"), expiresOn).commit();
        }
    }

    public void setLangCode(String langCode) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("rflxlangCode"), langCode).commit();
        }
    }

    // save logged in user session values to SharedPreferences
    public void setRFLXSession(String auth_token, String expiresOn, String langCode) {
        LibLogger.INSTANCE.d(TAG, "setRFLXSession with kernelResponse");
        // Writes go through the instance from getInstance, not necessarily this one, as three
        // separate commits.
        RFLXSession.getInstance().setAuthToken(auth_token);
        RFLXSession.getInstance().setExpiresOn(expiresOn);
        RFLXSession.getInstance().setLangCode(langCode);
    }

}
