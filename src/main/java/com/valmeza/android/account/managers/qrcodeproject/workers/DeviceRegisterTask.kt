/*
 * Sends a device registration or migration request to the server on a background thread, then
 * stores what the server returns when it answers "OK". onPreExecute and onPostExecute forward to
 * the DeviceRegisterCallBack on either side of doInBackground. doInBackground builds a JSON
 * description of the device, posts it with caching disabled and parses the reply into a
 * QRResultModel. On an "OK" status it writes account settings through AccountValidator, and
 * language and feature flags through UrlUtils. forNewReg chooses between a fresh AccountSetting
 * and the stored one, and forMigration chooses the migratedevice endpoint and sends the code as
 * deviceToken.
 */
package com.valmeza.android.account.managers.qrcodeproject.workers

import app.resources.ConfigStrings
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.models.account.AccountSetting
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter
import com.valmeza.android.account.managers.qrcodeproject.models.LangCodeModel
import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.utils.AccountUtils
import com.valmeza.android.account.managers.validators.AccountValidator
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import okhttp3.CacheControl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.net.URL
import java.util.Locale
import java.util.UUID

/**
 * <p>Task to register the device with the registration server, or to migrate it
 *
 */
@Suppress("DEPRECATION")
class DeviceRegisterTask(var context: Context,
                         var attestationResult: String? = "",
                         var nonceTimeStamp: String? = "",
                         var registrationCode: String,
                         var forMigration: Boolean = false,
                         var forNewReg: Boolean = false,
                         private var callBack: DeviceRegisterCallBack) : AsyncTask<Void, String, QRResultModel>() {
    private val TAG = DeviceRegisterTask::class.java.simpleName
    /**
     * Cache for uuid(), so the preference is read at most once per task instance.
     */
    private var uniqueID: String? = null
    private val PREF_UNIQUE_ID = "PREF_UNIQUE_ID"

    /**
     * Reads the version from preference key P10006 and falls back to the ConfigStrings resource
     * when that is null or empty, so the !! below depends on the resource string.
     */
    private val appVersion: String
        get() {

            var buildVer: String? = AppLevelPreferencesManager
                    .getInstance().getString("P10006")

            if (TextUtils.isEmpty(buildVer)) {
                val context = callBack.context
                buildVer = context.getString(ConfigStrings.account_KERNEL_BUILD_VERSION)
            }
            return buildVer!!
        }

    /**
     * Yields "NA" when the telephony service is absent or reports an empty operator name;
     * doInBackground reads "NA" as having no cellular capability.
     */
    private val carrier: String
        get() {
            val context = callBack.context
            val telephonyManager = context
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            return if (telephonyManager != null && !TextUtils.isEmpty(telephonyManager.networkOperatorName)) {
                telephonyManager.networkOperatorName
            } else "NA"

        }

    // Picks the language flagged as default when none has been selected yet
    private fun setSelectedLanguage() {
        // Acts only when no language is selected yet and a language list is stored, so an existing
        // user choice is never overwritten here.
        if (UrlUtils(callBack.context).selectedLangCodeModel == null
                && !TextUtils.isEmpty(UrlUtils(callBack.context).languageList)) {

            val list: ArrayList<LangCodeModel> = Gson().fromJson(UrlUtils(callBack.context).languageList,
                    object : TypeToken<ArrayList<LangCodeModel>>() {
                    }.type)
            val it = list.iterator()
            // The loop does not stop at the first match, so when several entries are flagged "Y"
            // the last one wins; for [en N, fr Y, de Y], de is stored.
            while (it.hasNext()) {
                val modelResult = it.next()
                if ("Y" == modelResult.default) {
                    UrlUtils(callBack.context).selectedLanguage = Gson().toJson(modelResult)
                }
            }
        }
    }

    // Returns an id stored in preferences, generating it on first use
    @Synchronized
    private fun uuid(context: Context): String {
        // @Synchronized locks on this instance, so two threads calling together cannot both
        // generate and store different ids.
        if (uniqueID == null) {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE)
            uniqueID = sharedPreferences.getString(PREF_UNIQUE_ID, null)
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString()
                val editor: SharedPreferences.Editor = sharedPreferences.edit()
                editor.putString(PREF_UNIQUE_ID, uniqueID)
                editor.apply()
            }
        }
        return uniqueID as String
    }

    override fun onPreExecute() {
        LibLogger.d(TAG, "onPreExecute")
        callBack.onPreExecute()
    }

    override fun doInBackground(vararg params: Void): QRResultModel? {
        LibLogger.d(TAG, "doInBackground")
        var resultModel: QRResultModel? = null
        val isSwitching = AppLevelPreferencesManager.getInstance().getBoolean("P10010")
        // The base comes from P100096 when the P10010 flag is set, otherwise from P10008; with
        // base B and code ABC a registration posts to "B/register/ABC", while a migration posts to
        // "B/register/migratedevice".
        val requestUrl = ((if (forMigration)
            (if (isSwitching) AppLevelPreferencesManager.getInstance().getString("P100096") else AppLevelPreferencesManager.getInstance().getString("P10008")) + "/register/migratedevice"
                    else (if (isSwitching) AppLevelPreferencesManager.getInstance().getString("P100096") else AppLevelPreferencesManager.getInstance().getString("P10008")) + "/register/" + registrationCode)).trim()
        LibLogger.d(TAG, "Register on Url $requestUrl")
        try {
            //uuid
            val uuid = AccountUtils().getUniqueDeviceId(callBack.context)
            val json = JSONObject()
            json.put("deviceId", uuid)
            json.put("osType", "ANDROID")
            json.put("osName", "ANDROID")
            json.put("deviceName", Build.MANUFACTURER + " " + Build.PRODUCT)
            json.put("deviceType", if ((AccountUtils().isTab(callBack.context))) "TABLET" else "HANDHELD")
            json.put("osVersion", "android(" + Build.VERSION.RELEASE + ")")
            json.put("manufacturer", Build.MANUFACTURER)

            json.put("applicationId", RflxLaunchers(callBack.context).getAppId())
            json.put("downloadedPlatform", if (AppLevelPreferencesManager.getInstance().getBoolean("P100015")) "Enterprise" else "PlayStore")

            val carrier = carrier
            json.put("carrier", carrier)

            // Sent as the string "false" only when the carrier is "NA", and as "true" otherwise.
            json.put("hasCellularCapability", (if ("NA" == carrier) false.toString() else true.toString()))

            json.put("appVersionNo", appVersion)
            json.put("localeCode", Locale.getDefault().toString())
            // In migration mode the registrationCode holds a device token, which
            // DeviceValidateManger passes from a REGISTRATION_OUTDATED reply.
            if (forMigration) {
                json.put("deviceToken", registrationCode)
            }
            //attestation changes
            if (!TextUtils.isEmpty(attestationResult) && !TextUtils.isEmpty(nonceTimeStamp)) {
                val deviceCheckMetaInfo = JSONObject()
                deviceCheckMetaInfo.put("attestationStmt", attestationResult)
                deviceCheckMetaInfo.put("nonceTimeStamp", nonceTimeStamp)
                json.put("deviceCheckMetaInfo", deviceCheckMetaInfo)
            }

            val url = URL(requestUrl)
            val builder = Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MediaType.parse("application/raw"), json.toString()))
            // noCache stops OkHttp from answering with a stored response without revalidating it,
            // so every registration reaches the server.
            val cacheControl = CacheControl.Builder().noCache().build()
            builder.cacheControl(cacheControl)
            val request = builder.build()
            val okHttpClient = RflxSsoNetworkAdapter().getNetworkClient(context, null)
            val call = okHttpClient.newCall(request)
            val response = call.execute()
            // A missing body throws here; the catch below logs it, and resultModel stays null.
            val responseBody = response.body()!!
            val rsp = responseBody.string()
            // Gson returns null for an empty body, which skips all the storage below.
            resultModel = Gson().fromJson(rsp, QRResultModel::class.java)
            if (resultModel != null) {
                if ("OK" == resultModel.status) {
                    // A new registration builds a fresh AccountSetting that replaces the stored
                    // one, while the else branch keeps the stored fields and swaps only the QR
                    // result and code.
                    if (forNewReg) {

                        val accountValidator = AccountValidator(callBack.context)
                        val setting = AccountSetting()
                        setting.qrModelResult = resultModel
                        setting.qrRegCode = registrationCode
                        if (setting.qrModelResult.domainMap != null && !TextUtils.isEmpty(setting.qrModelResult.domainMap)) {
                            val receivedDomainMap: LinkedHashMap<String, String> = Gson().fromJson(setting.qrModelResult.domainMap,
                                    object : TypeToken<LinkedHashMap<String, String>>() {

                                    }.type)
                            // When the server map lacks this domainId, the new map puts domainId
                            // mapped to the code first and then the received entries, and it is
                            // stored with toString's "{k=v, ...}" format; for D2, code C and
                            // {D1=X} this gives "{D2=C, D1=X}".
                            if (receivedDomainMap.containsKey(resultModel.domainId)) {
                                setting.domainMap = setting.qrModelResult.domainMap
                            } else {
                                val newMap = LinkedHashMap<String, String>()
                                newMap[resultModel.domainId!!] = registrationCode
                                newMap.putAll(receivedDomainMap)
                                setting.domainMap = newMap.toString()
                            }
                        }
                        // Runs before updateAccountSettingData, so language and flags are written
                        // to UrlUtils before the setting is saved.
                        setAttributes(setting.qrModelResult)
                        accountValidator.updateAccountSettingData(setting)

                    } else {

                        val accountValidator = AccountValidator(callBack.context)
                        val accountSettingData = accountValidator.accountSettingData
                        accountSettingData.qrModelResult = resultModel
                        accountSettingData.qrRegCode = registrationCode
                        setAttributes(accountSettingData.qrModelResult)
                        accountValidator.updateAccountSettingData(accountSettingData)
                    }

                    val accountValidator = AccountValidator(callBack.context)
                    // The registration code and device token are stored only on an "OK" status;
                    // any other status leaves the stored ones unchanged.
                    accountValidator.updateRegistrationCode(registrationCode)
                    // A null token from the server is stored as an empty string.
                    accountValidator.updateDeviceToken(resultModel.deviceToken ?: "")

                }
            }
        } catch (e: Exception) {
            // Any failure, whether network, parsing or storage, is only logged, and the callback
            // receives whatever model was parsed before it, or null.
            LibLogger.logException(TAG, e)
        }

        return resultModel
    }

    private fun setAttributes(qrResultModel: QRResultModel) {
        // The list must be stored first, because setSelectedLanguage reads it back from UrlUtils.
        UrlUtils(callBack.context).languageList = qrResultModel.langList
        setSelectedLanguage()
        UrlUtils(callBack.context).showEmailLog = qrResultModel.showEmailLog
        UrlUtils(callBack.context).showScanCode = qrResultModel.showScanCode
        UrlUtils(callBack.context).showBioMetricLogin = qrResultModel.showBioMetricLogin
        UrlUtils(callBack.context).showClearData = qrResultModel.showClearData
        UrlUtils(callBack.context).emailLogAddress = qrResultModel.emailLogAddress
    }

    override fun onPostExecute(qrResultModel: QRResultModel?) {
        LibLogger.d(TAG, "onPostExecute")
        // forNewReg is passed on, so the callback can tell a fresh registration from an update or
        // migration.
        callBack.onPostExecute(qrResultModel, forNewReg)
    }

}
