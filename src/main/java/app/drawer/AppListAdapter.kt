/*
 * Shows the drawer's menu as a flat list of AppModel rows. getItemViewType picks one of seven row
 * layouts from each model's flags, and onCreateViewHolder inflates that layout into a single
 * shared holder class. The holder looks up its views as nullable, so onBindViewHolder fills only
 * the views that layout contains. Row clicks go to the listener for every row not marked as a
 * header. The adapter reads appList directly, so a caller that edits the list must notify the
 * adapter before the next layout.
 */
package app.drawer

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.drawable.ColorRes
import app.res.drawable.IdRes
import app.res.drawable.LayoutRes
import com.valmeza.android.account.managers.presenters.AppModel
import com.valmeza.android.utils.style.ColorStyler
import com.valmeza.android.utils.style.RSPColor

/**
 * appList is kept by reference and is the adapter's only data source: counting, binding and clicks
 * all index into it.
 */
class AppListAdapter(
    val appList: ArrayList<AppModel>,
    val listener: OnAppClickListener?
) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>() {
    /**
     * These are the values getItemViewType returns and onCreateViewHolder switches on; TYPE_ITEM
     * is reached through the else branch, so any other value also gets the plain item layout.
     */
    private val TYPE_VIEW_TYPE = 1
    private val TYPE_SWITCH = 2
    private val TYPE_NAVIGATION = 3
    private val TYPE_SEPARATOR = 4
    private val TYPE_HEADER = 5
    private val TYPE_SUBMENU = 6
    private val TYPE_ITEM = 7

    /**
     * Every type builds the same AppViewHolder; views whose ids are missing from the inflated
     * layout stay null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return when (viewType) {
            TYPE_VIEW_TYPE -> AppViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.app_list_view_type_item, parent, false))
            TYPE_SWITCH -> AppViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.app_list_switch_item, parent, false))
            TYPE_NAVIGATION -> AppViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.app_list_navigation_item, parent, false))
            TYPE_SEPARATOR -> AppViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.app_list_section_seperator, parent, false))
            TYPE_HEADER -> AppViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.app_list_header, parent, false))
            TYPE_SUBMENU -> AppViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.app_list_submenu_item, parent, false))
            else -> AppViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.app_list_item, parent, false))
        }
    }

    /**
     * Each optional view is set on every bind, so a recycled row keeps nothing from the model it
     * showed before.
     */
    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val app = appList[position]

        holder.titleView?.text = app.appName
        // The text colour comes from the first case that applies: an explicit textColor that is
        // neither null nor -1, then the cached header colour for clickable or app rows, then dark
        // gray. For example, textColor -1 with isApp true gives the header colour.
        holder.titleView?.let { textView ->
            val textColor = if (app.textColor != null && app.textColor != -1) {
                app.textColor
            } else if (app.enableClick == true || app.isApp == true) {
                ColorStyler.getCachedColor(RSPColor.HEADER_COLOR)
            } else {
                ContextCompat.getColor(textView.context, ColorRes.dark_gray)
            }
            // setTextColor is skipped when the chosen value is null.
            textColor?.let { textView.setTextColor(it) }
        }

        holder.subtitleView?.apply {
            text = app.subMenuText
        }

        holder.navView?.apply {
            // Views are recycled, so visibility and rotation are set on every bind; only id 23
            // turns the arrow.
            visibility = if (app.enableClick == true) View.VISIBLE else View.GONE
            rotation = if (app.appId == 23) 90f else 0f
        }

        holder.iconView?.let { imageView ->
            // A recycled row drops the old icon and tint first.
            imageView.setImageDrawable(null)
            imageView.clearColorFilter()
            // An icon of -1 is treated like null, so the row shows no icon.
            if (app.appIcon != null && app.appIcon != -1) {
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, app.appIcon!!))
                // tintColor is a colour resource id resolved through ContextCompat; SRC_IN keeps
                // the icon's shape and fills it with that colour.
                if (app.tintColor != null && app.tintColor != -1) {
                    // Tint is applied only with a valid icon.
                    imageView.setColorFilter(ContextCompat.getColor(imageView.context, app.tintColor!!), PorterDuff.Mode.SRC_IN)
                }
            }
        }

        holder.navSwitch?.apply {
            // Only the checked state is set here; taps are handled by the row-wide click listener
            // in AppViewHolder.
            isChecked = app.enableClick == true
        }

        holder.badgeView?.let { textView ->
            val count = app.badgeCount
            // A count of zero or less hides the badge. A count of 5 shows "5".
            if (count <= 0) {
                textView.text = 0.toString()
                textView.visibility = View.GONE
            } else {
                textView.text = count.toString()
                textView.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int = appList.size

    /**
     * The flags are checked in order and the first true flag wins. A model with both isSubMenu and
     * isHeader set becomes a switch or navigation row, never a header. A null flag counts as
     * false.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            appList[position].isSubMenu == true -> if (appList[position].isSwitchEnable == true) TYPE_SWITCH else TYPE_NAVIGATION
            appList[position].isDivider == true -> TYPE_SEPARATOR
            appList[position].isHeader == true -> TYPE_HEADER
            appList[position].separateMenu == true -> TYPE_SUBMENU
            appList[position].isViewType == true -> TYPE_VIEW_TYPE
            else -> TYPE_ITEM
        }
    }

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById returns null when the inflated layout lacks the id, which is why every
         * field is nullable.
         */
        val titleView: TextView? = itemView.findViewById(IdRes.txtView)
        val subtitleView: TextView? = itemView.findViewById(IdRes.subTextView)
        val badgeView: TextView? = itemView.findViewById(IdRes.badgeTextView)
        val iconView: ImageView? = itemView.findViewById(IdRes.iconView)
        val navView: ImageView? = itemView.findViewById(IdRes.nav_view)
        val navSwitch: Switch? = itemView.findViewById(IdRes.nav_switch)

        init {
            itemView.setOnClickListener {
                // Reads the position at click time, since rows may have moved after binding; a tap
                // on a row still being removed (NO_POSITION) is ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val app = appList[adapterPosition]
                // isHeader must be exactly false, so a model whose isHeader is null is not passed
                // to the listener either.
                if (app.isHeader == false) listener?.onAppSelected(app)
            }
        }
    }

    interface OnAppClickListener {
        fun onAppSelected(appModel: AppModel)
    }
}
