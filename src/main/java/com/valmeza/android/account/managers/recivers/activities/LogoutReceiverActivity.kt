/*
 * Shows the title and message of a logout, ignores the back button, and when the login-again
 * button is pressed sends a LAUNCH broadcast carrying the same title and message to
 * UtilsLogoutReceiver, which passes them on to the app's logout receiver.
 */
package com.valmeza.android.account.managers.recivers.activities

import app.resources.IdRes
import app.resources.LayoutRes

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver

class LogoutReceiverActivity : AppCompatActivity(), View.OnClickListener {
    private var loginAgainBtn: Button? = null
    private var logoutTextView: TextView? = null
    private var message: String? = null
    private var sendingTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_logout_receiver)
        loginAgainBtn = findViewById(IdRes.login_again_btn)
        logoutTextView = findViewById(IdRes.login_out_txt)
        loginAgainBtn?.setOnClickListener(this)
        if (intent.hasExtra("MESSAGE")) {
            message = intent.getStringExtra("MESSAGE")
        }
        if (intent.hasExtra("TITLE")) {
            sendingTitle = intent.getStringExtra("TITLE")
        }
        // Missing parts are dropped: a title alone shows only the title, both show title then
        // message on a new line, and neither leaves the text empty.
        logoutTextView?.text = listOfNotNull(sendingTitle, message).joinToString("\n")
        // SRC mode replaces the background's pixels with the session's tint colour.
        loginAgainBtn?.background?.setColorFilter(RSPSession.getInstance().getTintColor(this@LogoutReceiverActivity), PorterDuff.Mode.SRC)
    }

    /**
     * The empty body without a super call means the back button never closes this screen, so the
     * button is the only way out.
     */
    override fun onBackPressed() {

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            IdRes.login_again_btn -> {
                val intent =
                    Intent(this@LogoutReceiverActivity, UtilsLogoutReceiver::class.java)
                // Title and message are sent back even if null, so the forwarded intent has the
                // same keys this activity received.
                intent.putExtra("TITLE", sendingTitle)
                intent.putExtra("MESSAGE", message)
                // LAUNCH makes the receiver only forward the broadcast without clearing the
                // session again.
                intent.action = "LAUNCH"
                sendBroadcast(intent)
            }
            else -> {
            }
        }
    }

    companion object {
        const val TAG = "LogoutReceiverActivity"
    }
}
