/*
 * Keeps small app-wide values in one preference store, reached through one process-wide instance
 * that createInstance must set up before getInstance is used. Every value, whatever its type, is
 * written as text by saveValue. The typed getters check contains, then parse that text, and fall
 * back to a default when the key is missing or its text is empty. Objects go through Gson as JSON.
 * clearAll empties this store and can also clear the user session, while getAccountString reads a
 * separate account configuration store.
 */
package app.data.prefs;

import account.StringRes;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.utils.StringHex;

import java.lang.reflect.Type;

public class GlobalData {
    private static GlobalData instance;

    /**
     * Name of the preference file behind every read and write except getAccountString, built once
     * by passing the text through StringHex.toHex.
     */
    private static final String tempDataPrefsName = StringHex.toHex("TEMP_DATA");

    private Context appContext;

    private GlobalData() {
    }

    public static GlobalData getInstance() {
        // Throws instead of creating the instance lazily, because building it needs a Context that
        // only createInstance receives.
        if (instance == null)
            throw new RuntimeException("Instance not created, call GlobalData.createInstance on app create");
        return instance;
    }

    public static void createInstance(Context context) {
        // Calling again keeps the same instance and only replaces its context, so earlier holders
        // of getInstance see the new one.
        if (instance == null) instance = new GlobalData();
        instance.setContext(context);
    }

    public void setContext(Context appContext) {
        this.appContext = appContext;
    }

    private void saveValue(String prefKey, String value) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(appContext, tempDataPrefsName, Context.MODE_PRIVATE).edit();
        // A null or empty value is dropped without touching the store, so putString(key, "")
        // leaves any earlier value in place; remove is the way to clear a key. commit writes
        // synchronously before returning.
        if (!TextUtils.isEmpty(value)) {
            editor.putString(prefKey, value).commit();
        }
    }

    public boolean getBooleanOrFalse(String prefKey) {
        return getBoolean(prefKey, false);
    }


    public float getFloat(String prefKey) {
        float value = 0;
        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(appContext, tempDataPrefsName, Context.MODE_PRIVATE);
        if (contains(prefKey)) {
            String storedVal = prefs.getString(prefKey, "");
            // The text is parsed as written, so reading a key saved by another put method can
            // throw: putBoolean stores "true" or "false", which Float.parseFloat rejects.
            if (!TextUtils.isEmpty(storedVal)) value = Float.parseFloat(storedVal);
        }
        return value;
    }

    public int getInt(String prefKey, int defaultValue) {
        int value = defaultValue;
        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(appContext, tempDataPrefsName, Context.MODE_PRIVATE);
        if (contains(prefKey)) {
            String storedVal = prefs.getString(prefKey, "");
            if (!TextUtils.isEmpty(storedVal)) value = Integer.parseInt(storedVal);
        }
        return value;
    }

    public int getIntOrZero(String prefKey) {
        return getInt(prefKey, 0);
    }

    public long getLong(String prefKey, long defaultValue) {
        long value = defaultValue;
        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(appContext, tempDataPrefsName, Context.MODE_PRIVATE);
        if (contains(prefKey)) {
            String storedVal = prefs.getString(prefKey, "");
            if (!TextUtils.isEmpty(storedVal)) value = Long.parseLong(storedVal);
        }
        return value;
    }

    /**
     * The long is widened to float, which keeps about 24 bits of precision, so a stored 16777217
     * comes back as 16777216.0.
     */
    public float getLongAsFloat(String prefKey) {
        return getLong(prefKey, 0);
    }

    public String getStringOrEmpty(String prefKey) {
        return getString2(prefKey, "");
    }


    public <T> T getObject(String prefKey, Type type) {
        T obj = null;
        String storedVal = getStringOrEmpty(prefKey);
        if (!TextUtils.isEmpty(storedVal)) {
            // Returns null when the key is missing. A value saved by putObject(key, null) is the
            // text "null", which Gson also reads back as null.
            obj = new Gson().fromJson(storedVal, type);
        }
        return obj;
    }

    public void putString(String prefKey, String value) {
        saveValue(prefKey, value);
    }

    public void putInt(String prefKey, int value) {
        saveValue(prefKey, Integer.toString(value));
    }

    public void putFloat(String prefKey, float value) {
        saveValue(prefKey, Float.toString(value));
    }

    public void putLong(String prefKey, long value) {
        saveValue(prefKey, Long.toString(value));
    }

    public void putBoolean(String prefKey, boolean value) {
        saveValue(prefKey, Boolean.toString(value));
    }

    public <T> void putObject(String prefKey, T value) {
        saveValue(prefKey, new Gson().toJson(value));
    }

    public void remove(String prefKey) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(appContext, tempDataPrefsName, Context.MODE_PRIVATE).edit();
        // Commits only when the key is present, so removing an absent key writes nothing.
        if (contains(prefKey)) {
            editor.remove(prefKey).commit();
        }
    }


    public boolean contains(String prefKey) {
        return SecuredSharedPreferences.Companion.getPrefs(appContext, tempDataPrefsName, Context.MODE_PRIVATE).contains(prefKey);

    }

    public void clearAll(boolean clearSession) {
        if (clearSession) {
            // The session is cleared first, and only when asked. The account configuration store
            // read by getAccountString is left untouched.
            RSPSession.getInstance().clearSession();
        }
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(appContext, tempDataPrefsName, Context.MODE_PRIVATE).edit();
        editor.clear().commit();
    }

    public String getString2(String prefKey, String defaultValue) {
        String value = defaultValue;
        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(appContext, tempDataPrefsName, Context.MODE_PRIVATE);
        if (contains(prefKey)) {
            String storedVal = prefs.getString(prefKey, "");
            if (!TextUtils.isEmpty(storedVal)) value = storedVal;
        }
        return value;
    }

    public boolean getBoolean(String prefKey, boolean defaultValue) {
        boolean value = defaultValue;
        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(appContext, tempDataPrefsName, Context.MODE_PRIVATE);
        if (contains(prefKey)) {
            String storedVal = prefs.getString(prefKey, "");
            // Boolean.parseBoolean is true only for "true" in any letter case, so any other
            // non-empty text yields false even when the default is true.
            if (!TextUtils.isEmpty(storedVal)) value = Boolean.parseBoolean(storedVal);
        }
        return value;
    }

    // Reads from the account configuration preferences, not the temp data store
    public String getAccountString(String prefKey, String defaultValue) {
        String value = defaultValue;
        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(appContext, appContext.getString(StringRes.account_configPreferences), Context.MODE_PRIVATE);
        String storedVal = prefs.getString(prefKey, "");
        if (!TextUtils.isEmpty(storedVal)) value = storedVal;
        return value;
    }
}
