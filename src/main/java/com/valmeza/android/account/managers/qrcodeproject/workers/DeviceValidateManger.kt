/*
 * Interprets JSON status replies from the server and reacts to two of them. An INVALID_DEVICE
 * status, read from the key STATUS or status with case ignored, sends a logout broadcast with
 * CLEAR_DATA to UtilsLogoutReceiver. validateValidateAsync handles only that case, while
 * validateWebViewPage also shows the server message. validateWebViewPage also starts a
 * DeviceRegisterTask migration when the status is REGISTRATION_OUTDATED and a deviceToken is
 * present.
 */
package com.valmeza.android.account.managers.qrcodeproject.workers

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import org.json.JSONException
import org.json.JSONObject

class DeviceValidateManger(var context: Context) {
    private val tag = "DeviceValidateManger"
    private val invalidStatus = "INVALID_DEVICE"
    private val regOutdated = "REGISTRATION_OUTDATED".trim()

    private fun clearAppData() {
        var intent = Intent(context, UtilsLogoutReceiver::class.java)
        intent.action = "IS_LOGOUT"
        intent.putExtra("CLEAR_DATA", true)
        context.sendBroadcast(intent)
    }

    /**
     * The upper-case MESSAGE key takes priority over message, and nothing is shown when both are
     * empty.
     */
    private fun showMessageIfExist(respObj: JSONObject) {
        var msg = ""
        if (!TextUtils.isEmpty(respObj.optString("MESSAGE", ""))) {
            msg = respObj.optString("MESSAGE", "")
        } else if (!TextUtils.isEmpty(respObj.optString("message", ""))) {
            msg = respObj.optString("message", "")
        }
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Every exception, not only a JSON error, is caught and logged, so a malformed reply never
     * clears data.
     */
    fun validateValidateAsync(response: String?) {
        if (!TextUtils.isEmpty(response)) {
            try {
                var respObj = JSONObject(response)
                if (invalidStatus.equals(respObj.optString("STATUS"), ignoreCase = true) || invalidStatus.equals(respObj.optString("status"), ignoreCase = true)) {
                    clearAppData()
                }
            } catch (ex: Exception) {
                LibLogger.logException(tag, ex)
            }

        } else {
            LibLogger.d(tag, "Empty rsp")
        }
    }

    /**
     * Returns false when it has acted, by clearing data or starting a migration, and true for an
     * empty or unparsable reply or any other status.
     */
    fun validateWebViewPage(response: String?, callBack: DeviceRegisterCallBack): Boolean {
        if (!TextUtils.isEmpty(response)) {
            try {
                var respObj = JSONObject(response)
                if (invalidStatus.equals(respObj.optString("STATUS"), ignoreCase = true) || invalidStatus.equals(respObj.optString("status"), ignoreCase = true)) {
                    // clear data and logout
                    showMessageIfExist(respObj)
                    clearAppData()
                    return false
                } else if ((regOutdated.equals(respObj.optString("STATUS"), ignoreCase = true) || regOutdated.equals(respObj.optString("status"), ignoreCase = true))
                        && !TextUtils.isEmpty(respObj.optString("deviceToken", ""))) {
                    val code = respObj.optString("deviceToken", "")
                    // DeviceMigrate call
                    DeviceRegisterTask(context, "", "", code, true, true, callBack).execute()
                    return false
                }
            } catch (e: JSONException) {
                LibLogger.logException(tag, e)
            }

        } else {
            LibLogger.d(tag, "Empty rsp")
        }
        return true
    }

}
