/*
 * Turns a list of SwitcherAppModel entries into RecyclerView rows of several kinds.
 * getItemViewType picks a type from each model's flags, onCreateViewHolder inflates the layout for
 * that type, and onBindViewHolder fills whichever views that layout contains. The ViewHolder looks
 * up every view it might need and keeps null for the ones a layout lacks, so binding skips those
 * views. Taps on a row go to the OnAppClickListener given to the constructor. The constructor's
 * tintColor is used as a colour value on the arrow and the badge.
 */
package app.switcher.adapter

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.switcher.ColorRes
import app.switcher.LayoutRes
import app.switcher.ResIds
import com.valmeza.android.appswitcher.models.SwitcherAppModel
import java.net.URLDecoder

/**
 * appList is read by position in getItemViewType, onBindViewHolder and the click handler, so after
 * a caller replaces or changes it the adapter must be notified. When listener is null, taps do
 * nothing.
 */
class AppListAdapter(var appList: ArrayList<SwitcherAppModel>, private val tintColor: Int, val listener: OnAppClickListener?) : RecyclerView.Adapter<AppListAdapter.ViewHolder>() {
    /**
     * These view type codes are returned by getItemViewType and matched in onCreateViewHolder, so
     * they only need to be distinct.
     */
    private val TYPE_ITEM = 1
    private val TYPE_SWITCH = 2
    private val TYPE_NAVIGATION = 3
    private val TYPE_SEPARATOR = 4
    private val TYPE_HEADER = 5
    private val TYPE_SUBMENU = 6
    private val TYPE_DEFAULT = 7

    interface OnAppClickListener {
        fun onAppClick(appModel: SwitcherAppModel)
    }

    override fun getItemCount(): Int {
        return appList.size
    }

    /**
     * Flags are tested in a fixed order, so a model with several true flags gets the first match:
     * isSubMenu beats isDivider, isHeader, separateMenu and isViewType. A null flag counts as
     * false.
     */
    override fun getItemViewType(position: Int): Int {
        val appModel: SwitcherAppModel = appList[position]
        // A sub-menu row is split further by isSwitchEnable; for example, isSubMenu=true with
        // isSwitchEnable=null gives TYPE_NAVIGATION.
        return if (appModel.isSubMenu == true) {
            if (appModel.isSwitchEnable == true) TYPE_SWITCH else TYPE_NAVIGATION
        } else if (appModel.isDivider == true) {
            TYPE_SEPARATOR
        } else if (appModel.isHeader == true) {
            TYPE_HEADER
        } else if (appModel.separateMenu == true) {
            TYPE_SUBMENU
        } else if (appModel.isViewType == true) {
            TYPE_ITEM
        } else {
            TYPE_DEFAULT
        }
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder
        // Each type maps to one layout, and any other code, TYPE_DEFAULT included, falls to
        // app_list_item. attachToRoot is false because the RecyclerView attaches the row itself.
        if (viewType == TYPE_ITEM) {
            viewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.app_list_view_type_item, parent, false))
        } else if (viewType == TYPE_SWITCH) {
            viewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.app_list_switch_item, parent, false))
        } else if (viewType == TYPE_NAVIGATION) {
            viewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.app_list_navigation_item, parent, false))
        } else if (viewType == TYPE_SEPARATOR) {
            viewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.app_list_section_seperator, parent, false))
        } else if (viewType == TYPE_HEADER) {
            viewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.app_list_header, parent, false))
        } else if (viewType == TYPE_SUBMENU) {
            viewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.app_list_submenu_item, parent, false))
        } else {
            viewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.app_list_item, parent, false))
        }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val appModel: SwitcherAppModel = appList[position]
        // Each part is bound only if this row's layout has that view, and each bound value is set
        // on every branch, so a recycled row shows nothing left over from its previous model.
        if (viewHolder.titleView != null) {
            viewHolder.titleView!!.text = appModel.appName
        }
        if (viewHolder.titleView != null) {
            // The model's textColor is a colour value and wins unless it is null or -1. Otherwise,
            // clickable rows and app rows use the header text colour and all others use dark gray;
            // for example, textColor=-1 with isApp=true gives SWITCHER_HEADER_TEXT_COLOR.
            viewHolder.titleView!!.setTextColor(
                    if (appModel.textColor != null && appModel.textColor != -1) appModel.textColor!!
                    else if (appModel.enableClick == true || appModel.isApp == true) viewHolder.titleView!!.context.getResources().getColor(ColorRes.SWITCHER_HEADER_TEXT_COLOR) else ContextCompat.getColor(viewHolder.titleView!!.context,
                            ColorRes.SWITCHER_dark_gray))
        }
        // subMenuText is shown URL-decoded as UTF-8; e.g. "Open%20tasks" is shown as "Open tasks".
        // A text that does not decode, such as "100%", is shown as it is.
        if (viewHolder.subTextView != null) viewHolder.subTextView!!.text =
            try { URLDecoder.decode(appModel.subMenuText ?: "", "UTF-8") } catch (e: IllegalArgumentException) { appModel.subMenuText }
        if (viewHolder.navView != null) {
            // The arrow is shown only when enableClick is true.
            viewHolder.navView!!.visibility = if (appModel.enableClick == true) View.VISIBLE else View.GONE
            // Only appId 23 turns the arrow, by 90 degrees; a recycled arrow is turned back.
            viewHolder.navView!!.rotation = if (appModel.appId == 23) 90f else 0f
        }
        // The arrow is tinted only while it is visible.
        if (viewHolder.navView != null && viewHolder.navView!!.visibility == View.VISIBLE) {
            viewHolder.navView!!.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        }
        if (viewHolder.iconView != null) {
            // -1 means no icon. The tint is applied only when an icon was set, and tintColor here
            // is a colour resource id, not a colour value. A recycled row drops the old ones first.
            viewHolder.iconView!!.setImageDrawable(null)
            viewHolder.iconView!!.clearColorFilter()
            if (appModel.appIcon != null && appModel.appIcon != -1) {
                viewHolder.iconView!!.setImageDrawable(ContextCompat.getDrawable(viewHolder.iconView!!.context, appModel.appIcon!!))
                if (appModel.tintColor != null && appModel.tintColor != -1) {
                    viewHolder.iconView!!.setColorFilter(ContextCompat.getColor(viewHolder.iconView!!.context, appModel.tintColor!!), PorterDuff.Mode.SRC_IN)
                }
            }
        }
        if (viewHolder.switchView != null) {
            // The switch mirrors enableClick, and no change listener is attached here, so flipping
            // it does not change the model.
            viewHolder.switchView!!.isChecked = appModel.enableClick == true
        }
        if (viewHolder.badgeView != null) {
            // A zero or negative count hides the badge; for example, badgeCount 0 leaves a hidden
            // "0", while 5 shows "5" on a background tinted with tintColor. Errors from the tint
            // are ignored, so the badge still becomes visible.
            if (appModel.badgeCount <= 0) {
                viewHolder.badgeView!!.text = "0"
                viewHolder.badgeView!!.visibility = View.GONE
            } else {
                viewHolder.badgeView!!.text = appModel.badgeCount.toString()
                try {
                    viewHolder.badgeView?.background?.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
                } catch (e: Exception) {
                }
                viewHolder.badgeView!!.visibility = View.VISIBLE
            }
        }
    }

    val tintColorValue: Int
        get() = tintColor

    /**
     * It is an inner class so that the click handler can read the adapter's appList and listener.
     */
    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These fields are nullable because findViewById returns null when the inflated layout
         * lacks that id.
         */
        val titleView: TextView?
        val subTextView: TextView?
        val badgeView: TextView?
        val iconView: ImageView?
        val navView: ImageView?
        val switchView: Switch?

        init {
            titleView = itemView.findViewById(ResIds.txtView)
            subTextView = itemView.findViewById(ResIds.subTextView)
            badgeView = itemView.findViewById(ResIds.badgeTextView)
            iconView = itemView.findViewById(ResIds.iconView)
            navView = itemView.findViewById(ResIds.nav_view)
            switchView = itemView.findViewById(ResIds.nav_switch)
            // The model is read by adapterPosition at tap time, not captured at bind time. Only a
            // model whose isHeader is exactly false reaches the listener, so a null isHeader drops
            // the tap like a header does.
            itemView.setOnClickListener {
                val appModel: SwitcherAppModel? = if (appList[adapterPosition].isHeader == false) appList[adapterPosition]
                else null
                if (appModel != null) {
                    if (listener != null) {
                        listener.onAppClick(appModel)
                    }
                }
            }
            // The badge background tint is set once per holder from the adapter's tintColor, and
            // any failure is ignored.
            try {
                if (badgeView != null) {
                    ViewCompat.setBackgroundTintList(badgeView,
                            ColorStateList.valueOf(tintColor))
                }
            } catch (e: Exception) {
            }
        }
    }
}
