/*
 * Fetches a JWT auth token for a device account through Android's AccountManager and reports the
 * outcome to a registered JWTAuthCallBack. The account type, auth type and name start from
 * defaults, and init replaces each one with any non-empty value stored in
 * AppLevelPreferencesManager. getAuthorizationFromUser opens the system account chooser, and
 * fetchAuthToken requests a token for the first account of the type on a background task.
 * TokenRefreshCallback stores a received token under "P100017", which getJwtAuthToken reads back,
 * and then signals success. Register the callback before fetching, because with a null callback
 * the results are dropped.
 */
package com.valmeza.android.account.managers.validators

import app.resources.ConfigStrings

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorDescription
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.derivative.ResourceHandler
import com.valmeza.android.account.managers.logins.RflxLoginPresenterConstant

/**
 * The context is cast to Activity when the chooser is launched and when a token is requested, so a
 * plain Context makes both of those paths fail.
 */
class JWTTokenValidator(private var context: Context) {

    /**
     * Account type which needs to be fetched
     */
    var ACCOUNT_TYPE = "de.rewe"

    /**
     * Auth type with which auth token needs to be fetched
     */
    var ACCOUNT_AUTH_TYPE = "JWT"
    var ACCOUNT_NAME = "IAM-IDP"

    private val TAG = "JWTTokenValidator"

    /**
     * JWT Request callback
     */
    private var callback: JWTAuthCallBack? = null
    /**
     * account manager.
     */
    val accountManager: AccountManager = AccountManager.get(context)
    /**
     * @param callback callback notified about the JWT result
     */
    fun setJwtCallBack(callback : JWTAuthCallBack) {
        this.callback = callback
    }

    /**
     * Initialize JWT account Type & Auth Type
     */
    init {
        // getInstance throws IllegalStateException until
        // AppLevelPreferencesManager.initializeInstance has run, so this class can only be built
        // after that call.
        val appLevelPreferencesManager = AppLevelPreferencesManager.getInstance()
        // getString returns "" for a missing key, so the isEmpty checks keep the default values.
        val accountType = appLevelPreferencesManager.getString("P100019")
        if (!TextUtils.isEmpty(accountType))
            ACCOUNT_TYPE = accountType
        val accountAuthType = appLevelPreferencesManager.getString("P100021")
        if (!TextUtils.isEmpty(accountAuthType))
            ACCOUNT_AUTH_TYPE = accountAuthType
        val accountName = appLevelPreferencesManager.getString("P100020")
        if (!TextUtils.isEmpty(accountName))
            ACCOUNT_NAME = accountName
    }

    /**
     * Checks Account Type Exist on current android version/Device
     * @return true if account type exists else false
     */
    val isAccountTypeExist: Boolean
        get() {
            var isAccountTypeExist: Boolean
            try {
                // Android's AuthenticatorDescription.equals compares only the type, so the
                // placeholder label, icon and package values do not affect this match.
                isAccountTypeExist = accountManager
                    .authenticatorTypes
                    .contains(
                        AuthenticatorDescription(
                            ACCOUNT_TYPE,
                            "",
                            -1,
                            -1,
                            -1,
                            -1
                        )
                    )
            } catch (e: Exception) {
                isAccountTypeExist = false
                LibLogger.logException(TAG, e)
            }

            return isAccountTypeExist
        }

    /**
     * Gets authorization from user to access account
     */
    fun getAuthorizationFromUser(): Boolean {
        // Returns false after clearAccountType or when no authenticator of the type is installed.
        // A true result means the chooser was launched or a direct fetch was started, not that a
        // token was received.
        if (!TextUtils.isEmpty(ACCOUNT_TYPE) && isAccountTypeExist) {
            try {
                val chooseAccountIntent =
                    AccountManager.newChooseAccountIntent(
                        null,
                        null,
                        arrayOf(ACCOUNT_TYPE),
                        false, "Select Account To Fetch AuthToken",
                        null,
                        null,
                        null
                    )
                (context as Activity).startActivityForResult(chooseAccountIntent, RflxLoginPresenterConstant.SSO_ACCOUNT_TYPE)
            } catch (e: Exception) {
                // A failed cast or a failed launch falls back to fetching a token with the first
                // account of the type.
                this.fetchAuthToken()
            }
            return true
        }
        return false
    }

    /**
     * Method to clear reset Account type from validator.
     */
    fun clearAccountType() {
        ACCOUNT_TYPE = ""
    }

    /**
     * fetching account auth toke.
     */
    fun fetchAuthToken() {
        // When there are several accounts, only index 0 is used. For example, with two accounts of
        // the type, the second is never asked for a token.
        val accountsByType = accountManager.getAccountsByType(ACCOUNT_TYPE)
        // With no account of this type the callback is told of the failure.
        if (accountsByType.isEmpty()) {
            callback?.onJWTFailure(ResourceHandler.getStringValue(ConfigStrings.ERROR))
            return
        }

        getAuthToken(accountsByType[0])
    }

    /**
     * gets auth token
     * @param pAccount
     */
    @SuppressLint("StaticFieldLeak")
    private fun getAuthToken(pAccount: Account): String? {
        try {
            // doInBackground only issues the request. A result of 0 means the request was sent,
            // and the token arrives later in TokenRefreshCallback, so onPostExecute reports only
            // the -1 case.
            object : AsyncTask<Void, Void, Int>() {

                override fun doInBackground(vararg params: Void): Int? {

                    try {
                        Log.d(TAG, "auth token callback ")
                        // The Activity lets the authenticator show its own screen if it needs
                        // credentials. The null handler makes TokenRefreshCallback run on the main
                        // thread.
                        accountManager.getAuthToken(
                            pAccount,
                            ACCOUNT_AUTH_TYPE,
                            null,
                            context as Activity?,
                            TokenRefreshCallback(),
                            null
                        )

                        return 0
                    } catch (e: Exception) {
                        LibLogger.logException(TAG, e)
                        return -1
                    }

                }

                override fun onPostExecute(result: Int?) {
                    super.onPostExecute(result)
                    if (result == -1) {
                        val errMsg =
                            String.format("%s : %s", ResourceHandler.getStringValue(ConfigStrings.ERROR), "PE -1")
                        callback?.onJWTFailure(errMsg)
                    }
                }
            }.execute()


        } catch (e: Exception) {
            // Covers failures while creating or starting the task. The token itself is never
            // returned from this method, and both exits give null.
            val errMsg = String.format("%s ex: %s", ResourceHandler.getStringValue(ConfigStrings.ERROR), e.message)
            LibLogger.logException(TAG, e)
            callback?.onJWTFailure(errMsg)
            return null
        }

        return null
    }

    /**
     * Invalidate auth token.
     * @param pJWTToken jwt token.
     */
    fun invalidateAuthToken(pJWTToken: String?) {
        // A null or empty token is skipped without calling AccountManager.
        if (!TextUtils.isEmpty(pJWTToken))
            accountManager.invalidateAuthToken(ACCOUNT_TYPE, pJWTToken)
    }

    /**
     * @return jwt token
     */
    fun getJwtAuthToken(): String? {
        // Gives "" rather than null when no token has been stored yet.
        return AppLevelPreferencesManager.getInstance().getString("P100017")
    }

    /**
     * Callback when account manager return token
     */
    inner class TokenRefreshCallback : AccountManagerCallback<Bundle> {
        override fun run(result: AccountManagerFuture<Bundle>) {
            try {
                // Reading the result throws when the request was cancelled, failed in the
                // authenticator or hit an I/O error. The catch below turns each of those into
                // onJWTFailure.
                val bnd = result.result
                val authtoken: String? = bnd.getString(AccountManager.KEY_AUTHTOKEN)
                LibLogger.e(TAG, if (!TextUtils.isEmpty(authtoken)) "TOKEN RECEIVED" else "TOKEN IS EMPTY")
                if (TextUtils.isEmpty(authtoken)) {
                    val errMsg = String.format("%s : %s", ResourceHandler.getStringValue(ConfigStrings.ERROR), "Empty Token")
                    callback?.onJWTFailure(errMsg)
                    return
                }

                val appLevelPreferencesManager = AppLevelPreferencesManager.getInstance()
                // Each successful fetch overwrites the stored token.
                // AppLevelPreferencesManager.clearAll removes the same key.
                appLevelPreferencesManager.setValue("P100017", authtoken!!)
                callback?.onJWTSuccess()
            } catch (e: Exception) {
                LibLogger.logException(TAG, e)
                val errMsg = String.format("%s ex: %s", ResourceHandler.getStringValue(ConfigStrings.ERROR), e.message)
                callback?.onJWTFailure(errMsg)
            }
        }
    }

    interface JWTAuthCallBack {
        fun onJWTSuccess()
        /**
         * Callers may omit the message, in which case it is "".
         */
        fun onJWTFailure(message: String = "")

    }
}
