/*
 * Posts the session auth token and the stored device token to the kernel validatedevice endpoint
 * on a background thread. It then passes the raw reply to
 * DeviceValidateManger.validateValidateAsync. The callback gets onPreExecute(true) before the
 * request and onPreExecute(false) after it.
 */
package com.valmeza.android.account.managers.qrcodeproject.workers

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.text.TextUtils
import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.urls.Urls
import com.valmeza.android.account.managers.validators.AccountValidator
import okhttp3.CacheControl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.net.URL

class ValidateDeviceTask(var context: Context, var callBack: ValidateDeviceCallBack) : AsyncTask<Void, Void, String>() {
    val TAG = ValidateDeviceTask::class.java.simpleName


    override fun onPreExecute() {
        callBack.onPreExecute(true)
    }

    override fun doInBackground(vararg params: Void): String {
        var rsp = ""
        val uri = Uri.parse(UrlUtils(callBack.context).getUrl(Urls.KERNEL, false))
        val builder = Uri.Builder()
        builder.scheme(uri.scheme)
        builder.encodedAuthority(if (uri.port != -1)  uri.host + ":"+uri.port else uri.host)
        val url = String.format("%s/kernel/auth/validatedevice/%s.json", builder.build().toString(), RSPSession.getInstance().domainKey)
       // get authTokenID, deviceToken
        LibLogger.d(TAG, "Validating Device with $url")

        var json= JSONObject()
        json.put("authToken", RSPSession.getInstance().authToken)
        // The device token is the one DeviceRegisterTask stored after an "OK" registration.
        json.put("deviceToken", AccountValidator(callBack.context).fetchDeviceToken())

        try {
            val url = URL(url)
            val builder = Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MediaType.parse("application/raw"), json.toString()))
            val cacheControl = CacheControl.Builder().noCache().build()
            builder.cacheControl(cacheControl)
            val request = builder.build()
            val okHttpClient = RflxSsoNetworkAdapter().getNetworkClient(context, null)
            val call = okHttpClient.newCall(request)
            val response = call.execute()
            val responseBody = response.body()!!
            val tempRsp = responseBody.string()
            // An empty or failed reply leaves rsp as "", which validateValidateAsync only logs as
            // "Empty rsp".
            if (!TextUtils.isEmpty(tempRsp)) {
                rsp = tempRsp
            }
        } catch (e: Exception) {
            LibLogger.logException(TAG, e)
        }

        return rsp
    }

    override fun onPostExecute(rsp: String?) {
        callBack.onPreExecute(false)
        DeviceValidateManger(callBack.context).validateValidateAsync(rsp)
    }
}
