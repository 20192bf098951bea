/*
 * Handles the broadcasts behind session timeouts. A "SESSION_CHECK" broadcast with a "CHK" extra
 * comes from the warning alarm. It either opens a full-screen alert or posts a notification,
 * depending on the "P10001" preference. A "SESSION_CHECK" broadcast without "CHK" comes from the
 * expiry alarm and sends an "IS_LOGOUT" broadcast to UtilsLogoutReceiver. "EXTEND_SESSION", sent
 * by SessionAlertActivity's Yes button, restarts both alarms through SessionScheduler.
 */
package com.valmeza.android.utils.accountmanger

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.res.drawable.StringRes
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.utils.activities.SessionAlertActivity
import com.valmeza.android.utils.filemanager.download.NotificationHelper
import java.io.UnsupportedEncodingException

class SessionEventReceiver : BroadcastReceiver() {

    @Throws(UnsupportedEncodingException::class)
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return

        // A missing context or an empty action ends here, and any action other than the two below
        // matches no branch and is ignored.
        if (context == null || TextUtils.isEmpty(intent.action)) return
            when (intent.action) {
                "SESSION_CHECK" -> handleSessionCheck(context, intent)
                "EXTEND_SESSION" -> {
                    // Cancelling first removes both pending alarms and resets the stored expiry to
                    // -1. scheduleSessionCheck then sets fresh warning and expiry alarms and
                    // stores the new expiry time.
                    SessionScheduler.cancelSessionAlarms(context)
                    SessionScheduler.scheduleSessionCheck(context)
                }
            }
    }

    private fun handleSessionCheck(context: Context, intent: Intent) {
        // SessionScheduler puts "CHK" only on the warning alarm's intent, so its absence means the
        // expiry alarm fired.
        if (intent.hasExtra("CHK")) {
            // SESSION CHECK
            if (AppLevelPreferencesManager.getInstance().getBoolean("P10001")) {
                val alertIntent: Intent = Intent(context.applicationContext, SessionAlertActivity::class.java)
                // "TIME" holds the minutes from warning to expiry, 2 with the scheduler's 5- and
                // 7-minute alarms; if it is missing, it defaults to 0.
                alertIntent.putExtra("TIME", intent.getLongExtra("TIME", 0L))
                // Starting an activity from a receiver's context needs a new task.
                alertIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(alertIntent)
            } else {
                val notificationHelper = NotificationHelper.getInstance(context)
                notificationHelper.showExtendSessionNotification(context, intent.getLongExtra("TIME",0L))
            }
        } else {
            // Trigger logout
            val logoutIntent = Intent(context, UtilsLogoutReceiver::class.java)
            logoutIntent.apply{
                addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                // If the extras hold a "setting" key, the title is the SETTINGS string and the
                // message is that key's value; otherwise both use the session-expired strings.
                putExtra ("TITLE",buildTitle(context,intent.extras))
                putExtra("MESSAGE",buildMessage(context,intent.extras))
                action = "IS_LOGOUT"
            }
            context.sendBroadcast(logoutIntent)
        }
    }

    private fun buildTitle(context:Context, bundle: Bundle?):String{
        return context.getString(when {
            bundle != null && bundle.containsKey("setting") -> StringRes.SETTINGS
            else -> StringRes.SESSION_EXPIRED_TITLE
        })
    }

    /**
     * Returns null when "setting" is present but holds no string.
     */
    fun buildMessage(context:Context, bundle: Bundle?):String?{
        return when
        {
            bundle != null && bundle.containsKey("setting")->bundle.getString("setting")
            else->context.getString(StringRes.SESSION_EXPIRED_MSG)

        }
    }
}
