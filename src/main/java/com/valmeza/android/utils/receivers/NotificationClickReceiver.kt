/*
 * Handles broadcasts from notification buttons and notification taps. YES and NO dismiss the
 * notification named by NOTIFICATION_ID, and YES also asks SessionEventReceiver to extend the
 * session. Any other intent that carries both feedKey and packageName opens that activity in this
 * app's package and passes feedKey on as a string.
 */
package com.valmeza.android.utils.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valmeza.android.utils.accountmanger.SessionEventReceiver
import com.valmeza.android.utils.filemanager.download.NotificationHelper

class NotificationClickReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (("YES" == intent.action || "NO" == intent.action)) {
            // -1 marks a missing id, so nothing is cancelled.
            val notificationId = intent.getIntExtra("NOTIFICATION_ID", -1)
            if (notificationId != -1) {
                NotificationHelper.getNotificationManager(context)?.cancel(notificationId)
            }
            if ("YES" == intent.action) {
                val broadcastIntent = Intent(context, SessionEventReceiver::class.java)
                broadcastIntent.action = "EXTEND_SESSION"
                broadcastIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                context.sendBroadcast(broadcastIntent)
            }
            // Action intents stop here and never open an activity.
            return
        }
        val extras = intent.extras
        if (extras != null && extras.containsKey("feedKey") && extras.containsKey("packageName")) {
            val activityIntent = Intent()
            activityIntent.setClassName(
                context.packageName,
                extras.getString("packageName")!!
            )
            // NEW_TASK is needed because a receiver context has no activity task of its own.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val reference = extras["feedKey"]
            activityIntent.putExtra("feedKey", reference?.toString())
            context.startActivity(activityIntent)
        }
    }
}
