/*
 * Base activity that sets up the toolbar's back or menu button and title, wires the navigation
 * drawer and sends logout broadcasts. The one-argument setSupportActionBar leaves a hidden back
 * button and no drawer. The two-argument overload also attaches a DrawerController and, by
 * default, turns the button into a drawer opener. doLogout can invalidate the stored JWT before
 * broadcasting to UtilsLogoutReceiver, and errors in these steps are logged and swallowed rather
 * than thrown.
 */
package com.valmeza.android.qcheck.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import app.drawer.DrawerController
import app.logging.Logger
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.account.managers.validators.JWTTokenValidator
import com.valmeza.android.qcheck.R
import com.valmeza.android.qcheck.application.QChkContext
import com.valmeza.android.utils.base.BaseActivity
import com.valmeza.android.utils.style.ColorStyler
import com.valmeza.android.utils.style.RSPColor

open class QChkBaseActivity : BaseActivity() {
    private var appInitiator: DrawerController? = null

    /**
     * The button is always tinted and given a back action first. With showMenu it becomes visible
     * with the menu icon, and its listener is replaced so that it opens the drawer held in
     * appInitiator.
     */
    private fun initToolbarItem(showMenu: Boolean = false) {
        try {
            val backButton = findViewById<ImageButton>(R.id.ib_back_navigation)
            backButton?.apply {
                visibility = View.GONE
                setColorFilter(ColorStyler.getCachedColor(RSPColor.HEADER_TEXT_COLOR), PorterDuff.Mode.SRC_IN)
                setOnClickListener {
                    onBackPressed()
                }
                if (showMenu) {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.ic_action_app_menu)
                    setOnClickListener {
                        appInitiator?.openDrawer(QChkContext.getInstance())
                    }
                }

            }
        } catch (e: Exception) {
            Logger.logException("QChkBaseActivity", e)
        }
    }

    open fun setTitle(title:String ){
        try {
            val textView: TextView? = findViewById(R.id.title)
            textView?.setText(title)
        } catch (e: Exception) {
            Logger.logException("QChkBaseActivity", e)
        }
    }

    /**
     * A one-argument call resolves here rather than to the overload, because Kotlin prefers the
     * candidate that needs no default value. So no drawer is attached and the button stays hidden.
     */
    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)
        toolbar?.apply {
            setContentInsetsAbsolute(0,0)
            initToolbarItem()
        }
    }

    fun setSupportActionBar(toolbar: Toolbar?,  showMenu: Boolean = true) {
        super.setSupportActionBar(toolbar)
        // Assigned before initToolbarItem runs, so the menu button's listener finds the
        // controller.
        appInitiator = DrawerController(this).attachViews(findViewById(R.id.drawer_layout), findViewById(R.id.nav_view), QChkContext.getInstance())
        toolbar?.apply {
            setContentInsetsAbsolute(0,0)
            initToolbarItem(showMenu)
        }
    }

    @SuppressLint("WrongConstant")
    protected open fun doLogout( title:String?,
        message:String?,
        deleteAllTokens: Boolean){
        try{
            val intent = Intent(this, UtilsLogoutReceiver::class.java)
            intent.putExtra("TITLE", title)
            intent.putExtra("MESSAGE", message)
            intent.action = "IS_LOGOUT"

            // The token is invalidated only when requested and present, and the preference is
            // cleared with it.
            if (deleteAllTokens && !TextUtils.isEmpty(JWTTokenValidator(this).getJwtAuthToken())) {
                JWTTokenValidator(this).invalidateAuthToken(JWTTokenValidator(this).getJwtAuthToken())
                AppLevelPreferencesManager.getInstance()
                    .setValue("P100017", "")
            }
            // The receiver is notified whether or not tokens were deleted.
            sendBroadcast(intent)
        }catch (e:Exception){
            Logger.logException("QChkBaseActivity", e)
        }
    }
}
