/*
 * An OkHttp interceptor that copies the helper's headers onto every outgoing request before
 * passing it along the chain.
 */
package com.valmeza.android.qcheck.network

import android.content.Context
import android.text.TextUtils
import com.valmeza.android.utils.network.NetworkAdapter
import okhttp3.Interceptor
import okhttp3.Response

class QChkRequestInterceptor(val context: Context, var helper: NetworkAdapter) : Interceptor{

    /**
     * Modifying request by adding additional headers to that
     */
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val requestBuilder = request.newBuilder()
        val headers = helper.headers

        if(headers!=null){
            for (key in headers.keys) {
                val value = headers.get(key)
                // Null or empty values are skipped. header() replaces any header of the same name
                // that is already on the request.
                if (!TextUtils.isEmpty(value)) {
                    //appending to request
                    requestBuilder.header(key, value!!)
                }
            }
        }


        return chain.proceed(requestBuilder.build())

    }
}
