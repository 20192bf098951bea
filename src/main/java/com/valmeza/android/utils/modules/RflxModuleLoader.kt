/*
 * Builds the list of app entries for the app switcher and sets the module up; loadModule must run
 * first, because it stores the context that getAppModelList and setDefaultServerUrl read back from
 * contextWrapper. getAppModelList adds an AppModel for each product whose URL is stored, with some
 * products also needing another URL or an installed handler for a custom URI scheme. It then
 * appends a logout entry and drops whichever entry has the current app id read from preferences.
 * initialization writes build and logging values into preferences and makes sure a notification
 * channel exists, while the d, v and e hooks forward to Logger.
 */
package com.valmeza.android.utils.modules

import com.valmeza.android.account.managers.urls.Urls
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
import com.valmeza.android.utils.network.ServiceCreator
import com.valmeza.android.utils.style.ColorStyler
import com.valmeza.android.utils.style.RSPColor
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
abstract class RflxModuleLoader : ModuleContextLoader() {

    /**
     * Entries come out in the fixed order of the checks below, with logout last; if no context is
     * held, the list stays empty and is returned as it is.
     */
    override fun getAppModelList(): ArrayList<AppModel> {
        val appModels = ArrayList<AppModel>(0)
        // The current app id is read from P10005, with P10004 used instead when P10005 gives -1;
        // this id both gates the block below and picks the entry removed at the end.
        var actionForUpdateApp = AppLevelPreferencesManager.getInstance().getInt("P10005")
        if (actionForUpdateApp == -1) actionForUpdateApp = AppLevelPreferencesManager.getInstance().getInt("P10004")
        if (contextWrapper != null) {
            val context = contextWrapper!!.get()
            if (context != null) {
                val launchers = RflxLaunchers(context)
                if (isProductExist(context, Urls.MY_WORK)) { //"MyWork"
                    appModels.add(AppModel(Urls.MY_WORK, null, launchers.getAppName(Urls.MY_WORK, "MyWork"), true, null))
                }

                // When the current app is MY_WORK, the QAUDIT and QFORMS checks are skipped
                // entirely, so neither entry is added.
                if (actionForUpdateApp != Urls.MY_WORK) {
                    if (actionForUpdateApp != Urls.QAUDIT && isProductExist(
                            context,
                            Urls.QAUDIT
                        )
                    ) { //"Store Walk"
                        // Unlike most entries, QAUDIT and QFORMS pass a string resource as the
                        // last AppModel argument instead of null.
                        appModels.add(AppModel(
                            Urls.QAUDIT,
                            null,
                            launchers.getAppName(
                                Urls.QAUDIT,
                                "Store Walk"
                            ),
                            true,
                            contextWrapper!!.get().getString(StringRes.mwconfig_PERM_STORE_WALK)))
                    }
                    if (actionForUpdateApp != Urls.QFORMS && isProductExist(
                            context,
                            Urls.QFORMS
                        )
                    ) { //"Forms"
                        appModels.add(AppModel(Urls.QFORMS,
                            null,
                            launchers.getAppName(
                                Urls.QFORMS,
                                "Forms"
                            ),
                            true,
                            contextWrapper!!.get().getString(StringRes.mwconfig_PERM_FORM)))
                    }
                }

                if (isProductExist(context, Urls.ESS)) {
                    //"ESS 4110"
                    appModels.add(AppModel(Urls.ESS, null, launchers.getAppName(Urls.ESS, "ESS 4110"), true, null))
                }

                // MGR needs UrlUtils.isESSExist as well as its own URL, and DOCS below needs
                // isRWSExist; for example, with an MGR URL stored but isESSExist false, no MGR
                // entry is added.
                if (isProductExist(context, Urls.MGR) && UrlUtils(context).isESSExist) { //"RWS 4110"
                    appModels.add(AppModel(Urls.MGR, null, launchers.getAppName(Urls.MGR, "RWS 4110"), true, null))
                }
                if (isProductExist(context, Urls.DOCS) && UrlUtils(context).isRWSExist) { //"QDoc"
                    appModels.add(AppModel(
                        Urls.DOCS,
                        null,
                        launchers.getAppName(
                            Urls.DOCS,
                            "QDoc"
                        ),
                        true,
                        null))
                }
                if (isProductExist(context, Urls.Q_NOTE)) { //"QNote"
                    appModels.add(AppModel(Urls.Q_NOTE, null, launchers.getAppName(Urls.Q_NOTE, "QNote"), true, null))
                }
                if (isProductExist(context, Urls.Q_CHAT)) { //"QChat"
                    appModels.add(AppModel(Urls.Q_CHAT, null, launchers.getAppName(Urls.Q_CHAT, "QChat"), true, null))
                }
                if (isProductExist(context, Urls.VM)) { //"Visual Merchandising"
                    appModels.add(AppModel(Urls.VM, null, launchers.getAppName(Urls.VM, "Visual Merchandising"), true, null))
                }
                if (isProductExist(context, Urls.QCHECK)) { //"QCheck"
                    appModels.add(AppModel(Urls.QCHECK, null, launchers.getAppName(Urls.QCHECK, "QCheck"), true, null))
                }
                // QPick is listed only if it has a stored URL and an installed activity also
                // resolves its custom scheme URI; QFill below follows the same rule.
                if (isProductExist(context, Urls.QPICK)) { //"QPick"
                    //mobile app
                    val uri = Uri.parse("qpick1610://login_scheme")
                    val i = Intent(Intent.ACTION_VIEW, uri)
                    if (isIntentAvailable(contextWrapper!!.get(), i)) {
                        appModels.add(AppModel(Urls.QPICK, null, launchers.getAppName(Urls.QPICK, "QPick"), true, null))
                    }
                }
                if (isProductExist(context, Urls.QFILL)) { //"QFill"
                    //mobile app
                    val uri = Uri.parse("qfill1610://login_scheme")
                    val i = Intent(Intent.ACTION_VIEW, uri)
                    if (isIntentAvailable(contextWrapper!!.get(), i)) {
                        appModels.add(AppModel(Urls.QFILL, null, launchers.getAppName(Urls.QFILL, "QFill"), true, null))
                    }
                }
                // The logout entry has id 20, is marked as a separate menu section and uses the
                // cached red color; if the current app id is also 20, the removal step below drops
                // it too.
                val logOutModel = AppModel(20, context.getString(StringRes.LOGOUT))
                logOutModel.separateMenu = true
                logOutModel.textColor = ColorStyler.getCachedColor(RSPColor.RED)
                appModels.add(logOutModel)
            }
        }
        // The current app is removed by its id alone.
        appModels.removeAll { it.appId == actionForUpdateApp }

        return appModels
    }

    /**
     * True when at least one activity resolves the intent under MATCH_DEFAULT_ONLY, that is, one
     * that can handle an implicit ACTION_VIEW start.
     */
    private fun isIntentAvailable(context: Context, intent: Intent): Boolean {
        val list: List<ResolveInfo> = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return list.size > 0
    }

    /**
     * A new UrlUtils is built for each call, so every check reads the stored URL state at that
     * moment.
     */
    private fun isProductExist(context: Context, id: Int): Boolean {
        return UrlUtils(context).isUrlExist(id)
    }

    /**
     * A stricter check than isProductExist: the id needs both a stored URL and a launch query from
     * RflxLaunchers.
     */
    private fun isProductExistWithQuery(context: Context, id: Int): Boolean {
        return UrlUtils(context).isUrlExist(id) && RflxLaunchers(context).isLaunchQueryExist(id)
    }

    /**
     * The d, v and e hooks pass their messages straight to Logger at debug, verbose and error
     * level.
     */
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
     * The parent setup runs first, then Logger.init, so Logger is ready before anything else here;
     * after that P10011 is set to false, build numbers and log settings are copied from string
     * resources into preferences, and the notification channel is created if it is missing.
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
        NotificationHelper.getInstance(context).ensureChannel("mywork.android.all")
    }

    /**
     * Stores the base context of the locale-wrapped context, not the wrapper itself, in a new
     * AtomicReference that replaces any earlier one, and registers this loader as
     * ServiceCreator.loader.
     */
    override fun loadModule(context: Context, extras: Bundle) {
        val wrappedContext = ContextWrapping.wrapContext(context)
        contextWrapper = AtomicReference(wrappedContext.baseContext)
        ServiceCreator.loader = this
    }

    /**
     * The bundled asset config is applied only when no kernel URL is stored, so a configured
     * server URL is left alone. Throws if loadModule has not run yet.
     */
    override fun setDefaultServerUrl() {
        val context = contextWrapper!!.get()
        if (UrlUtils(context).isUrlExist(Urls.KERNEL)) {
            return
        }
        val assetConfigManager = AssetConfigManager(context)
        assetConfigManager.applyConfig()
    }

    /**
     * Subclasses supply the network adapter and their own list of view type entries.
     */
    abstract val networkAdapterHelper: NetworkAdapter

    abstract fun addViewTypesList(): ArrayList<AppModel>

    /**
     * Each read builds a new divider entry with id 0 and empty text, so callers never share one
     * instance.
     */
    val listSeparator: AppModel
        get() {
            val appModel = AppModel(0, "")
            appModel.isDivider = true
            return appModel
        }
}
