package com.valmeza.android.qcheck.network

import android.content.Context
import app.data.prefs.GlobalData
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.utils.network.NetworkAdapter
import com.valmeza.android.utils.network.ResponseConverterFactory
import okhttp3.Interceptor

class QChkNetworkHelper(context: Context): NetworkAdapter(context) {
    override val allowedDomains: Array<String> get() {
        val stringAdded = GlobalData.getInstance().getAccountString("83", "")
        val stcPath = UrlUtils(context).getUrl(4608)
        val gatewayPath = UrlUtils(context).getUrl(768)
        val stcCoreServices = UrlUtils(context).getUrl(512)
        return arrayOf<String>(stcPath, gatewayPath, stcCoreServices) + stringAdded.split(",")
    }

    override val gsonConverter: ResponseConverterFactory? get() {
        return QChkGsonFactory(context, this)
    }

    override val headers: HashMap<String, String> get() {
        val additionalHeaders = HashMap<String, String>()
        val session = RSPSession.getInstance()
        additionalHeaders["X-valmeza-csrf-token-X"] = session.authToken
        val urlUtils = UrlUtils(context)
        additionalHeaders["Referer"] = urlUtils.getUrl(4608)
        return additionalHeaders
    }

    override val requestInterceptor: Interceptor get() {
        return QChkRequestInterceptor(context, this)
    }
}
