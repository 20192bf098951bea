/*
 * Manages one Android AccountManager account whose type and name come from app resources, storing
 * data as JSON strings in two of the account's user-data slots. checkAccountExist finds the
 * account by name. generateAccount creates it when absent and, if an RSPSession user is loaded,
 * snapshots the sessions and cookies into an AccountData. The user slot holds a map keyed by
 * "#<type>.<account key>", so entries for different keys share one account, while the setting slot
 * holds one serialized AccountSetting. The constructor must run first, because the account type
 * read there drives every lookup.
 */
package com.valmeza.android.account.managers.accountmanager;

import app.resources.ConfigStrings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.models.account.AccountData;
import com.valmeza.android.account.managers.models.account.AccountSetting;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.urls.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Set;

public abstract class RflxAccountManager {

    private final String TAG = "RflxAccountManager";

    protected String ACCOUNT_TYPE = "";

    /**
     * Key of the user-data slot holding the JSON map written by updateUserData.
     */
    private String ACCOUNT_USEROBJ = String.valueOf(256);

    /**
     * Key of the user-data slot holding the serialized AccountSetting.
     */
    private String ACCOUNT_SETTING = String.valueOf(512);

    protected final String ACCOUNT_AUTHTOKEN = "RFLX_TOKEN";

    protected Context context;

    /**
     * Reads the account type resource at once, so the context must resolve
     * ConfigStrings.account_type before any other method is used.
     */
    protected RflxAccountManager(Context ctx) {
        context = ctx;
        ACCOUNT_TYPE = context.getString(ConfigStrings.account_type);
    }

    @Nullable
    private Account checkAccountExist(String accName) {
        // Scans every account of this type and returns the first whose name equals accName, or
        // null when none matches; accName must not be null because equals is called on it.
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType(getAccountType());
            if (accounts.length > 0) {
                for (Account account : accounts) {
                    LibLogger.INSTANCE.d(TAG, "checkAccountExist");
                    if (accName.equals(account.name)) {
                        LibLogger.INSTANCE.d(TAG, "checkAccountExist "+account.name);
                        return account;
                    }
                }
            }
        }
        LibLogger.INSTANCE.d(TAG, "checkAccountExist empty");
        return null;
    }

    /**
     * @return the account name from the app resources
     */
    private String generateAccountName() {
        return context.getString(ConfigStrings.account_name);
    }

    private String getAccountMapKey() {
        // For example, with type "a.b" and an account key of "k" this yields "#a.b.k", so each
        // account key gets its own entry in the stored map.
        UrlUtils urlUtils = new UrlUtils(context);
        String mapKey = String.format("#%s.%s", ACCOUNT_TYPE, urlUtils.getAccountKey());
        LibLogger.INSTANCE.d(TAG, "mapKey "+mapKey);
        return mapKey;
    }

    private String getAccountType() {
        return ACCOUNT_TYPE;
    }

    /**
     * Returns null when Gson throws; the exception is logged, not rethrown.
     */
    private AccountSetting getDeserializeAccountSetting(String accSetObj) {
        AccountSetting accountSetting = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<AccountSetting>() {

            }.getType();
            accountSetting = gson.fromJson(accSetObj, type);
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
        }
        return accountSetting;
    }

    /**
     * Gives null for text that cannot be parsed and also for null or empty input, which callers
     * replace with an empty map.
     */
    private HashMap<String, String> getSerializeAccountMap(String uData) {
        HashMap<String, String> stringMap = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, String>>() {

            }.getType();
            stringMap = gson.fromJson(uData, type);
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
        }
        return stringMap;
    }

    private String getSerializeAccountString(AccountSetting setting) {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        return builder.create().toJson(setting);
    }

    private String getSerializeMapString(HashMap<String, String> stringMap) {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        return builder.create().toJson(stringMap);
    }

    // An empty name clears the data of every account of this type
    private void removeAccount(String devAccName) {
        // With a name, only the current map-key entry of the matching account is blanked through
        // updateUserData, and the loop stops; other keys and the setting slot are kept. With a
        // null or empty name, both slots of every account of this type are emptied.
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(getAccountType());
        for (Account account : accounts) {
            if (!TextUtils.isEmpty(devAccName)) {
                if (devAccName.equals(account.name)) {
                    updateUserData(accountManager, account, "");
                    return;
                }
            } else {
                accountManager.setUserData(account, ACCOUNT_USEROBJ, "");
                accountManager.setUserData(account, ACCOUNT_SETTING, "");
            }
        }
    }

    public Account checkAccountExist() {
        return checkAccountExist(generateAccountName());
    }

    /**
     * Only passes the data on to generateAccount, which for an existing account stores just its
     * auth token.
     */
    public void createAccountWithData(BaseAccountData data) throws UnsupportedEncodingException {
        generateAccount(data);
    }

    protected Account generateAccount() {
        return generateAccount(null);
    }

    /**
     * Returns the registered account if it exists, otherwise adds it and returns the new Account,
     * or null when the system refuses the add.
     */
    protected Account generateAccount(@Nullable BaseAccountData accountData) {
        Account existingAccount = null;
        try {
            String accountName = generateAccountName();
            AccountManager am = AccountManager.get(context);
            // Built before the lookup, so an exception thrown later still returns this object from
            // the end of the method.
            existingAccount = new Account(accountName, getAccountType());
            Account account = checkAccountExist();
            if (account != null) {
                if (accountData != null) {
                    // Only the auth token of accountData is written for an account that already
                    // exists; its other fields are not stored here.
                    am.setAuthToken(existingAccount, ACCOUNT_AUTHTOKEN, accountData.getAuthToken());
                }
                return account;
            } else {
                // Registers the account with its own name as the password and empty extras.
                if (am.addAccountExplicitly(existingAccount, accountName, new Bundle())) {
                    if (RSPSession.getInstance().getUserData() != null) {
                        AccountData data = new AccountData();
                        // Prefers the RSP token and falls back to the RFLX token when it is null
                        // or empty.
                        data.setAuthToken(!TextUtils.isEmpty(RSPSession.getInstance().getAuthToken()) ? RSPSession.getInstance().getAuthToken() : RFLXSession.getInstance().getAuthToken());
                        data.setDomainId(RSPSession.getInstance().getDomainId());
                        data.setDomainKey(new UrlUtils(context).getDomainKey());
                        data.setLocaleCode(RFLXSession.getInstance().getLangCode());
                        data.setCookiesCache(RSPCookieStore.Companion.getInstance(context).getCookieStore().getCookiesCache());
                        // A non-numeric expiry makes parseLong throw; the outer catch logs it and
                        // returns existingAccount, and the account stays added without data.
                        data.setExpiresOn(Long.parseLong(RFLXSession.getInstance().getExpiresOn()));
                        RSPUserDataResponse resp = new RSPUserDataResponse();
                        resp.setUserData(RSPSession.getInstance().getUserData());
                        resp.setStatus("OK");
                        data.setUserDataResp(resp);
                        data.setIsUnitSwitch(RSPSession.getInstance().getUnitName());
                        // Recurses into generateAccount, which now finds the new account and so
                        // stores only the auth token from this snapshot.
                        createAccountWithData(data);
                    }
                    return existingAccount;
                }
                return null;
            }

        } catch (Exception e) {
            LibLogger.INSTANCE.e(TAG, e.getMessage());
        }
        return existingAccount;
    }

    /**
     * Returns an empty BaseAccountData whenever the account exists; no stored values are read into
     * it.
     */
    public BaseAccountData getAccountData() {
        BaseAccountData baseAccountData = null;
        try {
            Account account = checkAccountExist();
            if (account != null) {
                baseAccountData = new BaseAccountData();
            }
        } catch(Exception e) {
            LibLogger.INSTANCE.e(TAG, e.getMessage());
        }
        return baseAccountData;
    }

    /**
     * Returns null when the account is missing, the setting slot is empty, or the stored JSON
     * cannot be parsed.
     */
    public final AccountSetting getAccountSettingData() {
        AccountSetting deSerilizeSetting;
        AccountManager accountManager = AccountManager.get(context);
        Account account = checkAccountExist();
        if (account != null) {
            String settingObj = accountManager.getUserData(account, ACCOUNT_SETTING);
            if (!TextUtils.isEmpty(settingObj)) {
                deSerilizeSetting = getDeserializeAccountSetting(settingObj);
            } else {
                return null;
            }
        } else {
            return null;
        }
        return deSerilizeSetting;
    }

    public final String getAccountUserData(AccountManager accountManager, Account account) {
        String userMapObject = accountManager.getUserData(account, ACCOUNT_USEROBJ);
        HashMap<String, String> accMap = getSerializeAccountMap(userMapObject);
        // A missing or unparsable slot becomes an empty map, so the lookup for the current key
        // returns null.
        if (accMap == null) {
            accMap = new HashMap<>(1, 1f);
        }
        String userObj = accMap.get(getAccountMapKey());
        if (TextUtils.isEmpty(userMapObject) && accMap.size() > 0) {
            Set<String> keys = accMap.keySet();
            for (String key : keys) {
                userObj = accMap.get(key);
                if (!TextUtils.isEmpty(userMapObject)) {
                    return userMapObject;
                }
            }
        }
        return userObj;
    }

    /**
     * True clears both slots of every account of this type; false only blanks the current key's
     * entry in the named account.
     */
    public void invalidateAccount(boolean removeAll) {
        LibLogger.INSTANCE.d(TAG, "invalidateAccount with removeAll: "+removeAll);
        removeAccount(removeAll ? null : generateAccountName());
    }

    /**
     * Does nothing when the account is missing. A null setting stores an empty string, which
     * getAccountSettingData then reads back as null.
     */
    public final void updateAccountSettingData(AccountSetting accountSetting) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = checkAccountExist();
        if (account != null) {
            if (accountSetting != null) {
                accountManager.setUserData(account, ACCOUNT_SETTING, getSerializeAccountString(accountSetting));
            } else {
                accountManager.setUserData(account, ACCOUNT_SETTING, "");
            }
        }
    }

    /**
     * Read-modify-write: entries under other keys survive, and only the current key's value is
     * replaced. For example, {"#t.x":"A"} plus "B" under "#t.y" gives {"#t.x":"A","#t.y":"B"}. If
     * the existing slot cannot be parsed, it is overwritten with a map holding just this entry.
     */
    public final void updateUserData(AccountManager accountManager, Account account, String userData) {
        String userMapObject = accountManager.getUserData(account, ACCOUNT_USEROBJ);
        HashMap<String, String> accountMap = getSerializeAccountMap(userMapObject);
        if (accountMap == null) {
            accountMap = new HashMap<>(1, 1f);
        }
        accountMap.put(getAccountMapKey(), userData);
        accountManager.setUserData(account, ACCOUNT_USEROBJ, getSerializeMapString(accountMap));
    }

    /**
     * Returns the result of getAccountData, or null after blanking the current key's entry when
     * the account or that result is missing. If no account exists, the clearing step finds no
     * match and changes nothing.
     */
    public BaseAccountData validateUserData() {
        Account account = checkAccountExist();
        BaseAccountData accountData = getAccountData();
        if (account == null || accountData == null) {
            LibLogger.INSTANCE.d(TAG, "invalidateAccount accountData is null");
            invalidateAccount(false);
            accountData = null;
        }
        return accountData;
    }

}
