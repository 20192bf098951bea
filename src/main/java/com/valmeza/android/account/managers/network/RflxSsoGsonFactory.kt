/*
 * Builds Gson-backed Retrofit converter factories with identity field naming, so JSON keys must
 * match the Kotlin field names exactly. Each getGson call starts from a fresh GsonBuilder. It
 * registers ProductDataDeserializer only when the requested type is Product, so every other type
 * uses Gson's default reflection. serializedObjects uses the same builder settings to write
 * outgoing JSON.
 */
package com.valmeza.android.account.managers.network

import android.content.Context

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.valmeza.android.account.managers.deserializers.ProductDataDeserializer
import com.valmeza.android.account.managers.models.login.Product

import java.lang.reflect.Type

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

class RflxSsoGsonFactory : RflxGsonConverter {

    var context: Context

    constructor(context: Context) {
        this.context = context
    }

    constructor(context: Context, networkAdapterHelper: RflxSsoNetworkAdapterHelper) {
        this.context = context
        this.networkAdapterHelper = networkAdapterHelper
    }

    fun getGSONParser(): GsonBuilder {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        return gsonBuilder
    }

    private fun getGson(context: Context, type: Type) : Converter.Factory {
        val gsonBuilder = getGSONParser()
        // The check is exact type equality, so a List<Product> does not get the custom
        // deserializer.
        if (type == Product::class.java) {
            gsonBuilder.registerTypeAdapter(Product::class.java, ProductDataDeserializer())
        }
        return GsonConverterFactory.create(gsonBuilder.create())
    }

    override fun getGson(type: Type): Converter.Factory {
        return getGson(context, type)
    }

    fun serializedObjects(src: Any): String {
        return getGSONParser().create().toJson(src)
    }

}
