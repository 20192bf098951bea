/*
 * Declares what a network setup must supply for one context: request headers, the response
 * converter, and the interceptor that applies those headers.
 */
package com.valmeza.android.account.managers.network

import android.content.Context

import java.util.HashMap

import okhttp3.Interceptor

abstract class RflxSsoNetworkAdapterHelper(val context: Context) {

    abstract fun getHeaders(): HashMap<String, String>

    abstract fun getGsonConverter(): RflxGsonConverter

    abstract fun getRequestInterceptor(): Interceptor

}
