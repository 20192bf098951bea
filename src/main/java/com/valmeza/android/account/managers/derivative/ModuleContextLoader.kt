/*
 * Base for a module entry point that also serves as the library's string provider and logger.
 * initialization registers it with ResourceHandler and LibLogger, where the first registration
 * wins. It stores productId under P10004 and asks the subclass for a default server URL when
 * P100014 is false and P100015 is true. Its log overrides always call Log, so once installed,
 * debug output no longer depends on P100095.
 */
package com.valmeza.android.account.managers.derivative

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.annotation.Keep
import androidx.annotation.StringRes

import com.valmeza.android.account.managers.presenters.AppModel
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

abstract class ModuleContextLoader : ResourceStringInterface, LibLoggerInterface {

    /**
     * Stays null until a subclass assigns it, and getStringValue returns "" while it is null.
     */
    protected var contextWrapper: AtomicReference<Context>? = null


    @Keep
    abstract fun loadModule(context: Context, value: Bundle)

    @SuppressLint("MissingPermission")
    open fun initialization(context: Context, productId: Int) {
        ResourceHandler.setHandler(this)
        LibLogger.initializeLogger(this)
        AppLevelPreferencesManager.getInstance().setValue("P10004", productId)
        // P100015 defaults to true, so a missing key still allows setting the default URL.
        if (!AppLevelPreferencesManager.getInstance().getBoolean("P100014")
                && AppLevelPreferencesManager.getInstance().getBoolean("P100015", true))
            setDefaultServerUrl()
    }

    protected abstract fun setDefaultServerUrl()

    abstract fun getAppModelList(): ArrayList<AppModel>

    override fun v(tag: String, message: String) {
        Log.v(tag, message)
    }

    override fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    override fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    override fun getStringValue(@StringRes resId: Int): String {
        if (contextWrapper?.get() != null) {
            contextWrapper?.get()?.getString(resId)?.let {
                return it
            }
            return ""
        }
        return ""
    }
}
