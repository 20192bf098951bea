package com.valmeza.android.account.managers.network

import android.content.Context
import android.text.TextUtils

import okhttp3.b0
import okhttp3.u
import okhttp3.z

class RflxSsoRequestInterceptor(val context: Context, val helper: RflxSsoNetworkAdapterHelper) : u {

    override fun intercept(chain: u.a_2): b0 {

        val builder : z.a_2 = chain.request().f()

        var value: String?

        // Adds every non-empty header supplied by the helper
        val headersMap = this.helper.getHeaders()
        if(headersMap != null) {
            for (name in headersMap.keys) {
                value = headersMap[name]
                if (!TextUtils.isEmpty(value)) {
                    builder.a(name, value!!)
                }
            }
        }

        return chain.a(builder.a())

    }


}
