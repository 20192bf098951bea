package com.valmeza.android.qcheck.network

import android.content.Context
import app.data.prefs.GlobalData
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.utils.network.NetworkAdapter
import com.valmeza.android.utils.network.i.ResponseConverterFactory
import okhttp3.Interceptor

class QChkNetworkHelper(context: Context): NetworkAdapter(context) {
    override fun getAllowedDomains(): Array<String> {
        val stringAdded = GlobalData.getInstance().getAccountString("83", "")
        val stcPath = UrlUtils(context).getUrl(4608)
        val gatewayPath = UrlUtils(context).getUrl(768)
        val stcCoreServices = UrlUtils(context).getUrl(512)
        return arrayOf<String>(stcPath, gatewayPath, stcCoreServices) + stringAdded.split(",")
    }

    override fun getGsonConverter(): ResponseConverterFactory? {
        return QChkGsonFactory(context, this)
    }

    override fun getHeaders(): HashMap<String, String>? {
        val additionalHeaders = HashMap<String, String>()
        val session = RSPSession.getInstance()
        additionalHeaders["X-valmeza-csrf-token-X"] = session.authToken
        val urlUtils = UrlUtils(context)
        additionalHeaders["Referer"] = urlUtils.getUrl(4608)
        return additionalHeaders
    }

    override fun getRequestInterceptor(): Interceptor? {
        return QChkRequestInterceptor(context, this)
    }
}
