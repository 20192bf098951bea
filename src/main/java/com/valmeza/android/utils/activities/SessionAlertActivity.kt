/*
 * A full-screen, untitled activity that asks whether to extend the session. Its message states the
 * expiry as a clock time. Yes sends "EXTEND_SESSION" to SessionEventReceiver, which restarts the
 * session alarms, and then closes the activity. No only closes it. The back key is ignored, so
 * only the dialog buttons dismiss the screen.
 */
package com.valmeza.android.utils.activities

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.res.drawable.StringRes
import app.ui.dialog.DialogHelper
import com.valmeza.android.utils.accountmanger.SessionEventReceiver
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SessionAlertActivity : AppCompatActivity() {

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The message is the EXTEND_SESSION_MSG text, a space, and the formatted expiry time.
        DialogHelper.show(this,
            getString(StringRes.EXTEND_SESSION_TITLE),
            getString(StringRes.EXTEND_SESSION_MSG) +" "+
            formatExpiryTime(intent.getLongExtra("TIME",0L)),
            getString(StringRes.YES),
            getString(StringRes.NO),
            DialogInterface.OnClickListener { dialog, which ->
                val intent = Intent(this, SessionEventReceiver::class.java)
                intent.setAction("EXTEND_SESSION")
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                // The intent names the receiver's class, so it reaches SessionEventReceiver, whose
                // "EXTEND_SESSION" branch reschedules the alarms.
                sendBroadcast(intent)
                // This goes through callSuperBackPressed because this class's own onBackPressed
                // does nothing.
                callSuperBackPressed()
            },
            DialogInterface.OnClickListener { dialog, which -> callSuperBackPressed() },false)
    }

    /**
     * Adds the value as minutes to the current time; the "TIME" extra passed in holds the minutes
     * from the session check to the expiry.
     */
    private fun formatExpiryTime(minute:Long): String {
        val expiryCalendar = Calendar.getInstance()
        // For example, a value of 2 at 10:05 gives 10:07, shown as "10:07 AM" in 12-hour form with
        // the locale's AM/PM marker.
        expiryCalendar.add(Calendar.MINUTE, (minute.toInt()))

        // Format the time in a readable format
        val dateFormat = SimpleDateFormat("hh:mm aa", Locale.getDefault())
        return dateFormat.format(expiryCalendar.time)
    }

    /**
     * Left empty so the back key cannot close the alert without a choice.
     */
    override fun onBackPressed(){

    }

    private fun callSuperBackPressed(){
        super.onBackPressed()
    }
}
