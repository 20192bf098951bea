/*
 * Builds Retrofit services on a custom OkHttp client and runs blocking POST calls through
 * RflxSsoAuthService. Each post call goes through createService and then getNetworkClient, so
 * every request builds a new Retrofit instance and a new OkHttpClient. The helper supplies both
 * the converter factory and the header interceptor. The RSPCookieStore cookie jar and the logging
 * preference are read again each time a client is built. Both post methods return null for a null
 * base URL and for any exception thrown by the call, so callers cannot tell those two cases apart.
 */
package com.valmeza.android.account.managers.network

import android.content.Context

import com.valmeza.android.account.managers.models.login.ProviderModelResponse
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore
import com.valmeza.android.account.managers.network.services.RflxSsoAuthService
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

import java.util.concurrent.TimeUnit


import okhttp3.ConnectionPool
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.Retrofit

class RflxSsoNetworkAdapter {

    /**
     * Retrofit.Builder rejects a baseUrl whose path does not end in a slash. The post methods
     * below catch that exception and return null.
     */
    fun <S> createService(context: Context, serviceClass: Class<S>, baseUrl: String, rflxSsoNetworkAdapterHelper: RflxSsoNetworkAdapterHelper): S {
        val adapter = Retrofit.Builder().baseUrl(baseUrl).client(getNetworkClient(context, rflxSsoNetworkAdapterHelper)).addConverterFactory(rflxSsoNetworkAdapterHelper.getGsonConverter()).build()
        return adapter.create(serviceClass)
    }

    fun getNetworkClient(context: Context, rflxSsoNetworkAdapterHelper: RflxSsoNetworkAdapterHelper?) : OkHttpClient {
        val builder = OkHttpClient().newBuilder()
        // If there is no stored cookie jar, the client keeps no cookies between requests.
        if (RSPCookieStore.getInstance(context).cookieStore != null) {
            builder.cookieJar(RSPCookieStore.getInstance(context).cookieStore!!)
        }
        // Keeps at most 5 idle connections and closes each one after 15 idle seconds.
        builder.connectionPool(ConnectionPool(5, 15, TimeUnit.SECONDS))
        // Body logging is switched on by an app-level preference
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.setLevel(if (AppLevelPreferencesManager.getInstance().getBoolean("P100095")) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
        // This interceptor is added before the helper's header interceptor, so the logged request
        // does not show the helper's headers.
        builder.addInterceptor(loggingInterceptor)
        rflxSsoNetworkAdapterHelper?.let {
            builder.addInterceptor(it.getRequestInterceptor())
        }
        builder.sslSocketFactory(ValmezaSocketFactory, ValmezaTrustManager())
        return builder.build()
    }

    fun postJWTSessionRequest(context: Context, path: String, baseUrl: String?, parameter: String, contentType: String, rflxSsoNetworkAdapterHelper: RflxSsoNetworkAdapterHelper): Response<String>? {
        // MediaType.parse returns null for a malformed contentType, and the body is then sent with
        // no Content-Type. This line sits outside the try, so its exceptions reach the caller.
        val requestBody = RequestBody.create(MediaType.parse(contentType), parameter)
        return try {
            if (baseUrl == null) {
                null
            } else {
                // execute() blocks the calling thread until the reply arrives, so it cannot run on
                // Android's main thread.
                createService(context, RflxSsoAuthService::class.java, baseUrl, rflxSsoNetworkAdapterHelper).postJWTSessionRequestService(path, requestBody).execute()
            }
        } catch (exception: Exception) {
            null
        }
    }

    fun postRequest(context: Context, path: String, baseUrl: String?, parameter : String, contentType : String, rflxSsoNetworkAdapterHelper: RflxSsoNetworkAdapterHelper) : Response<ProviderModelResponse>? {

        val requestBody = RequestBody.create(MediaType.parse(contentType), parameter)
        return try {
            if (baseUrl == null) {
                null
            } else {
                // A non-2xx reply still comes back as a Response. Only thrown failures are turned
                // into null.
                createService(context, RflxSsoAuthService::class.java, baseUrl, rflxSsoNetworkAdapterHelper).postRequestService(path, requestBody).execute()
            }
        } catch (exception: Exception) {
            null
        }
    }

}
