/*
 * Fetches a resource bundle of strings from the MY_WORK server and stores it in two places: the
 * raw map under a fixed GlobalData key, and a non-empty map in StringsCache under the device
 * language. loadStrings must run on a worker thread. It first clears the old GlobalData entry and
 * refreshes the download DAO. It then requests the bundle with the session's token, domain id and
 * language code. Each step logs and swallows its own exceptions, so a failure in one step does not
 * stop the later steps. showDialog works on its own, passing a request with the flag turned off to
 * StringsCache.show.
 */
package app.rsp.strings

import android.content.Context
import android.text.TextUtils
import androidx.annotation.WorkerThread
import app.data.prefs.GlobalData
import app.drawer.ResourceBundleService
import app.logging.Logger
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.urls.Urls
import com.valmeza.android.utils.database.UtilsDataFactory
import com.valmeza.android.utils.network.ServiceCreator
import com.valmeza.android.utils.stringcache.data.ResourceBundleResponse
import java.util.HashMap
import java.util.Locale

class RspStringsLoader {

    private val tag = "RspStringsLoader"

    /**
     * The map is stored under Locale.getDefault().language, not the session langCode used in the
     * request; a null map throws here, which loadStrings avoids by checking first.
     */
    private fun cacheLanguageStrings(map: HashMap<String, String>?) {
        StringsCache.store(Locale.getDefault().language, map!!)
    }

    @WorkerThread
    fun loadStrings(context: Context) {
        // When the MY_WORK url is null or empty nothing runs, so the previous GlobalData entry is
        // kept.
        if (!TextUtils.isEmpty(UrlUtils(context).getUrl(Urls.MY_WORK))) {
            // Because the entry is cleared before fetching, a failed fetch leaves no bundle rather
            // than the old one.
            GlobalData.getInstance().remove("D12112")
            try {
                val factory = UtilsDataFactory.getInstance(context)
                factory.downloadModelDao().refresh()
            } catch (e: Exception) {
                Logger.logException(tag, e)
            }
            try {
                val apiService = ServiceCreator.createService(
                    context,
                    ResourceBundleService::class.java,
                    UrlUtils(context).getUrl(Urls.MY_WORK)
                )
                var response: ResourceBundleResponse? = null
                // A network or parsing failure leaves response null, so the storing block below is
                // skipped.
                try {
                    response = apiService.fetchResourceBundle(
                        RSPSession.getInstance().authToken, RSPSession.getInstance().domainId,
                        RSPSession.getInstance().langCode
                    ).execute().body()
                } catch (e: Exception) {
                    Logger.logException(tag, e)
                }
                if (response != null && response.resourceBundleMap != null) {
                    try {
                        GlobalData.getInstance().putObject(
                            "D12112",
                            response.resourceBundleMap
                        )
                    } catch (e: Exception) {
                        Logger.logException(tag, e)
                    }
                    // An empty map is still put in GlobalData but is not cached per language.
                    if (!response.resourceBundleMap.isEmpty()) cacheLanguageStrings(response.resourceBundleMap as HashMap<String, String>?)
                }
            } catch (e: Exception) {
                Logger.logException(tag, e)
            }
        }
    }

    fun showDialog(context: Context) {
        val request = StringsRequest.Builder()
            .setFlag(false)
            .build()
        StringsCache.show(context, request)
    }
}
