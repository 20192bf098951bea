/*
 * Hosts a SwitchFragment as a "more" menu and answers its callbacks. A module loader bound through
 * the companion supplies the menu entries and the view-type rows. onViewCreated builds the menu,
 * hands it to the switcher with session and color data, and registers a local receiver that
 * refreshes the switcher when the profile image is updated. Entries are copied field by field
 * between SwitcherAppModel and AppModel, because the loader works in AppModel and the switcher
 * takes SwitcherAppModel. Taps launch modules, and the dismiss callback asks the user to confirm
 * logout, then clears the token and broadcasts a logout intent.
 */
package app.more

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.mobile.core.config.R as ConfigR
import app.switcher.callback.AppSwitcherListener
import app.switcher.ui.SwitchFragment
import app.mobile.core.ui.R
import app.fileexplorer.util.ActivityUtils
import app.ui.dialog.DialogHelper
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.derivative.ResourceHandler
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.presenters.AppModel
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences
import com.valmeza.android.account.managers.utils.StringHex
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.account.managers.validators.JWTTokenValidator
import com.valmeza.android.appswitcher.models.SwitcherAppModel
import com.valmeza.android.utils.activities.ImageDisplayActivity
import com.valmeza.android.utils.modules.RflxModuleLoader
import com.valmeza.android.utils.network.ProfileImageLoader
import com.valmeza.android.utils.style.ColorStyler
import com.valmeza.android.utils.style.RSPColor

class MoreFragment : Fragment(), AppSwitcherListener {

    /**
     * Assigned only in onViewCreated, yet showApps and the receiver read it, so neither may run
     * before the view exists or the lateinit access throws.
     */
    lateinit var switchFragment: SwitchFragment
    /**
     * Request code that tags the ImageDisplayActivity launch in onRefresh.
     */
    private val requestCode = 155

    companion object Factory {

        /**
         * Held on the companion, so every MoreFragment shares the last loader bound. A fragment
         * made without create sees whatever was bound earlier, or null, and then gets an empty
         * menu and no view-type rows.
         */
        private var moduleLoader: RflxModuleLoader? = null

        /**
         * Binds the loader before returning, so the fragment's later onViewCreated and showApps
         * calls can read it.
         */
        fun create(m: RflxModuleLoader): MoreFragment {
            val fragment = MoreFragment()
            MoreFragment.bindModuleLoader(m)
            return fragment
        }

        fun bindModuleLoader(loader: RflxModuleLoader) {
            moduleLoader = loader
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume rather than once, so the status bar style is set again each time
        // this fragment returns to the foreground.
        ActivityUtils.setLightStatusBar(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view lifetime gets one registration, matched by the unregister in onDestroyView.
        registerLogoutReceiver()
        val factory = SwitchFragment



        // The switcher gets the session's user and profile names, the cached header color, the
        // menu from buildMenuList and a string resource; the !! throws if the fragment has no
        // context.
        switchFragment = factory.create(
            RSPSession.getInstance().userName,
            RSPSession.getInstance().profileName,
            ColorStyler.getCachedColor(RSPColor.HEADER_COLOR),
            buildMenuList(),
            context?.getString(R.string.mwconfig_PERM_MY_ACCOUNT)!!
        )
        // Set before the transaction commits, so callbacks from the switcher reach this fragment.
        switchFragment.listener = this
        // The switcher lives in this fragment's own container, so it goes with this fragment.
        childFragmentManager.beginTransaction().replace(R.id.containerMoreFrag, switchFragment).commit()


    }

    /**
     * Copies the five constructor fields and the twelve mutable properties. A field added to
     * either model has to be added here and in toSwitcherModels, or it is lost on the round trip
     * through showApps.
     */
    private fun toAppModels(list: ArrayList<SwitcherAppModel>): ArrayList<AppModel> {
        val appModels = ArrayList<AppModel>()
        for (item in list) {
            val appModel = AppModel(
                appId = item.appId,
                appIcon = item.appIcon,
                appName = item.appName,
                isApp = item.isApp,
                moduleId = item.moduleId
            ).apply {
                this.subMenuText = item.subMenuText
                this.badgeCount = item.badgeCount
                this.tintColor = item.tintColor
                this.textColor = item.textColor
                this.separateMenu = item.separateMenu
                this.enableClick = item.enableClick
                this.isSubMenu = item.isSubMenu
                this.isDivider = item.isDivider
                this.isHeader = item.isHeader
                this.isSwitchEnable = item.isSwitchEnable
                this.isViewType = item.isViewType
                this.webUrl = item.webUrl
            }
            appModels.add(appModel)
        }
        return appModels
    }

    private fun toSwitcherModels(list: ArrayList<AppModel>): ArrayList<SwitcherAppModel> {
        val appModels = ArrayList<SwitcherAppModel>()
        for (item in list) {
            val appModel = SwitcherAppModel(
                appId = item.appId,
                appIcon = item.appIcon,
                appName = item.appName,
                isApp = item.isApp,
                moduleId = item.moduleId
            ).apply {
                this.subMenuText = item.subMenuText
                this.badgeCount = item.badgeCount
                this.tintColor = item.tintColor
                this.textColor = item.textColor
                this.separateMenu = item.separateMenu
                this.enableClick = item.enableClick
                this.isSubMenu = item.isSubMenu
                this.isDivider = item.isDivider
                this.isHeader = item.isHeader
                this.isSwitchEnable = item.isSwitchEnable
                this.isViewType = item.isViewType
                this.webUrl = item.webUrl
            }
            appModels.add(appModel)
        }
        return appModels
    }


    override fun showApps(list: ArrayList<SwitcherAppModel>) {

        val appModels = toAppModels(list)
        // This is null when no loader is bound, and then the list passes through unchanged.
        val viewTypeList = moduleLoader?.addViewTypesList()


        // When collapsed, each view-type row missing from the list is inserted one past its own
        // position in viewTypeList. For rows [A, B] and list [X, Y, Z], A goes to index 1, giving
        // [X, A, Y, Z], then B goes to index 2, giving [X, A, B, Y, Z]. contains, indexOf and
        // remove all rely on AppModel equality.
        if (!switchFragment.isExpanded()) {
            viewTypeList?.forEach { item ->

                if (!appModels.contains(item)) {
                    val index = viewTypeList.indexOf(item)
                    appModels.add(index + 1, item)
                }

            }
        } else {
            // When expanded, those same rows are taken out again.
            viewTypeList?.forEach {
                appModels.remove(it)

            }
        }
        // Converted back because setApps takes SwitcherAppModel.
        switchFragment.setApps(toSwitcherModels(appModels))
    }

    override fun onTabSelected(tab: Int) {
        val context = context
        if (context != null) {
            // Builds the intent from the tab and also passes the tab on; nothing happens while the
            // fragment is detached.
            val launchers = RflxLaunchers(context)
            launchers.launchAppIfExist(
                RflxLaunchers(context).buildLaunchIntent(tab),
                context.getString(R.string.MODEULE_NOT_FOUND),
                ResourceHandler.getStringValue(R.string.NO_APPLICATION_INSTALLED), tab
            )
        }
    }

    override fun onLaunchIntent(launchIntent: Intent) {
        val context = context
        if (context != null) {
            // Same launch path as onTabSelected, but with -1 where a tab would go, since the
            // switcher supplies the intent ready-made.
            RflxLaunchers(context).launchAppIfExist(
                launchIntent,
                context.getString(R.string.MODEULE_NOT_FOUND),
                ResourceHandler.getStringValue(R.string.NO_APPLICATION_INSTALLED),
                -1

            )


        }
    }

    override fun onButtonBound(button: Button) {
        ProfileImageLoader.loadProfileImageWithTint(context, button, true, false)
    }

    override fun onDismiss() {
        // Shows a confirmation with an empty title and OK/Cancel buttons. Only OK has a listener,
        // and that listener performs the logout.
        if (context != null) {
            DialogHelper.show(
                context!!,
                "",
                context!!.getString(R.string.CHK_LOG_OUT),
                context!!.getString(R.string.OK),
                context!!.getString(R.string.CANCEL),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Reads the fragment's context again at click time, when it may no longer
                        // be attached.
                        val context = context
                        val intent = Intent(context, UtilsLogoutReceiver::class.java)
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)

                        // The token is invalidated and the preference value cleared only when a
                        // JWT is stored; without one the rest of the logout still runs.
                        if (!TextUtils.isEmpty(
                                JWTTokenValidator(
                                    context!!
                                ).getJwtAuthToken()
                            )
                        ) {
                            JWTTokenValidator(context!!).invalidateAuthToken(
                                JWTTokenValidator(
                                    context!!
                                ).getJwtAuthToken()
                            )
                            AppLevelPreferencesManager.getInstance()
                                .setValue("P100017", "")
                        }
                        intent.action = "IS_LOGOUT"
                        // The preference file and key names are hex-encoded with StringHex. commit
                        // writes synchronously, so the flag is stored before the broadcast below
                        // goes out.
                        val editor = SecuredSharedPreferences.getPrefs(
                            context!!,
                            StringHex.toHex(context!!.getString(ConfigR.string.mwconfig_fpPreferences))
                        )
                            .edit()
                        editor.putBoolean(
                            StringHex.toHex(context!!.getString(ConfigR.string.mwconfig_fp_fromSplash)),
                            false
                        )
                        editor.commit()
                        // An explicit intent to UtilsLogoutReceiver, sent through the global
                        // sendBroadcast rather than LocalBroadcastManager, with stopped packages
                        // included.
                        context!!.sendBroadcast(intent)
                    }

                },
                null,
                false

            )
        }


    }


    override fun onRefresh() {
        // Opens ImageDisplayActivity for a result tagged with requestCode.
        startActivityForResult(Intent(context, ImageDisplayActivity::class.java), requestCode)
    }

    fun buildMenuList(): ArrayList<SwitcherAppModel> {
        val menuList: ArrayList<AppModel> = ArrayList()

        // Without a bound loader the list stays empty, indexOf returns -1, and an empty menu comes
        // back.
        val moduleApps = moduleLoader?.getAppModelList()
        if (moduleApps != null) {
            menuList.addAll(moduleApps)
        }
        // The entry with app id 20 is moved to the end, behind a separator
        val index = menuList.indexOf(AppModel(20, ""))
        // moduleLoader!! is reached only when a match exists, which needs a non-empty list and so
        // a bound loader. For example, [A, L, B], where L matches id 20, becomes [A, B, separator,
        // L].
        if (index != -1) {
            val logoutItem = menuList.removeAt(index)
            menuList.add(moduleLoader!!.listSeparator)
            menuList.add(logoutItem)
        }
        return toSwitcherModels(menuList)
    }

    private val logoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Despite its name, this receiver reacts to profile image updates by redrawing the
            // switcher.
            switchFragment.refresh()

        }
    }

    /**
     * This receiver is registered in onViewCreated and unregistered in onDestroyView. It listens only
     * for PROFILE_IMAGE_UPDATED_EVENT and refreshes the switcher.
     */
    private fun registerLogoutReceiver() {
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(
                logoutReceiver,
                IntentFilter("PROFILE_IMAGE_UPDATED_EVENT")
            )
        }
    }


    override fun onDestroyView() {
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(logoutReceiver) }
        super.onDestroyView()
    }
}
