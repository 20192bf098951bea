/*
 * Runs the navigation drawer. It attaches the drawer views, rebuilds the menu adapter each time
 * the drawer opens, and sends menu clicks to launches, logout or the module toggle. attachViews
 * must succeed first; until then drawerLayout and navigationView are null and the other methods do
 * nothing. modulesShown records whether the loader's view-type entries are currently inserted into
 * the adapter's list. toggleModules flips it, while fillMenu and every click except id 23 reset it
 * to false.
 */
package app.drawer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.res.drawable.DrawableId
import app.res.drawable.IdRes
import app.StringRes
import app.ui.dialog.DialogHelper
import com.google.android.material.navigation.NavigationView
import com.valmeza.android.account.managers.urls.Urls
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.derivative.ResourceHandler
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.presenters.AppModel
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.account.managers.validators.JWTTokenValidator
import com.valmeza.android.utils.modules.RflxModuleLoader
import app.switcher.decor.DividerDecoration

/**
 * Manages the navigation drawer and its menu list.
 */
class DrawerController(val context: Context) {

    private var drawerLayout: DrawerLayout? = null
    private var navigationView: NavigationView? = null

    /**
     * Returns this only when both views have the expected types. Otherwise it returns null and
     * leaves the controller unattached.
     */
    fun attachViews(drawerLayout: View?, navigationView: View?, moduleLauncher: RflxModuleLoader): DrawerController? {
        if (drawerLayout is DrawerLayout && navigationView is NavigationView) {
            this.drawerLayout = drawerLayout
            this.navigationView = navigationView
            
            this.drawerLayout?.apply {
                addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
                    override fun onDrawerStateChanged(newState: Int) {
                        // Refresh the menu when the drawer starts to open
                        if (newState == DrawerLayout.STATE_SETTLING && !this@DrawerController.drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
                            // This also fires when the drawer is swiped open, so gesture opens get
                            // a fresh menu too.
                            fillMenu(moduleLauncher)
                        }
                    }
                })
            }

            // The header names are read from the session once, at attach time; fillMenu does not
            // refresh them.
            this.navigationView?.findViewById<TextView>(IdRes.nav_header_username)?.text = RSPSession.getInstance().userName
            this.navigationView?.findViewById<TextView>(IdRes.nav_header_profile)?.text = RSPSession.getInstance().profileName
            return this
        }
        return null
    }

    /**
     * productId defaults to -1 when the caller has no product to pass.
     */
    fun launchApp(intent: Intent?, productId: Int = -1) {
        RflxLaunchers(context).launchAppIfExist(intent, context.getString(StringRes.MODEULE_NOT_FOUND), ResourceHandler.getStringValue(StringRes.NO_APPLICATION_INSTALLED), productId)
    }

    fun buildIntent(appModel: AppModel): Intent {
        val uri = Uri.parse("myworkmodule://task?moduleId=" + appModel.moduleId)
        val intent = Intent("Module.Action", uri)
        intent.putExtra("MODULE_ID", appModel.moduleId)
        return intent
    }

    /**
     * The state changes only after a successful toggle, so this flag and the list contents stay in
     * step.
     */
    private var modulesShown = false

    fun toggleModules(moduleLoader: RflxModuleLoader) {
        val recyclerView = navigationView?.findViewById<RecyclerView>(IdRes.recyclerView)
        val adapter = recyclerView?.adapter

        if (recyclerView != null && adapter is AppListAdapter) {
            val viewModels = moduleLoader.addViewTypesList()

            if (!modulesShown) {
                // Each entry goes in at its own index plus one, so the entries end up in order
                // after the first row. Inserting [m0, m1] into [X, Y, Z] gives [X, m0, Y, Z], then
                // [X, m0, m1, Y, Z].
                viewModels?.forEach { viewModel ->
                    adapter.appList.add(viewModels.indexOf(viewModel) + 1, viewModel)
                }
            } else {
                // remove drops the first element equal to each entry under AppModel's equals.
                viewModels?.forEach { viewModel ->
                    adapter.appList.remove(viewModel)
                }
            }
            // Rows shift by a variable amount, so the whole list is refreshed.
            adapter.notifyDataSetChanged()
            modulesShown = !modulesShown
        }
    }

    fun openDrawer(moduleLauncher: RflxModuleLoader) {
        drawerLayout?.let {
            it.openDrawer(GravityCompat.START)
            fillMenu(moduleLauncher)
        }
    }

    private fun fillMenu(moduleLauncher: RflxModuleLoader) {
        // A new list is built on each fill, so edits made by toggleModules never reach the
        // loader's own list.
        val list = ArrayList<AppModel>(0).apply {
            addAll(moduleLauncher.getAppModelList())
        }

        // Move the logout entry to the end of the list, after a separator
        val logoutIndex = list.indexOf(AppModel(20, ""))
        // The entry found is the first one equal to AppModel(20, "") under AppModel's equals. [A,
        // L, B] becomes [A, B, separator, L]. With no such entry, no separator is added.
        if (logoutIndex != -1) {
            val logout = list.removeAt(logoutIndex)
            list.add(moduleLauncher.listSeparator)
            list.add(logout)
        }

        // Setting the listener again on each fill replaces the previous one.
        navigationView?.findViewById<View>(IdRes.header)?.setOnClickListener {
            launchApp(buildIntent(AppModel(21, "", context.getString(StringRes.mwconfig_PERM_MY_ACCOUNT))))
            drawerLayout?.closeDrawers()
        }

        // The list is rebuilt without the module entries.
        modulesShown = false
        val recyclerView = navigationView?.findViewById<RecyclerView>(IdRes.recyclerView)
        recyclerView?.apply {
            // The divider decoration is added on the first fill only.
            if (itemDecorationCount == 0) addItemDecoration(DividerDecoration(context, DrawableId.bg_diver))
            // A new adapter is set on every fill, which discards any inserted module entries; this
            // is why modulesShown was reset above.
            adapter = AppListAdapter(list, MenuClickListener(this@apply, this@DrawerController, list, moduleLauncher))
        }
    }

    private class MenuClickListener(
        private val recyclerView: RecyclerView,
        private val controller: DrawerController,
        list: ArrayList<AppModel>,
        private val loader: RflxModuleLoader
    ) : AppListAdapter.OnAppClickListener {

        /**
         * Only the first branch that matches runs. A model that matches no branch launches
         * nothing, yet still closes the drawer below.
         */
        override fun onAppSelected(appModel: AppModel) {
            when {
                appModel.separateMenu == true -> {
                    // Id 20 asks for confirmation first; the logout work runs only in the
                    // positive-button callback.
                    if (appModel.appId == 20) {
                        DialogHelper.show(recyclerView.context, "", recyclerView.context.getString(StringRes.CHK_LOG_OUT),
                            recyclerView.context.getString(StringRes.OK),
                            recyclerView.context.getString(StringRes.CANCEL),
                            { _, _ ->
                                val logoutIntent = Intent(recyclerView.context, UtilsLogoutReceiver::class.java)
                                logoutIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                                // The stored token is invalidated only when one exists. The logout
                                // broadcast is sent either way.
                                if (!TextUtils.isEmpty(JWTTokenValidator(recyclerView.context).getJwtAuthToken())) {
                                    JWTTokenValidator(recyclerView.context).invalidateAuthToken(JWTTokenValidator(recyclerView.context).getJwtAuthToken())
                                    AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                                }
                                logoutIntent.action = "IS_LOGOUT"
                                recyclerView.context.sendBroadcast(logoutIntent)
                            }, null, false)
                    } else {
                        controller.launchApp(controller.buildIntent(appModel))
                    }
                }
                appModel.isSubMenu == true -> {
                    if (appModel.appId == 23) {
                        controller.toggleModules(loader)
                    } else if (appModel.isSwitchEnable == true || appModel.enableClick == true) {
                        controller.launchApp(controller.buildIntent(appModel))
                    }
                }
                appModel.isViewType == true -> {
                    if (appModel.enableClick == true) {
                        controller.launchApp(controller.buildIntent(appModel))
                    }
                }
                appModel.isApp == true -> {
                    // App rows use a launch intent built from their appId, and the same id is
                    // passed as productId. Id 21 instead uses the module deep-link intent.
                    if (appModel.appId != 21) {
                        controller.launchApp(RflxLaunchers(recyclerView.context).buildLaunchIntent(appModel.appId), appModel.appId)
                    } else {
                        controller.launchApp(controller.buildIntent(appModel))
                    }
                }
                appModel.appId == Urls.RTM -> {
                    controller.launchApp(controller.buildIntent(appModel))
                }
            }

            // Id 23 leaves the drawer open so the toggled entries stay in view. Every other click
            // closes the drawer and marks the module entries as hidden.
            if (appModel.appId != 23) {
                controller.drawerLayout?.closeDrawers()
                controller.setModulesShownInternal(false)
            }
        }
    }

    private fun setModulesShownInternal(value: Boolean) {
        modulesShown = value
    }
}
