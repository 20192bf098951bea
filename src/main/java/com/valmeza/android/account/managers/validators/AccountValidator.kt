/*
 * Keeps the app's account record in the platform AccountManager and turns it into session state.
 * Account data is stored as one user-data string: an AccountData is serialized, URL-encoded as
 * UTF-8 and hex-encoded. getAccountData undoes those steps in reverse order. Each update method
 * reads the current data, changes one field and writes it back the same way. The registration code
 * and device token live in app-level preferences instead of the account, and validateUserData sets
 * the RSPSession state and pushes token, expiry, locale and cookies into the session singletons.
 */
package com.valmeza.android.account.managers.validators

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import androidx.annotation.WorkerThread

import com.valmeza.android.account.managers.models.usersession.RflxSessionState
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.accountmanager.BaseAccountData
import com.valmeza.android.account.managers.accountmanager.RflxAccountManager
import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.models.account.AccountData
import com.valmeza.android.account.managers.models.usersession.RFLXSession
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.models.usersession.RSPUserData
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse
import com.valmeza.android.account.managers.network.cookies.QuotePreservingCookieJar
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.utils.StringHex

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder

@SuppressLint("MissingPermission")
class AccountValidator(context: Context?) : RflxAccountManager(context){

    fun updateRegistrationCode(registrationCode: String){
        // Stored under the same key that fetchRegistrationCode reads.
        AppLevelPreferencesManager.getInstance().setValue("P10009", registrationCode)
    }

    fun updateDeviceToken(deviceToken: String) {
        AppLevelPreferencesManager.getInstance().setValue("P10007", deviceToken)
        // Setting a device token also blanks P100017.
        AppLevelPreferencesManager.getInstance().setValue("P100017", "")
    }

    @Throws(UnsupportedEncodingException::class)
    fun updateUserData(userData: RSPUserDataResponse){
        // When no account exists, or it has no stored data, the update is dropped without any
        // signal to the caller.
        val account: Account? = checkAccountExist()
        if (account!=null) {
            val data = getAccountData()
            data?.let {
                it.setUserDataResp(userData)
                // The encoding order must mirror getAccountData's decoding: serialize, then
                // URL-encode, then hex; userData replaces the previous response.
                updateUserData(AccountManager.get(context), account, StringHex.toHex(URLEncoder.encode(it.getSerializeString(), "UTF-8")))
            }
        }
    }

    fun updateUserCookiesCache(cookiesCache: Map<URI, List<QuotePreservingCookieJar.HttpCookie>>? = null) {
        val account: Account? = checkAccountExist()
        if (account!=null) {
            val data = getAccountData()
            data?.let {
                it.setCookiesCache(cookiesCache)
                // A null cookiesCache, the default, is stored as is, replacing any cached cookies.
                updateUserData(AccountManager.get(context), account, StringHex.toHex(URLEncoder.encode(it.getSerializeString(), "UTF-8")))
            }
        }
    }

    @Throws(UnsupportedEncodingException::class)
    fun updateExpiresOn(expiresOn: Long) {
        val account: Account? = checkAccountExist()
        if (account!=null) {
            val data = getAccountData()
            data?.let {
                it.setExpiresOn(expiresOn)
                updateUserData(AccountManager.get(context), account, StringHex.toHex(URLEncoder.encode(it.getSerializeString(), "UTF-8")))
            }
        }
    }

    fun fetchRegistrationCode(): String {
        return AppLevelPreferencesManager.getInstance().getString("P10009")
    }

    fun fetchDeviceToken(): String{
        return AppLevelPreferencesManager.getInstance().getString("P10007")
    }

    fun fetchDomainId(): String? {
        val account: Account? = checkAccountExist()
        if(account!=null) {
            val data = getAccountData()
            data?.let {
                return it.getDomainId()
            }
        }
        return null
    }

    fun fetchAuthToken(): String? {
        val account: Account? = checkAccountExist()
        if(account!=null) {
            val data = getAccountData()
            data?.let {
                return it.getAuthToken()
            }
        }
        return null
    }

    fun fetchExpiresOn(): Long {
        val account: Account? = checkAccountExist()
        if(account!=null) {
            val data = getAccountData()
            data?.let {
                return it.getExpiresOn()
            }
        }
        // -1 marks that there is no account or no stored data.
        return -1L
    }


    fun initializeAccount() {
        generateAccount()
    }

    @Throws(UnsupportedEncodingException::class)
    override fun createAccountWithData(baseAccountData: BaseAccountData) {
        generateAccount(AccountData(baseAccountData))
    }

    override fun getAccountData(): AccountData? {
        val accountManager = AccountManager.get(context)
        val account: Account? = checkAccountExist()
        if (account != null) {
            val value = getAccountUserData(accountManager, account)
            // Empty or missing user data yields null rather than an empty AccountData.
            return if (!TextUtils.isEmpty(value)) {
                LibLogger.d("RflxAccountManager", "invalidateAccount accountData exist")
                // Decodes hex first, then URL-decodes, then deserializes, reversing the write
                // path.
                AccountData().getSerializeAccount( URLDecoder.decode(StringHex.toString(value), "UTF-8"))
            } else {
                LibLogger.d("RflxAccountManager", "invalidateAccount accountData empty")
                null
            }
        }
        return null
    }

    override fun validateUserData(): AccountData? {
        val data = super.validateUserData()
        // The returned object is built from data before the null check, so it is returned in both
        // branches.
        val account = AccountData(data)
        if(data == null) {
            // no stored account data
            RSPSession.getInstance().setSessionState(RflxSessionState.IN_VALID)
        } else {

            val rspUserData = RSPUserData.getInstance()
            val appId = RflxLaunchers(context).getAppId()
            // wfm is true only for the app ids ESS and SM.
            val wfm = ("ESS" == appId
                    || "SM" == appId)
            // checkWfm is false only when the environment check passes and no RSPUserData instance
            // exists; for example, appId SM with the environment present and no user data forces
            // REINITIALIZE even when the session itself is valid.
            val checkWfm = !(UrlUtils(context).isMyworkEnvironmentExist(wfm) && rspUserData == null)

            if (checkWfm && account.hasValidSession(context)) {
                // session valid
                RSPSession.getInstance().setSessionState(RflxSessionState.VALID)
            } else {
                // session invalid
                RSPSession.getInstance().setSessionState(RflxSessionState.REINITIALIZE)
            }

            // The session singletons are filled in both the VALID and REINITIALIZE cases.
            RSPSession.getInstance().setSession(account, context, account.getAuthToken(), account.getDomainId())
            RFLXSession.getInstance().setRFLXSession(account.getAuthToken(), account.getExpiresOn().toString(), account.getLocaleCode())
            // Requires the cookie store's cookieStore to be set; otherwise the !! throws.
            RSPCookieStore.getInstance(context).cookieStore!!.setCookiesCache(account.getCookiesCache())
        }
        return account
    }

    fun isExistingDataChanged(): Boolean {

        val registrationCode = fetchRegistrationCode()
        val data = getAccountSettingData()
        data?.let {
            // A null or empty QR code never counts as a change.
            if (!TextUtils.isEmpty(data.getQrRegCode() ?: "")) {
                if (data.getQrRegCode() != registrationCode) {
                    // Saves the new code and clears the device token, and with it P100017, before
                    // reporting the change.
                    AccountValidator(context).updateRegistrationCode(data.getQrRegCode()?:"")
                    AccountValidator(context).updateDeviceToken("")
                    return true
                }
            }
        }
        return false
    }


    @SuppressLint("MissingPermission")
    @Throws(UnsupportedEncodingException::class)
    fun generateAccount(accountData: AccountData?): Account {
        // Account data is written only when both the account and accountData are non-null.
        val account = super.generateAccount(accountData)
        account?.let {
            val accountManager = AccountManager.get(context)
            accountData?.let {
                updateUserData(accountManager, account, StringHex.toHex(URLEncoder.encode(accountData.getSerializeString(), "UTF-8")))
            }
        }
        return account
    }

    @SuppressLint("MissingPermission")
    @WorkerThread
    @Throws(AuthenticatorException::class, OperationCanceledException::class, IOException::class)
    fun getAuthToken(): String? {
        val accountManager = AccountManager.get(context)
        val accounts = accountManager.getAccountsByType(ACCOUNT_TYPE)
        // Blocks on AccountManager, so it must run off the main thread; only the first account of
        // ACCOUNT_TYPE is queried, and failures raise no notification.
        return if (accounts.isEmpty()) null else accountManager.blockingGetAuthToken(accounts[0], ACCOUNT_AUTHTOKEN, false)
    }
}
