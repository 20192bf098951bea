/*
 * Shows the app switcher panel: a header with the user's name, profile and a tinted initials
 * avatar, above a RecyclerView of SwitcherAppModel rows backed by AppListAdapter. newInstance
 * writes the inputs as arguments, onCreate reads them back, and onCreateView inflates the layout.
 * onViewCreated then builds the toolbar header, the list and the user header, in that order. Row
 * and header taps become calls on AppSwitcherListener, mostly with an Intent from buildIntent.
 * updateModules swaps the adapter's list and flips isEditMode, which isExpanded reports and most
 * row taps reset.
 */
package app.switcher.ui

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.switcher.DrawableRes
import app.switcher.LayoutRes
import app.switcher.ResIds
import app.switcher.adapter.AppListAdapter
import app.switcher.callback.AppSwitcherListener
import app.switcher.decor.DividerDecoration
import app.switcher.theme.TextHelper
import com.valmeza.android.account.managers.urls.Urls
import com.valmeza.android.appswitcher.models.SwitcherAppModel

/**
 * A simple [Fragment] subclass.
 * Use the [SwitchFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SwitchFragment : Fragment() {
    /**
     * These fields are filled from arguments in onCreate; until then userName is empty and appList
     * holds no items.
     */
    private var userName: String? = ""
    private var profileName: String? = null
    private var tintColor: Int = 0
    private var appList: ArrayList<SwitcherAppModel> = ArrayList()
    /**
     * The host sets this listener, and every callback is made with ?., so a null listener drops
     * events.
     */
    var listener: AppSwitcherListener? = null
    private var viewContainer: LinearLayout? = null
    /**
     * Each updateModules call flips this flag, and any row tap whose appId is not 23 sets it back
     * to false.
     */
    var isEditMode = false
    var moduleId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys must match those written in newInstance. A missing param4 reads as 0, and a
        // missing param5 becomes an empty moduleId.
        arguments?.let {
            userName = it.getString("param1")
            profileName = it.getString("param2")
            appList = it.getSerializable("param3") as ArrayList<SwitcherAppModel>
            tintColor = it.getInt("param4")
            moduleId = it.getString("param5") ?: ""
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutRes.fragment_switcher, container, false)
        val actionBar = view.findViewById<Toolbar>(ResIds.toolbar)
        // This container is kept for addMoreHeader, which runs from onViewCreated.
        viewContainer = actionBar.findViewById<LinearLayout>(ResIds.customViewContainer)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initRecycler and initHeader call requireView, so they can only run after onCreateView
        // has returned a view.
        addMoreHeader()
        initRecycler()
        initHeader()
    }

    private fun initRecycler() {
        requireView().findViewById<RecyclerView>(ResIds.howDoIRecycler).apply {

            addItemDecoration(
                    DividerDecoration(context, DrawableRes.bg_diver)
            )
            // Click routing tests separateMenu before isSubMenu, the reverse of getItemViewType, so
            // a model with both flags is routed as separateMenu.
            adapter = AppListAdapter(appList, tintColor, object : AppListAdapter.OnAppClickListener{
                override fun onAppClick(appModel: SwitcherAppModel) {
                    // Under separateMenu, appId 20 dismisses the panel instead of launching
                    // anything.
                    if (appModel.separateMenu == true) {
                        if (appModel.appId == 20) {
                            listener?.onDismiss()
                        } else {
                            listener?.onLaunchIntent(buildIntent(appModel))
                        }
                    } else if (appModel.isSubMenu == true) {
                        // appId 23 passes the adapter's current list, which updateModules may have
                        // replaced, to showApps. It is also the only tap that leaves isEditMode
                        // unchanged.
                        if (appModel.appId == 23) {
                            listener?.showApps((this@apply.findViewById<RecyclerView>(
                                    ResIds.howDoIRecycler).adapter as AppListAdapter).appList)
                        } else if (appModel.isSwitchEnable == true || appModel.enableClick == true) {
                            listener?.onLaunchIntent(buildIntent(appModel))
                        }
                    } else if (appModel.isViewType == true) {
                        if (appModel.enableClick == true) {
                            listener?.onLaunchIntent(buildIntent(appModel))
                        }
                    } else if (appModel.isApp == true) {
                        // App rows other than appId 21 switch tabs by id, while 21 launches an
                        // intent.
                        if (appModel.appId != 21) {
                            listener?.onTabSelected(appModel.appId)
                        } else {
                            listener?.onLaunchIntent(buildIntent(appModel))
                        }
                    } else if (appModel.appId == Urls.RTM || appModel.appId == Urls.RAR) {
                        listener?.onLaunchIntent(buildIntent(appModel))
                    }
                    if (appModel.appId != 23) {
                        isEditMode = false
                    }

                }

            })
        }
    }

    private fun initHeader() {
        (requireView().findViewById(ResIds.nav_header_username) as TextView?)?.text = userName
        (requireView().findViewById(ResIds.nav_header_profile) as TextView?)?.text = profileName
        updateAvatar()
        // Both the avatar button and the camera button ask the host to refresh.
        requireView().findViewById<Button>(ResIds.nav_header_imageView).setOnClickListener {
            listener?.onRefresh()
        }
        requireView().findViewById<ImageButton>(ResIds.ib_camera_icon).setOnClickListener {
            listener?.onRefresh()
        }
        // tint_bg takes the tintColor argument as a colour value.
        ViewCompat.setBackgroundTintList(
                requireView().findViewById<Button>(ResIds.tint_bg), ColorStateList.valueOf(tintColor))

        requireView().findViewById<View>(ResIds.nav_header)?.setOnClickListener {
            listener?.onLaunchIntent(buildIntent(SwitcherAppModel(21, "", moduleId)))
        }
    }

    fun buildIntent(appModel: SwitcherAppModel): Intent {
        val intent: Intent
        val pair: Pair<String, String?>
        if (appModel.appId == Urls.Q_NOTE) {
            intent = Intent("Module.Action", Uri.parse("qnotemodule://task?moduleId=" + appModel.moduleId))
            pair = "MODULE_ID".to(appModel.moduleId)
        } else if (appModel.appId == Urls.Q_CHAT) {
            intent = Intent("Module.Action", Uri.parse("qchatmodule://task?moduleId=" + appModel.moduleId))
            pair = "MODULE_ID".to(appModel.moduleId)
        } else if (appModel.appId == Urls.RAR) {
            intent = Intent("Module.Action", Uri.parse("rarmodule://task?moduleId=" + appModel.moduleId))
            intent.putExtra("MODULE_ID", appModel.moduleId)
            intent.putExtra("WEB_URL", appModel.webUrl)
            pair = "LABEL".to(appModel.appName)
        } else {
            intent = Intent("Module.Action", Uri.parse("myworkmodule://task?moduleId=" + appModel.moduleId))
            pair = "MODULE_ID".to(appModel.moduleId)
        }
        // This adds the one extra chosen by the branch above.
        intent.putExtra(pair.first, pair.second)
        return intent
    }

    /**
     * Nothing happens if the view has no recycler or its adapter is not an AppListAdapter.
     * notifyDataSetChanged rebinds every row from the new list. isEditMode is toggled rather than
     * set, so two calls in a row bring it back to its earlier value.
     */
    fun updateModules(moduleLoader: ArrayList<SwitcherAppModel>) {
        requireView().findViewById<RecyclerView?>(ResIds.howDoIRecycler)?.apply {
            if (this.adapter is AppListAdapter) {
                (this.adapter as AppListAdapter).apply {
                    appList = moduleLoader
                    notifyDataSetChanged()
                    isEditMode = !isEditMode

                }
            }
        }
    }

    /** The expanded list is the one shown in edit mode. */
    fun isExpanded() = isEditMode

    /**
     * setApps and refresh are aliases for updateModules and updateAvatar.
     */
    fun setApps(apps: ArrayList<SwitcherAppModel>) = updateModules(apps)

    fun refresh() = updateAvatar()

    /**
     * The button shows initials and a tint derived from userName, and then the host receives the
     * bound button through onButtonBound.
     */
    fun updateAvatar() {
        val button = requireView().findViewById<Button>(ResIds.nav_header_imageView)
        button.text = TextHelper.capitalizeInitials(userName.toString())
        val color = TextHelper.nameToColor(userName.toString())

        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(color))
        listener?.onButtonBound(button)
    }

    protected fun addMoreHeader() {
        // This returns early when the toolbar container was not found or the fragment has no
        // context. removeAllViews keeps repeated calls from stacking headers.
        if (viewContainer == null || context == null) {
            return
        }
        viewContainer?.removeAllViews()
        val view = LayoutInflater.from(context).inflate(LayoutRes.more_header, viewContainer, false)
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        viewContainer?.addView(view)
        val titleLayout = view.findViewById<LinearLayout>(ResIds.ll_title)
        val titleView: TextView = titleLayout.findViewById(ResIds.title)
    }

    /**
     * create is an alias for newInstance.
     */
    companion object SwitchFragmentFactory {
        fun create(userName: String, profileName: String, tintColor: Int, appList: ArrayList<SwitcherAppModel>, moduleId: String) =
                newInstance(userName, profileName, tintColor, appList, moduleId)

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment SwitchFragment.
         */
        fun newInstance(userName: String, profileName: String, tintColor: Int, appList: ArrayList<SwitcherAppModel>, moduleId: String) =
                SwitchFragment().apply {
                    // The keys param1 to param5 are the ones onCreate reads, and appList is stored
                    // as a Serializable.
                    arguments = Bundle().apply {
                        putString("param1", userName)
                        putString("param2", profileName)
                        putString("param5", moduleId)
                        putInt("param4", tintColor)
                        putSerializable("param3", appList)


                    }
                }
    }
}
