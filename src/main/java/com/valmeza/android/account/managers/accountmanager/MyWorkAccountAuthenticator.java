/*
 * Answers the account system's callbacks for the app's account type. getAuthToken replies at once
 * with the account's name and type and the token the AccountManager has stored for the requested
 * token type, with no prompt and no network call; every other callback throws
 * UnsupportedOperationException.
 */
package com.valmeza.android.account.managers.accountmanager;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

/**
 * The authenticator of the app's own account type. The app adds its account itself, so this only
 * hands out the auth token stored on the account; other requests are not supported.
 */
public class MyWorkAccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Kept to reach the AccountManager when a token is requested.
     */
    private final Context context;

    public MyWorkAccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        // peekAuthToken returns null when no token is stored for this type, so the result then
        // carries a null KEY_AUTHTOKEN instead of an intent or an error; callers must treat null
        // as no token.
        result.putString(AccountManager.KEY_AUTHTOKEN, AccountManager.get(context).peekAuthToken(account, authTokenType));
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Not supported: this and each following override throw instead of returning a result
        // bundle.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        throw new UnsupportedOperationException();
    }
}
