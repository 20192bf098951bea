/*
 * Posts the auth token and domain id to the kernel's providers endpoint. It parses the provider
 * array, which comes back as a string inside the reply, and keeps the whole reply in the shared
 * providerList.
 */
package com.valmeza.android.account.managers.logins

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.models.login.ProviderModel
import com.valmeza.android.account.managers.models.login.ProviderModelResponse
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter
import com.valmeza.android.account.managers.network.RflxSsoNetworkHelper
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.urls.Urls
import org.json.JSONObject

/**
 * Fetches the providers (apps) of a domain from the kernel and keeps the last list.
 */
class RflxProviderManager(private val context: Context) {

    fun getProviderList(authToken: String?, domainId: String?): ProviderModelResponse? {
        // org.json drops a key whose value is null, so a null token or domain id is left out of
        // the body.
        val body = JSONObject().put("authToken", authToken).put("domainId", domainId).toString()
        val kernelUrl = UrlUtils(context).getUrl(Urls.KERNEL)
        val reply = RflxSsoNetworkAdapter().postRequest(context, "auth/providers.json", kernelUrl, body,
                "application/json;charset=UTF-8", RflxSsoNetworkHelper(context, kernelUrl))?.body()
        // Only a reply with a non-empty response string is parsed and cached; a failed or empty
        // call returns what it got and keeps the earlier cached list.
        reply?.takeIf { !TextUtils.isEmpty(it.response) }?.let {
            it.providerModels = Gson().fromJson(it.response, object : TypeToken<ArrayList<ProviderModel>>() {}.type)
            providerList = it
        }
        return reply
    }

    companion object {
        /**
         * Shared by all instances; null until the first non-empty reply arrives.
         */
        var providerList: ProviderModelResponse? = null
    }
}
