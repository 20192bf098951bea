/*
 * Turns Retrofit response bodies into values: a String target type gets the raw body text, and any
 * other type goes to a Gson factory that the helper's converter builds for that type.
 */
package com.valmeza.android.account.managers.network

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

abstract class RflxGsonConverter() : Converter.Factory() {

    /**
     * Must be assigned before the first conversion to a type other than String, or reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var networkAdapterHelper: RflxSsoNetworkAdapterHelper

    constructor(networkAdapterHelper: RflxSsoNetworkAdapterHelper) : this() {
        this.networkAdapterHelper = networkAdapterHelper
    }

    abstract fun getGson(type : Type) : Converter.Factory

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        val converter: Converter<ResponseBody, *>?
        if (String::class.java == type) {
            converter = Converter<ResponseBody, String> { value ->
                value.string()
            }
        } else {
            converter = networkAdapterHelper.getGsonConverter().getGson(type)
                .responseBodyConverter(type, annotations, retrofit)
        }
        return converter
    }


}
