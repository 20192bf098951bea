/*
 * Sends the user into the module's screens for a ModuleLauncher. goToLanding opens WebViewActivity
 * with the caller's bundle, and launchAgain restarts from QCheckSplashActivity in a fresh task;
 * both call the parent's version first.
 */
package com.valmeza.android.qcheck.launcher

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valmeza.android.account.managers.derivative.ModuleLauncher
import com.valmeza.android.qcheck.activities.QCheckSplashActivity
import com.valmeza.android.qcheck.activities.WebViewActivity

class QChkLoader:ModuleLauncher() {
    override fun initializeAppLocalData(context: Context) {

    }

    /**
     * The two-argument form forwards to the kiosk-aware overload with isKiosk set to false, so
     * both entry points take one path.
     */
    override fun goToLanding(context: Context, bundle: Bundle) {
        goToLanding(context, bundle,false)
    }

    override fun goToLanding(context: Context, bundle: Bundle,isKiosk:Boolean) {
        super.goToLanding(context,bundle,isKiosk)
        val intent = Intent(context, WebViewActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    @SuppressLint("WrongConstant")
    override fun launchAgain(context: Context) {
        super.launchAgain(context)
        val intent = Intent(context, QCheckSplashActivity::class.java)
        // CLEAR_TASK only takes effect together with NEW_TASK, so the splash screen becomes the
        // root of a new task and earlier activities are dropped.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
