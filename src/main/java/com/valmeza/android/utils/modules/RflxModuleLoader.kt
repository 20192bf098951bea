package com.valmeza.android.utils.modules

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import androidx.annotation.Keep
import app.shared.android.common.StringRes
import assetconfig.AssetConfigManager
import app.shared.android.common.locale.ContextWrapping
import app.logging.Logger
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.derivative.ModuleContextLoader
import com.valmeza.android.account.managers.presenters.AppModel
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.utils.filemanager.download.NotificationHelper
import com.valmeza.android.utils.network.NetworkAdapter
import com.valmeza.android.utils.network.j.ServiceCreator
import com.valmeza.android.utils.style.ColorStyler
import com.valmeza.android.utils.style.RSPColor
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * Base for module loaders: builds the launcher menu, seeds app-level preferences at start-up and
 * keeps the wrapped context used by the other methods.
 */
@Keep
abstract class RflxModuleLoader : ModuleContextLoader() {

    /**
     * Returns an empty list when no context is held, since the logout entry is added only inside
     * the context checks.
     */
    override fun getAppModelList(): ArrayList<AppModel> {
        val appModels = ArrayList<AppModel>(0)
        // P10004 is the fallback when P10005 reads -1; the id that results is removed from the
        // menu at the end.
        var actionForUpdateApp = AppLevelPreferencesManager.getInstance().getInt("P10005")
        if (actionForUpdateApp == -1) actionForUpdateApp = AppLevelPreferencesManager.getInstance().getInt("P10004")
        if (contextWrapper != null) {
            val context = contextWrapper!!.get()
            if (context != null) {
                val launchers = RflxLaunchers(context)
                if (isProductExist(context, 512)) { //"MyWork"
                    appModels.add(AppModel(512, null, launchers.getAppName(512, "MyWork"), true, null))
                }

                // When that id is 512, Store Walk and Forms are left out entirely, not just the
                // matching entry.
                if (actionForUpdateApp != 512) {
                    if (actionForUpdateApp != 6144 && isProductExist(
                            context,
                            6144
                        )
                    ) { //"Store Walk"
                        appModels.add(AppModel(
                            6144,
                            null,
                            launchers.getAppName(
                                6144,
                                "Store Walk"
                            ),
                            true,
                            contextWrapper!!.get().getString(StringRes.mwconfig_PERM_STORE_WALK)))
                    }
                    if (actionForUpdateApp != 6400 && isProductExist(
                            context,
                            6400
                        )
                    ) { //"Forms"
                        appModels.add(AppModel(6400,
                            null,
                            launchers.getAppName(
                                6400,
                                "Forms"
                            ),
                            true,
                            contextWrapper!!.get().getString(StringRes.mwconfig_PERM_FORM)))
                    }
                }

                if (isProductExist(context, 1792)) {
                    //"ESS 4110"
                    appModels.add(AppModel(1792, null, launchers.getAppName(1792, "ESS 4110"), true, null))
                }

                if (isProductExist(context, 2048) && UrlUtils(context).isESSExist) { //"RWS 4110"
                    appModels.add(AppModel(2048, null, launchers.getAppName(2048, "RWS 4110"), true, null))
                }
                // QDoc is listed only when both its own URL and the RWS URL are configured.
                if (isProductExist(context, 1024) && UrlUtils(context).isRWSExist) { //"QDoc"
                    appModels.add(AppModel(
                        1024,
                        null,
                        launchers.getAppName(
                            1024,
                            "QDoc"
                        ),
                        true,
                        null))
                }
                if (isProductExist(context, 1280)) { //"QNote"
                    appModels.add(AppModel(1280, null, launchers.getAppName(1280, "QNote"), true, null))
                }
                if (isProductExist(context, 1536)) { //"QChat"
                    appModels.add(AppModel(1536, null, launchers.getAppName(1536, "QChat"), true, null))
                }
                if (isProductExist(context, 4352)) { //"Visual Merchandising"
                    appModels.add(AppModel(4352, null, launchers.getAppName(4352, "Visual Merchandising"), true, null))
                }
                if (isProductExist(context, 4608)) { //"QCheck"
                    appModels.add(AppModel(4608, null, launchers.getAppName(4608, "QCheck"), true, null))
                }
                // QPick and QFill are separate apps, so they are listed only if something can
                // handle their login scheme.
                if (isProductExist(context, 3584)) { //"QPick"
                    //mobile app
                    var uri = Uri.parse("qpick1610://login_scheme")
                    var i = Intent(Intent.ACTION_VIEW, uri)
                    if (isIntentAvailable(contextWrapper!!.get(), i)) {
                        appModels.add(AppModel(3584, null, launchers.getAppName(3584, "QPick"), true, null))
                    }
                }
                if (isProductExist(context, 3328)) { //"QFill"
                    //mobile app
                    var uri = Uri.parse("qfill1610://login_scheme")
                    var i = Intent(Intent.ACTION_VIEW, uri)
                    if (isIntentAvailable(contextWrapper!!.get(), i)) {
                        appModels.add(AppModel(3328, null, launchers.getAppName(3328, "QFill"), true, null))
                    }
                }
                // Logout is always the last entry added, in red under its own menu separator.
                val logOutModel = AppModel(20, context.getString(StringRes.LOGOUT))
                logOutModel.seprateMenu = true
                logOutModel.textColor = ColorStyler.getCachedColor(RSPColor.RED)
                appModels.add(logOutModel)
            }
        }
        // The current app is removed by its id alone.
        appModels.removeAll { it.appId == actionForUpdateApp }

        return appModels
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities that accept an implicit ACTION_VIEW intent, so any
     * non-empty result means the scheme can be opened.
     */
    private fun isIntentAvailable(context: Context, intent: Intent): Boolean {
        val list: List<ResolveInfo> = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return list.size > 0
    }

    private fun isProductExist(context: Context, id: Int): Boolean {
        return UrlUtils(context).isUrlExist(id)
    }

    private fun isProductExistWithQuery(context: Context, id: Int): Boolean {
        return UrlUtils(context).isUrlExist(id) && RflxLaunchers(context).isLaunchQueryExist(id)
    }

    override fun d(tag: String, message: String) {
        Logger.logDebug(tag, message)
    }

    override fun v(tag: String, message: String) {
        Logger.logVerbose(tag, message)
    }

    override fun e(tag: String, message: String) {
        Logger.logError(tag, message)
    }

    override fun getStringValue(id: Int): String {
        return super.getStringValue(id)
    }


    /**
     * Seeds build numbers, log address and log path from string resources on every start, and
     * resets P10011 to false.
     */
    @SuppressLint("MissingPermission")
    override fun initialization(context: Context, moduleId: Int) {
        super.initialization(context, moduleId)
        Logger.init(context)

        AppLevelPreferencesManager.getInstance().setValue("P10011", false)
        AppLevelPreferencesManager.getInstance().setValue("P10006", context.getString(StringRes.build_num))
        AppLevelPreferencesManager.getInstance().setValue("P100022", context.getString(StringRes.display_build_num))
        AppLevelPreferencesManager.getInstance().setValue("P100099", context.getString(StringRes.LOG_EMAIL_ADDRESS))
        AppLevelPreferencesManager.getInstance().setValue("P100098", context.getString(StringRes.LOG_FILES_PATH))
        // The notification channel must exist before any notification is posted on it.
        NotificationHelper.getInstance(context).ensureChannel("mywork.android.all")
    }

    /**
     * Keeps the base context of the wrapped context and registers this loader with ServiceCreator;
     * getAppModelList and setDefaultServerUrl read contextWrapper afterwards.
     */
    override fun loadModule(context: Context, extras: Bundle) {
        val wrappedContext = ContextWrapping.wrapContext(context)
        contextWrapper = AtomicReference(wrappedContext.baseContext)
        ServiceCreator.loader = this
    }

    /**
     * The bundled asset config is applied only when no URL is stored for id 256, so a configured
     * server URL is left alone. Throws if loadModule has not run yet.
     */
    override fun setDefaultServerUrl() {
        val context = contextWrapper!!.get()
        if (UrlUtils(contextWrapper?.get()).isUrlExist(256)) {
            return
        }
        val assetConfigManager = AssetConfigManager(context)
        assetConfigManager.applyConfig()
    }

    abstract val networkAdapterHelper: NetworkAdapter

    abstract fun addViewTypesList(): ArrayList<AppModel>

    /**
     * A new divider entry with id 0 on every read.
     */
    val listSeparator: AppModel
        get() {
            val appModel = AppModel(0, "")
            appModel.isDivider = true
            return appModel
        }
}
