package com.valmeza.android.account.managers.presenters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.resources.ConfigStrings
import com.valmeza.android.account.managers.models.usersession.RflxSessionState
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.accountsetting.activities.UtilsSettingActivity
import com.valmeza.android.account.managers.accountsetting.fragments.RFLXDomainSelectionDialogFragment
import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.derivative.LoginTaskInterface
import com.valmeza.android.account.managers.derivative.LoginView
import com.valmeza.android.account.managers.derivative.ResourceHandler
import com.valmeza.android.account.managers.logins.ForbiddenActivity
import com.valmeza.android.account.managers.logins.RflxKernelLoginTask
import com.valmeza.android.account.managers.logins.RflxKernelLoginTaskCallBack
import com.valmeza.android.account.managers.logins.RflxLoginPresenterConstant
import com.valmeza.android.account.managers.logins.WebLoginActivity
import com.valmeza.android.account.managers.models.login.ValidateResp
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel
import com.valmeza.android.account.managers.qrcodeproject.workers.DeviceRegisterCallBack
import com.valmeza.android.account.managers.qrcodeproject.workers.DeviceRegisterTask
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.urls.Urls
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences
import com.valmeza.android.account.managers.utils.StringHex
import com.valmeza.android.account.managers.validators.AccountValidator
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.account.managers.validators.JWTTokenValidator

/**
 * [LoginPresenter] implements [RflxKernelLoginTaskCallBack],
 * [DeviceRegisterCallBack] and [JWTTokenValidator.JWTAuthCallBack].
 * LoginPresenter handles the navigation of the login flow and runs the login task by [LoginTaskInterface].
 * @see RflxKernelLoginTaskCallBack
 * @see DeviceRegisterCallBack
 */
class LoginPresenter(
        private var loginView: LoginView?
) : RflxKernelLoginTaskCallBack, DeviceRegisterCallBack, JWTTokenValidator.JWTAuthCallBack {

    // region variables
    /**
     * Log tag
     */
    private val TAG = LoginPresenter::class.java.simpleName
    /**
     * Product id passed to the web login and used when login is started again
     */
    private var productId: Int? = null
    /**
     * Optional alert message passed to the web login screen
     */
    private var alertMessage: String? = null
    /**
     * Optional alert title passed to the web login screen
     */
    private var alertTitle: String? = null
    /**
     * Package name of the installer of the app
     */
    private var installerPackageName: String? = null
    /**
     * Validator for the JWT authorization, created only when an activity is available
     */
    private var jwtTokenValidator: JWTTokenValidator? = null


    // endregion

    // region constructor
    init {
        installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)

        // "P100015" holds whether the app is an enterprise install, "P100023" the install source
        if ("com.android.vending".equals(installerPackageName, ignoreCase = true)) {
            AppLevelPreferencesManager.getInstance().setValue("P100015", false)
            AppLevelPreferencesManager.getInstance().setValue("P100023", "Google PlayStore")
        } else if ("com.amazon.venezia".equals(installerPackageName, ignoreCase = true)) {
            AppLevelPreferencesManager.getInstance().setValue("P100015", false)
            AppLevelPreferencesManager.getInstance().setValue("P100023", "Amazon App Store")
        } else {
            AppLevelPreferencesManager.getInstance().setValue("P100015", true)
            AppLevelPreferencesManager.getInstance().setValue("P100023", "Other source: $installerPackageName")
        }

        LibLogger.v(TAG, "isEnterprise" + AppLevelPreferencesManager.getInstance().getBoolean("P100015", false))

        // The default URLs are written only once, on the first run that has an activity. Later
        // runs keep whatever the settings have stored under "P10008".
        if (!AppLevelPreferencesManager.getInstance().hasKey("P10008")
                && loginView?.activityView != null) {

            var regCode: String? = null

            // The code from the account settings takes priority when it is not empty. Otherwise
            // the code from UrlUtils is used.
            if (AccountValidator(context).accountSettingData != null) {
                if (!TextUtils.isEmpty(AccountValidator(context).accountSettingData.qrRegCode)) {
                    regCode = AccountValidator(context).accountSettingData.qrRegCode
                }
            }
            if (regCode == null) {
                regCode = UrlUtils(context).registrationCode
            }

            //For defaulting the Default url
            AppLevelPreferencesManager.getInstance().setValue("P10008", UrlUtils(context).getDasUrlFromCountryRegistration(regCode!!))
            AppLevelPreferencesManager.getInstance().setValue("P100096", UrlUtils(context).getDasUrlFromCountryRegistration(regCode))
        }

        // The validator is created only when an activity is present. Without it, jwtTokenValidator
        // stays null and any JWT step is skipped or fails.
        if (loginView?.activityView != null) {
            jwtTokenValidator = JWTTokenValidator(loginView!!.activityView)
            jwtTokenValidator?.setJwtCallBack(this)
        }
    }

    // endregion

    // region private methods
    /**
     * [executeLoginTask]
     * Runs the login task of the login view with the given response when access is granted.
     */
    private fun executeLoginTask(validateResp: ValidateResp?) {
        LibLogger.d(TAG, "executeLoginTask")
        if (validateResp != null) {
            LibLogger.d(TAG, "executeLoginTask with validateResp")
            // The login task runs only when an environment exists for the product. Otherwise
            // isAccessGranted has already opened the forbidden screen.
            if (isAccessGranted()) {
                // A missing user id is passed as an empty string rather than null.
                loginView!!.loginTask.setValidateResp(validateResp).executeOnExecutor(validateResp.response?.userId ?: "", "")
            }
        }
    }

    /**
     * [getLicenceProduct]
     * Runs [RflxKernelLoginTask] with the given auth token.
     */
    private fun getLicenceProduct(authToken: String) {
        LibLogger.d(TAG, "getLicenceProduct")
        if (loginView != null) {
            RflxKernelLoginTask(this, authToken).execute()
        }
    }


    /**
     * [handleOnResume]
     * Validates the user data and starts the login again.
     * @return whether a login view was attached
     */
    private fun handleOnResume(): Boolean {
        LibLogger.d(TAG, "handleOnResume")
        // The result is true only when a view is attached. onActivityResult uses it to decide
        // whether to fall through.
        val isHandled = loginView != null

        if (isHandled) {
            AccountValidator(loginView!!.activityView).validateUserData()
            initiateLogin(productId)
        }
        LibLogger.d(TAG, "isHandled $isHandled")
        return isHandled
    }

    /**
     * [isAccessGranted]
     * Checks that an environment exists for the product; shows the forbidden screen otherwise.
     */
    private fun isAccessGranted(): Boolean {
        // The product id checked here comes from RflxLaunchers, not from the productId field.
        if (!UrlUtils(context).isEnvironmentExist(RflxLaunchers(context).getProductId())) {
            if (loginView != null)
                showForbiddenAccess()
            LibLogger.d(TAG, "isAccessGranted false")
            return false
        }
        LibLogger.d(TAG, "isAccessGranted true")
        return true
    }

    /**
     * [navigateToLogin]
     * Opens [WebLoginActivity] with the optional alert and the product id.
     */
    private fun navigateToLogin() {
        LibLogger.d(TAG, "navigateToLogin")

        if (loginView != null) {
            loginView!!.hideProgress()
            val loginActivity = loginView!!.activityView
            val intent = Intent(loginActivity, WebLoginActivity::class.java)
            if (!TextUtils.isEmpty(alertMessage))
                intent.putExtra("ALERT_MESSAGE", alertMessage)
            if (!TextUtils.isEmpty(alertTitle))
                intent.putExtra("ALERT_TITLE", alertTitle)
            // The product id is added even when it is null.
            intent.putExtra("PRODUCT_ID", productId)
            // onActivityResult reads the web login result under this request code.
            loginView!!.activityView.startActivityForResult(intent, RflxLoginPresenterConstant.LOGIN_VIEW_REQUEST)
        }
    }

    /**
     * [navigateToSetting]
     * Opens [UtilsSettingActivity].
     */
    private fun navigateToSetting() {
        LibLogger.d(TAG, "navigateToSetting")

        val intent = Intent(loginView?.activityView ?: return, UtilsSettingActivity::class.java)
        if (loginView != null && loginView!!.activityView != null)
            loginView!!.activityView.startActivityForResult(intent, RflxLoginPresenterConstant.URL_VIEW_REQUEST)

    }

    /**
     * [stateValidation]
     * Validates the user data and continues by the session state.
     */
    private fun stateValidation() {

        LibLogger.d(TAG, "validating Session")
        AccountValidator(loginView!!.activityView).validateUserData()
        LibLogger.d(TAG, "Session state" + RSPSession.getInstance().sessionState)
        // Session state REINITIALIZE fetches the licence product with the stored auth token. VALID
        // rebuilds the validate response from the stored session. Any other state sends the user
        // to the web login.
        when (RSPSession.getInstance().sessionState) {
            RflxSessionState.REINITIALIZE -> {
                LibLogger.d(TAG, "REINITIALIZE")
                getLicenceProduct(RSPSession.getInstance().authToken)
            }

            RflxSessionState.VALID -> {
                val vResponse = ValidateResp().getValidRespFromSession(RSPSession.getInstance().authToken, RSPSession.getInstance().userId, RSPSession.getInstance().domainId)
                LibLogger.d(TAG, "Valid, executeLoginTask")
                executeLoginTask(vResponse)
            }

            else -> {
                LibLogger.d(TAG, "In Valid")
                loginView!!.showProgress()
                navigateToLogin()
            }
        }
    }

    /**
     * [validateRegistrationCode]
     * This handles if it validates the registration code
     */
    private fun validateRegistrationCode(context: Context) {

        val accRegCode = AccountValidator(context).fetchRegistrationCode()
        val accountSettingData = AccountValidator(loginView!!.activityView).accountSettingData
        var qrRegCode: String? = accRegCode

        if (accountSettingData != null) {
            val settingRegCode = accountSettingData.qrRegCode

            // A differing code from the account settings replaces the stored one. The device token
            // is reset to empty and the URLs are cleared, so the next check below always
            // re-registers against the new code.
            if (!TextUtils.isEmpty(settingRegCode ?: "") && settingRegCode != accRegCode) {
                AccountValidator(context).updateRegistrationCode(accountSettingData.qrRegCode)
                qrRegCode = accountSettingData.qrRegCode
                AccountValidator(context).updateDeviceToken("")
                UrlUtils(context).clearAll()
            }
        }
        val accDeviceToken = AccountValidator(context).fetchDeviceToken()

        // With a stored kernel URL, a device token means the device is already registered and
        // the session can be checked. With no token but a registration code, registration runs
        // again. With neither, the URLs are cleared and the user is sent to the settings.
        if (UrlUtils(context).isUrlExist(Urls.KERNEL)) {
            if (!TextUtils.isEmpty(accDeviceToken)) {
                stateValidation()
                return
            } else if (TextUtils.isEmpty(accDeviceToken) && !TextUtils.isEmpty(qrRegCode)) {
                // Registration reports back through the DeviceRegisterCallBack overload of
                // onPostExecute on this presenter. That callback then starts the login again.
                DeviceRegisterTask(context, null, null, qrRegCode!!, false, true, this).execute()
                return
            } else {
                UrlUtils(context).clearAll()
            }

        } else if (!TextUtils.isEmpty(qrRegCode)) {
            DeviceRegisterTask(context, null, null, qrRegCode!!, false, true, this).execute()
            return
        }

        //If control reaches here, it means user have to change the settings and scan code to register
        navigateToSetting()

    }

    // endregion

    // region public methods
    /**
     * [getContext] - returns the activity of the login view.
     * @return activity of the login view
     */
    override fun getContext(): Context {
        // This throws once onDestroy has cleared the view. Every path that uses context needs an
        // attached view.
        return loginView!!.activityView
    }

    /**
     * [initiateLogin] - Publicly available method to trigger login.
     * @param integer - Unique product Id.
     */
    fun initiateLogin(integer: Int?) {
        initiateLogin(integer, true)
    }

    /**
     * [initiateLogin] - Publicly available method to trigger login with an alert.
     * @param integer - Unique product Id.
     * @param alertTitle - Alert title
     * @param alertMessage - Alert Message
     */
    fun initiateLogin(integer: Int?, alertTitle: String?, alertMessage: String?) {
        this.alertMessage = alertMessage
        this.alertTitle = alertTitle
        initiateLogin(integer, true)
    }


    /**
     * [initiateLogin] - Publicly available method to trigger login.
     * @param integer - product Id.
     * @param checkJwtAuth - Flag to ask the JWT validator first
     */
    fun initiateLogin(integer: Int?, checkJwtAuth: Boolean) {

        productId = integer
        LibLogger.d(TAG, "initiateLogin")

        if (loginView != null) {

            var needAuthorization = true

            // when the JWT validator asks the user for authorization, login continues in its callback
            if (checkJwtAuth) {
                // A null validator makes this line throw, so callers relying on the JWT check need
                // an attached activity when the presenter is built. A true result from the
                // validator means it took over and will call back onJWTSuccess or onJWTFailure, so
                // the local flow stops here.
                needAuthorization = !jwtTokenValidator?.getAuthorizationFromUser()!!
            }

            if (needAuthorization) {
                // enterprise install
                if (AppLevelPreferencesManager.getInstance().getBoolean("P100015")) {
                    // For enterprise installs, an existing URL and domain skip the registration
                    // check entirely. Without them, the code found by UrlUtils is copied into the
                    // account before validation, so validateRegistrationCode compares against it.
                    if (UrlUtils(loginView!!.activityView).isUrlExist(Urls.KERNEL) && UrlUtils(loginView!!.activityView).isDomainExist) {
                        stateValidation()
                        return
                    } else if (!TextUtils.isEmpty(UrlUtils(loginView!!.activityView).registrationCode)) {
                        AccountValidator(loginView!!.activityView).updateRegistrationCode(UrlUtils(loginView!!.activityView).registrationCode)
                    }
                }
                validateRegistrationCode(loginView!!.activityView)
            }
        }
    }


    /**
     * [onActivityResult] handles the results of the SSO account chooser, the web login, the settings and the forbidden screen
     * @param requestCode
     * @param resultCode
     * @param data
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        LibLogger.d(TAG, "onActivityResult")

        // SSO_ACCOUNT_TYPE is handled before the result code is checked. On success the token is
        // fetched whether or not data came back. On failure the flow only logs and returns.
        if (requestCode == RflxLoginPresenterConstant.SSO_ACCOUNT_TYPE) {
            LibLogger.d(TAG, "onActivityResult with requestCode SSO_ACCOUNT_TYPE")
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    LibLogger.d(TAG, "request code SSO_ACCOUNT_TYPE for account chosen from multiple account and result code OK")
                } else {
                    LibLogger.d(TAG, "request code SSO_ACCOUNT_TYPE for single account and result code OK")
                }
                jwtTokenValidator?.fetchAuthToken()
            } else {
                LibLogger.d(TAG, "request code SSO_ACCOUNT_TYPE and result code not OK")
                LibLogger.d(TAG, "Google services not available gms")
            }
            return
        }

        if (resultCode == Activity.RESULT_OK) {
            LibLogger.d(TAG, "onActivityResult RESULT_OK")

            if (requestCode == RflxLoginPresenterConstant.LOGIN_VIEW_REQUEST && data != null) {
                when {
                    data.hasExtra("VALIDATE_RESP") -> {
                        val validateResp = data
                                .getSerializableExtra("VALIDATE_RESP") as ValidateResp?
                        if (validateResp != null) {
                            LibLogger.d(TAG, "onActivityResult validateResp exists")
                            // Any status other than "ER" continues the login. "ER" shows the
                            // response string, or the generic error text when that string is
                            // empty.
                            if (!"ER".equals(validateResp.status, ignoreCase = true)) {
                                LibLogger.d(TAG, "onActivityResult validateResp exists , calling executeLoginTask")
                                executeLoginTask(validateResp)
                            } else {
                                Toast.makeText(loginView?.activityView, if (TextUtils.isEmpty(validateResp.responseString)) ResourceHandler.getStringValue(ConfigStrings.ERROR) else validateResp.responseString, Toast.LENGTH_SHORT).show()
                            }
                        }
                        return
                    }
                    // Before exiting, a flag is committed synchronously to the secured
                    // preferences, so it is stored before finishAffinity closes the task.
                    data.hasExtra("FINISH_APP") -> {
                        //Exit the app
                        val prefs = SecuredSharedPreferences.getPrefs(context, StringHex.toHex(context.getString(ConfigStrings.mwconfig_fpPreferences)))
                        val editor = prefs.edit()
                        editor.putBoolean(StringHex.toHex(context.getString(ConfigStrings.mwconfig_fp_fromSplash)), true)
                        editor.commit()
                        loginView?.activityView!!.finishAffinity()
                        return
                    }
                }
            } else if (requestCode == RflxLoginPresenterConstant.SETTING_VIEW_REQUEST || requestCode == RflxLoginPresenterConstant.FORBIDDEN_ACCESS) {

                LibLogger.d(TAG, "onActivityResult requestCode " + if (requestCode == RflxLoginPresenterConstant.SETTING_VIEW_REQUEST) "SETTING_VIEW_REQUEST" else "FORBIDDEN_ACCESS")

                // A detached view makes handleOnResume return false. Control then falls through to
                // the URL check at the end of this method.
                if (handleOnResume()) {
                    return
                }
            }
        } else {
            // These branches test the result code, not the request code. They cover results
            // returned with a code other than RESULT_OK.
            if (resultCode == RflxLoginPresenterConstant.SETTING_VIEW_REQUEST) {
                LibLogger.d(TAG, "resultCode SETTING_VIEW_REQUEST")
                val settingIntent = Intent(loginView!!.activityView,
                        UtilsSettingActivity::class.java)
                // The settings screen is started with the result code as its request code, so its
                // result comes back through the SETTING_VIEW_REQUEST branch above.
                loginView!!.activityView.startActivityForResult(settingIntent,
                        resultCode)
                return

            } else if (resultCode == RflxLoginPresenterConstant.AUTH_TOKEN_EXIST) {
                LibLogger.d(TAG, "resultCode AUTH_TOKEN_EXIST")

                if (handleOnResume()) {
                    return
                }

            } else if (resultCode == RflxLoginPresenterConstant.QR_REG_CHANGED) {
                LibLogger.d(TAG, "resultCode QR_REG_CHANGED")
                initiateLogin(productId)
                return

            }
        }

        // Every unhandled result ends here. With no kernel URL stored the settings open,
        // otherwise the web login opens.
        if (!UrlUtils(if (loginView != null) loginView!!.activityView else null).isUrlExist(Urls.KERNEL)) {
            navigateToSetting()
        } else {
            navigateToLogin()
        }
    }


    /**
     * onDestroy call back releasing the login view
     */
    fun onDestroy() {
        LibLogger.d(TAG, "onDestroy")
        // Dropping the view makes later callbacks that check for null do nothing. Callbacks using
        // !! will throw instead.
        loginView = null
    }

    /**
     * [onJWTFailure] Clears the stored account data, shows the message and closes the app
     */
    override fun onJWTFailure(msg: String) {

        // The stored value under "P100017" is emptied before the app closes.
        AppLevelPreferencesManager.getInstance().setValue("P100017", "")

        // A failure while showing the toast is only logged, so finishAffinity below still runs.
        try {
            if (!TextUtils.isEmpty(msg)) {
                val toast = Toast.makeText(context, msg, Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }

        } catch (e: Exception) {
            LibLogger.e(TAG, e.message!!)
        }

        loginView?.activityView!!.finishAffinity()

    }


    /**
     * [onJWTSuccess] Continues the login without the JWT check
     */
    override fun onJWTSuccess() {
        // The JWT check is passed as false, so the validator is not asked again and the success
        // callback cannot start another authorization round.
        initiateLogin(productId, false)
    }


    // endregion

    // region Login task callback

    /**
     * [onPreExecute] shows the progress of the login view
     */
    override fun onPreExecute() {
        LibLogger.d(TAG, "onPreExecute")
        if (loginView != null)
            loginView!!.showProgress()
    }

    /**
     * [onPostExecute] hides the progress and runs the login task or opens the web login
     */
    override fun onPostExecute(validateResp: ValidateResp?) {
        LibLogger.d(TAG, "onPostExecute")
        // The progress is hidden before either the login task or the web login starts; a
        // destroyed view takes neither.
        if (loginView == null) return
        loginView!!.hideProgress()
        if (validateResp != null) {
            executeLoginTask(validateResp)
        } else {
            navigateToLogin()
        }
    }
    // endregion

    // region QRScan callback

    /**
     * [onPostExecute] Applies the QR result and lets the user pick a domain when needed
     */
    override fun onPostExecute(qrResultModel: QRResultModel?, needForDomainListCheck: Boolean) {

        val activity = if (loginView != null) loginView!!.activityView else null

        // A null activity, or a QR result that UrlUtils rejects, takes the error branch. That
        // branch shows a message, invalidates the account, opens the settings and clears the URLs.
        if (activity != null && UrlUtils(activity).setFromQrCode(qrResultModel)) {

            // A domain list is offered only when the caller asked for the check and UrlUtils holds
            // a non-empty domain list.
            if (needForDomainListCheck && !TextUtils.isEmpty(UrlUtils(activity).domainKeyListFromDAS)) {
                val rflxDomainSelectionDialogFragment = RFLXDomainSelectionDialogFragment.newInstance()
                rflxDomainSelectionDialogFragment.setListener(object :
                        RFLXDomainSelectionDialogFragment.onDomainSelectListener {

                    override fun onDomainSelected(selectedDomain: String) {
                        val registrationCode = UrlUtils(activity).getRegistrationCodeFromDomainMap(selectedDomain)

                        // Picking a different domain that has a registration code registers the
                        // device again without a domain list check. The last flag passed is false,
                        // so no dialog appears for that second result. Picking the current domain,
                        // or one without a code, only stores the key and restarts the login.
                        if (!TextUtils.isEmpty(registrationCode) && selectedDomain != UrlUtils(activity).domainKey) {
                            DeviceRegisterTask(activity, null, null, registrationCode, false, false, this@LoginPresenter).execute()

                        } else {
                            UrlUtils(activity).domainKey = selectedDomain
                            initiateLogin(productId)
                            LibLogger.d(TAG, "setFromQrCode Success")
                        }
                        // The dialog is dismissed in either branch after the selection is handled.
                        rflxDomainSelectionDialogFragment.dismiss()
                    }
                })
                rflxDomainSelectionDialogFragment.show((activity as AppCompatActivity).supportFragmentManager, "TAG")
            } else {
                LibLogger.d(TAG, "setFromQrCode Success")
                initiateLogin(productId)
            }

        } else {
            val message = ResourceHandler.getStringValue(ConfigStrings.SELECT_CORRECT_QR_CODE)
            val toast = Toast.makeText(activity, if (qrResultModel != null && !TextUtils.isEmpty(qrResultModel.message)) qrResultModel.message else message, Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            AccountValidator(activity).invalidateAccount(false)
            navigateToSetting()
            UrlUtils(activity).clearAll()
        }
    }
    // endregion

    // region Access callback
    /**
     * [showForbiddenAccess] Marks the session as forbidden and opens [ForbiddenActivity]
     */
    fun showForbiddenAccess() {
        if (loginView != null) {
            RSPSession.getInstance().sessionState = RflxSessionState.FORBIDDEN
            loginView!!.hideProgress()
            val intent = Intent(loginView!!.activityView, ForbiddenActivity::class.java)
            // FORBIDDEN_ACCESS comes back to onActivityResult, which validates the data and starts
            // the login again.
            loginView!!.activityView.startActivityForResult(intent, RflxLoginPresenterConstant.FORBIDDEN_ACCESS)
        }
    }

    // endregion


}
