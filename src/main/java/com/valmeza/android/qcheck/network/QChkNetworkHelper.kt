/*
 * Adapts NetworkAdapter for this module by giving it allowed domains, a Gson converter, extra
 * headers and a request interceptor. Each property is a getter, so its value is rebuilt from the
 * session, preferences and URLs on every access.
 */
package com.valmeza.android.qcheck.network

import com.valmeza.android.account.managers.urls.Urls
import android.content.Context
import app.data.prefs.GlobalData
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.utils.network.NetworkAdapter
import com.valmeza.android.utils.network.ResponseConverterFactory
import okhttp3.Interceptor

class QChkNetworkHelper(context: Context): NetworkAdapter(context) {
    /**
     * The three resolved service URLs come first, followed by each piece of the comma-separated
     * account string "83". For example, "a.com,b.com" gives five entries.
     */
    override val allowedDomains: Array<String> get() {
        val additionalDomains = GlobalData.getInstance().getAccountString("83", "")
        val stcPath = UrlUtils(context).getUrl(Urls.QCHECK)
        val gatewayPath = UrlUtils(context).getUrl(Urls.RTM)
        val stcCoreServices = UrlUtils(context).getUrl(Urls.MY_WORK)
        return arrayOf<String>(stcPath, gatewayPath, stcCoreServices) + additionalDomains.split(",")
    }

    override val gsonConverter: ResponseConverterFactory? get() {
        return QChkGsonFactory(context, this)
    }

    /**
     * The session's authToken goes under a custom header, and Referer is set to the QCHECK URL.
     */
    override val headers: HashMap<String, String> get() {
        val additionalHeaders = HashMap<String, String>()
        val session = RSPSession.getInstance()
        additionalHeaders["X-valmeza-csrf-token-X"] = session.authToken
        val urlUtils = UrlUtils(context)
        additionalHeaders["Referer"] = urlUtils.getUrl(Urls.QCHECK)
        return additionalHeaders
    }

    override val requestInterceptor: Interceptor get() {
        return QChkRequestInterceptor(context, this)
    }
}
