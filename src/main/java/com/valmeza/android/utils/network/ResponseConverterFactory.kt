/*
 * Acts as a Retrofit converter factory. String response types get a converter that reads the raw
 * body text. Every other type goes to the factory that networkAdapterHelper's gsonConverter
 * returns for that type.
 */
package com.valmeza.android.utils.network

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

abstract class ResponseConverterFactory : Converter.Factory {

	/**
	 * Must be assigned before the first non-String conversion when the no-argument constructor is
	 * used.
	 */
	lateinit var networkAdapterHelper: NetworkAdapter

	abstract fun getGson(type: Type?): Converter.Factory

	constructor()

	constructor(networkAdapterHelper: NetworkAdapter) {
		this.networkAdapterHelper = networkAdapterHelper
	}

	override fun responseBodyConverter(
		type: Type,
		annotations: Array<Annotation>,
		retrofit: Retrofit
	): Converter<ResponseBody, *>? {
		return when (String::class.java) {
			type -> StringBodyConverter.INSTANCE
			else -> networkAdapterHelper.gsonConverter?.getGson(type)
				?.responseBodyConverter(type, annotations, retrofit)
		}
	}

	private class StringBodyConverter : Converter<ResponseBody, String> {

		companion object {
			val INSTANCE = StringBodyConverter()
		}

		override fun convert(c: ResponseBody?): String {
			return c?.string()!!
		}
	}
}
