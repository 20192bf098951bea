/*
 * Builds Retrofit services and sends raw POST or multipart requests through NetworkClient. Each
 * call creates a new QChkNetworkHelper, which supplies the headers, allowed domains and converter.
 */
package com.valmeza.android.qcheck.network

import com.valmeza.android.account.managers.urls.Urls
import android.content.Context
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.utils.network.NetworkClient
import java.io.File
import retrofit2.Callback
import retrofit2.Response

object QChkNetworkAdapter {

    fun <S> createService(context: Context, serviceClass: Class<S>): S {

        // The base URL is resolved from Urls.QCHECK, and the overload below then uses it.
        val baseURL=UrlUtils(context).getUrl(Urls.QCHECK)
        return createService(context, baseURL, serviceClass)
    }

    fun <S> createService(context: Context, serverUrl: String,serviceClass: Class<S>): S {
        return NetworkClient.createService(context, serviceClass, serverUrl, QChkNetworkHelper(context))
    }

    /**
     * Posts the raw string body against the resolved QCHECK URL. A callback may be passed or left
     * null.
     */
    fun postRequest(context: Context, path: String, parameter: String, contentType:String, callback: Callback<String>?): Response<String>? {
        return NetworkClient.postRawBody(context, path, UrlUtils(context).getUrl(Urls.QCHECK),
            parameter, contentType, callback, QChkNetworkHelper(context))
    }

    fun synchronousMultipartRequest(context: Context, path: String, fileParams: HashMap<String, File>?, params: HashMap<String, String>): Response<String>? {
        // This passes the Urls.QCHECK key itself, not a URL resolved by UrlUtils as postRequest
        // does.
        return NetworkClient.sendMultipartSync(context, path, Urls.QCHECK, fileParams, params, QChkNetworkHelper(context))
    }
}
