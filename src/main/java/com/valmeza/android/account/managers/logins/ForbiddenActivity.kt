package com.valmeza.android.account.managers.logins

import android.os.Bundle
import android.widget.TextView
import app.resources.ConfigStrings
import com.valmeza.android.account.managers.derivative.ResourceHandler
import com.valmeza.android.utils.base.BaseActivity

/** Tells the user that this app is not among the products licensed to them. */
class ForbiddenActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A single TextView built in code is the whole screen. It has no button or action.
        val message = TextView(this)
        message.text = ResourceHandler.getStringValue(ConfigStrings.NO_APPLICATION_INSTALLED)
        setContentView(message)
    }
}
