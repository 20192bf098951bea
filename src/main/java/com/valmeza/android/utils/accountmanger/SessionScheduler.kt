package com.valmeza.android.utils.accountmanger

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.valmeza.android.account.managers.validators.AccountValidator
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit

object SessionScheduler {

    @Throws(UnsupportedEncodingException::class)
    fun cancelSessionAlarms(context: Context) {
        val intent = Intent(context, SessionEventReceiver::class.java)
        intent.action = "SESSION_CHECK"
        // Request codes 1111 and 2222 with an intent that filters equal (same action and target;
        // extras do not count) and no flags let these calls match the pending intents of the check
        // and expiry alarms.
        val pendingIntentToCheck = PendingIntent.getBroadcast(context, 1111, intent, 0)
        val pendingIntentToExpire = PendingIntent.getBroadcast(context, 2222, intent, 0)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        alarmManager?.cancel(pendingIntentToExpire)
        alarmManager?.cancel(pendingIntentToCheck)
        val validator = AccountValidator(context)
        // -1 marks that no session expiry is currently stored.
        validator.updateExpiresOn(-1)
    }

    @Throws(UnsupportedEncodingException::class)
    fun scheduleSessionCheck(context: Context) {
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        if (manager != null) {
            // The check alarm (request code 1111) warns at 5 minutes, the expiry alarm (2222)
            // logs out at 7 unless the session is extended before then; the expiry time is
            // stored too.
            val timeToCheck = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5)
            val intentToCheck = Intent(context, SessionEventReceiver::class.java)
            intentToCheck.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            intentToCheck.action = "SESSION_CHECK"
            intentToCheck.putExtra("CHK", "")

            // Expiry is set 7 minutes ahead, 2 minutes after the 5-minute check time; at 10:00 the
            // check is 10:05 and expiry 10:07.
            val timeToExpire = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(7)
            // The alert shows the expiry as the minutes from the check to it.
            intentToCheck.putExtra("TIME", TimeUnit.MILLISECONDS.toMinutes(timeToExpire - timeToCheck))
            val intentToExpire = Intent(context, SessionEventReceiver::class.java)
            intentToExpire.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            intentToExpire.action = "SESSION_CHECK"

            manager.set(AlarmManager.RTC_WAKEUP, timeToCheck, PendingIntent.getBroadcast(context, 1111, intentToCheck, 0))
            manager.set(AlarmManager.RTC_WAKEUP, timeToExpire, PendingIntent.getBroadcast(context, 2222, intentToExpire, 0))
            val validator = AccountValidator(context)
            validator.updateExpiresOn(timeToExpire)
        }
    }
}
