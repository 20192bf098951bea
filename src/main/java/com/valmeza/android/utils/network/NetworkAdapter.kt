/*
 * Supplies per-caller network settings. NetworkClient adds its requestInterceptor to each client
 * built with an adapter and hands gsonConverter to Retrofit.
 */
package com.valmeza.android.utils.network

import android.content.Context
import java.util.HashMap
import okhttp3.Interceptor

abstract class NetworkAdapter(context: Context) {
    abstract val requestInterceptor: Interceptor
    abstract val headers: HashMap<String, String>
    abstract val allowedDomains: Array<String>?
    val context: Context = context
    abstract val gsonConverter: ResponseConverterFactory?
}
