/*
 * Listens for the Play Store install-referrer broadcast and stores its regcode extra as the
 * registration code through AccountValidator.
 */
package com.valmeza.android.qcheck.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.validators.AccountValidator

class InstallQrCodeReceiver : BroadcastReceiver(){
    override fun onReceive(context: Context?, intent: Intent?) {

        LibLogger.d("InstallQrCodeReceiver", "onReceive")

        when(intent?.action){
            "com.android.vending.INSTALL_REFERRER"->{
                val regCode= intent?.getStringExtra("regcode")
                val accountValidator= AccountValidator(context)
                // If the regcode extra is missing, the stored code stays unchanged; any other
                // action is ignored.
                regCode?.let { accountValidator.updateRegistrationCode(it) }

            }
        }
    }
}
