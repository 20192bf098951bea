/*
 * Supplies the concrete headers, converter and interceptor for SSO calls. It passes itself to both
 * the converter and the interceptor, so they call back into it. getHeaders builds a new map on
 * every call, so each request reads the session token as it is at that moment.
 */
package com.valmeza.android.account.managers.network

import android.content.Context
import android.text.TextUtils

import com.valmeza.android.account.managers.models.usersession.RSPSession

import java.util.HashMap

import okhttp3.Interceptor

class RflxSsoNetworkHelper(context: Context, var referUrl: String) : RflxSsoNetworkAdapterHelper(context) {

    override fun getHeaders(): HashMap<String, String> {
        val headersMap = HashMap<String, String>()

        // The same token fills both the CSRF header and authToken. If the token is empty, the
        // interceptor leaves out both headers.
        val authToken = RSPSession.getInstance().getAuthToken()
        headersMap["X-valmeza-csrf-token-X"] = authToken
        headersMap["X-valmeza-originating-platform"] = "mobile-app-android"
        headersMap["authToken"] = authToken

        // An empty referUrl adds no Referer header.
        if (!TextUtils.isEmpty(referUrl))
            headersMap["Referer"] = referUrl

        return headersMap
    }

    override fun getGsonConverter(): RflxGsonConverter {
        return RflxSsoGsonFactory(this.context, this)
    }

    override fun getRequestInterceptor(): Interceptor {
        return RflxSsoRequestInterceptor(this.context, this)
    }
}
