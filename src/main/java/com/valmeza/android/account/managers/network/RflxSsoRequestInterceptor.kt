/*
 * Rewrites each outgoing request by setting the helper's headers on a copy of it, then sends the
 * copy down the chain. header() replaces any earlier value with the same name, so the helper's
 * headers override ones set by the service.
 */
package com.valmeza.android.account.managers.network

import android.content.Context
import android.text.TextUtils

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RflxSsoRequestInterceptor(val context: Context, val helper: RflxSsoNetworkAdapterHelper) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val builder : Request.Builder = chain.request().newBuilder()

        // Adds every non-empty header supplied by the helper
        val headersMap = helper.getHeaders()
        for (name in headersMap.keys) {
            val value = headersMap[name]
            if (!TextUtils.isEmpty(value)) {
                builder.header(name, value!!)
            }
        }

        return chain.proceed(builder.build())

    }


}
