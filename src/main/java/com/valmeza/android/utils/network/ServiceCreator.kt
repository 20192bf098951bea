/*
 * Creates services through NetworkClient with the loader's network adapter, so loader must be
 * assigned before createService is first called.
 */
package com.valmeza.android.utils.network

import android.content.Context
import com.valmeza.android.utils.modules.RflxModuleLoader

object ServiceCreator {

	lateinit var loader: RflxModuleLoader

	fun <S> createService(context: Context, serviceClass: Class<S>, url: String): S {
		return NetworkClient.createService(
			context,
			serviceClass,
			url,
			loader.networkAdapterHelper
		)
	}
}
