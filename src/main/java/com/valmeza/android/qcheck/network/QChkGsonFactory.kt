/*
 * Supplies Retrofit with a Gson converter for this module's network adapter and serializes objects
 * to JSON with the same settings. The override getGson passes through the private overload, which
 * builds the converter from getGSONParser.
 */
package com.valmeza.android.qcheck.network

import android.content.Context
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.valmeza.android.utils.network.NetworkAdapter
import com.valmeza.android.utils.network.ResponseConverterFactory
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

class QChkGsonFactory(context: Context): ResponseConverterFactory() {

    var context: Context

    /**
     * This constructor also stores the given adapter in the inherited networkAdapterHelper.
     */
    constructor(context: Context, adapterHelper: NetworkAdapter):this(context){
        networkAdapterHelper = adapterHelper
    }

    init {
        this.context = context
    }

    private fun getGson(context: Context, type: Type?): Converter.Factory {
        return GsonConverterFactory.create(getGSONParser().create())
    }

    /**
     * Each call returns a new builder. IDENTITY naming keeps JSON keys equal to the field names,
     * so a field userId maps to the key "userId".
     */
    fun getGSONParser(): GsonBuilder {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        return gsonBuilder
    }

    fun serializedObjects(src : Any) : String {
        return getGSONParser().create().toJson(src)
    }


    override fun getGson(type: Type?): Converter.Factory {
        return getGson(context, type)

    }

}
