/*
 * Sets up app-wide state when this lifecycle observer initializes: the no-argument override runs
 * the parent setup first, then the Boolean overload records the flag, creates the global data
 * instance, attaches locale wrapping and builds a cookie jar, and returns this observer.
 */
package com.valmeza.android.utils.modules

import android.content.Context
import androidx.lifecycle.LifecycleObserver
import app.data.prefs.GlobalData
import app.shared.android.common.locale.WrapperSetup
import app.logging.Logger
import com.valmeza.android.account.managers.derivative.AccountSsoEventObserver
import com.valmeza.android.account.managers.network.cookies.QuotePreservingCookieJar

abstract class AppEventObserver
/**
 * @param context the context handed on to [AccountSsoEventObserver]
 */
    (context: Context) : AccountSsoEventObserver(context) {

    override fun initialization(): LifecycleObserver {
        super.initialization()
        return initialization(true)
    }

    fun initialization(onCreateCalled: Boolean): LifecycleObserver {
        isOnCreateCalled = onCreateCalled
        GlobalData.createInstance(context)
        WrapperSetup().attach(context)
        // If building the cookie jar throws, the exception is only logged, so initialization goes
        // on and still returns this observer.
        try {
            QuotePreservingCookieJar(context)
        } catch (e: Exception) {
            Logger.logException("AppEventObserver", e)
        }

        return this
    }
}
