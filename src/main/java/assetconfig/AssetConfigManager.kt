/*
 * Resolves seven connection settings, either from a bundled properties asset or, when that yields
 * nothing, from string resources, and writes them through UrlUtils. A non-empty server URL or
 * registration code also sets a matching preference flag to true. Proxy and chrome-tab switches
 * are always written, so a missing value turns them off.
 */
package assetconfig

import android.content.Context
import android.content.res.AssetManager
import android.text.TextUtils
import app.res.drawable.StringRes
import app.logging.Logger
import com.valmeza.android.account.managers.urls.Urls
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import java.io.InputStream
import java.util.Locale
import java.util.Properties

class AssetConfigManager(private var context: Context) {

    private val logTag = "AssetConfigManager"
    /**
     * Gates asset reading: while false, loadProperties returns null and applyConfig uses the
     * string resources.
     */
    private var enabled = false
    private val assetFolder = "asset_config"
    private val propertiesFile = "config.properties"

    // Reads the bundled config properties; null when disabled or unreadable
    private fun loadProperties(): Properties? {
        if (!enabled)
            return null
        var inputStream: InputStream? = null
        return try {
            // The finally block closes this stream on both the success and failure paths; any open
            // or parse error is logged and turns into a null result.
            inputStream = context.assets.open("$assetFolder/$propertiesFile", AssetManager.ACCESS_BUFFER)
            val props = Properties()
            props.load(inputStream)
            props
        } catch (e: Exception) {
            Logger.logException(logTag, e)
            null
        } finally {
            inputStream?.close()
        }
    }

    fun applyConfig() {
        var defaultServerUrl: String? = null
        var domainKeyList: String? = null
        var dasRegistrationCode: String? = null
        var proxyUrl: String? = null
        var proxyPort: String? = null
        var enableProxy: String? = null
        var allowChromeTabLogin: String? = null

        loadProperties()?.let {
            // Unrecognised keys are ignored. A known key absent from the file leaves its variable
            // null, and resources are not consulted per key, so that setting is skipped or written
            // as false below.
            for (key in ArrayList(it.keys)) {
                val keyName = key.toString()
                if (keyName == "RSP_DEFAULT_SERVER_URL")
                    defaultServerUrl = it.getProperty(keyName)
                else if (keyName == "DOMAIN_KEYS")
                    domainKeyList = it.getProperty(keyName)
                else if (keyName == "DAS_REGISTRATION_CODE")
                    dasRegistrationCode = it.getProperty(keyName)
                else if (keyName == "RSP_DEFAULT_PROXY_URL")
                    proxyUrl = it.getProperty(keyName)
                else if (keyName == "RSP_DEFAULT_PROXY_PORT")
                    proxyPort = it.getProperty(keyName)
                else if (keyName == "ENABLE_PROXY")
                    enableProxy = it.getProperty(keyName)
                else if (keyName == "ALLOW_CHROME_TAB_LOGIN_ENABLED")
                    allowChromeTabLogin = it.getProperty(keyName)
            }
        } ?: run {
            // Reached only when loadProperties returned null, so the two sources are never mixed.
            defaultServerUrl = context.getString(StringRes.RSP_DEFAULT_SERVER_URL)
            domainKeyList = context.getString(StringRes.DOMAIN_KEYS)
            dasRegistrationCode = context.getString(StringRes.DAS_REGISTRATION_CODE)
            proxyUrl = context.getString(StringRes.RSP_DEFAULT_PROXY_URL)
            proxyPort = context.getString(StringRes.RSP_DEFAULT_PROXY_PORT)
            enableProxy = context.getString(StringRes.ENABLE_PROXY)
            allowChromeTabLogin = context.getString(StringRes.ALLOW_CHROME_TAB_LOGIN_ENABLED)
        }

        try {
            // Called even when the list is null. The whole domain-key step sits in its own try, so
            // a failure here is logged and the later settings are still applied.
            UrlUtils(context).setDomainKeyList(domainKeyList)
            // Trailing empty entries are dropped: "a,," gives ["a"] and so sets "a" as the domain
            // key, while "" gives an empty array and sets none.
            val keysArr = domainKeyList?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            // A single configured domain key becomes the active one
            if (keysArr != null && keysArr.size == 1)
                UrlUtils(context).setDomainKey(keysArr[0])

        } catch (e: Exception) {
            Logger.logException(logTag, e)
        }

        // An empty or null URL leaves the stored kernel URL and the "P10012" flag untouched.
        if (!TextUtils.isEmpty(defaultServerUrl)) {
            UrlUtils(context).setUrl(Urls.KERNEL, defaultServerUrl)
            AppLevelPreferencesManager.getInstance().setValue("P10012", true)
        }

        if (!TextUtils.isEmpty(dasRegistrationCode)) {
            UrlUtils(context).setRegistrationCode(dasRegistrationCode)
            AppLevelPreferencesManager.getInstance().setValue("P100097", true)
        }

        if (!TextUtils.isEmpty(proxyUrl))
            UrlUtils(context).setProxyUrl(proxyUrl)

        if (!TextUtils.isEmpty(proxyPort))
            UrlUtils(context).setProxyPort(proxyPort)

        // Case-insensitive match: "TRUE" gives true, while "yes", "" or null give false.
        val proxyEnabled = if (TextUtils.isEmpty(enableProxy)) false else enableProxy?.lowercase(Locale.getDefault()) == "true"
        UrlUtils(context).setProxyEnabled(proxyEnabled)

        // Parsed the same way as the proxy switch, and likewise written even when no value was
        // found.
        val chromeTabEnabled = if (TextUtils.isEmpty(allowChromeTabLogin)) false else allowChromeTabLogin?.lowercase(Locale.getDefault()) == "true"
        UrlUtils(context).setChromeTabEnabled(chromeTabEnabled)
    }

}
