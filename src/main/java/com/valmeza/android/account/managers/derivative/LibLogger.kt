/*
 * Sends log calls to an installed LibLoggerInterface when there is one, otherwise to android Log.
 * In that fallback, debug and verbose print only while preference P100095 is true, and errors
 * always print. ModuleContextLoader.initialization installs itself here.
 */
package com.valmeza.android.account.managers.derivative

import android.util.Log

import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

import java.io.PrintWriter
import java.io.StringWriter

object LibLogger {
    private var logger: LibLoggerInterface? = null


    fun d(tag: String, message: String) {
        if (logger != null) logger!!.d(tag, message) else if (AppLevelPreferencesManager.getInstance().getBoolean("P100095")) Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        if (logger != null) logger!!.e(tag, message) else Log.e(tag, message)
    }

    fun v(tag: String, message: String) {
        if (logger != null) logger!!.v(tag, message) else if (AppLevelPreferencesManager.getInstance().getBoolean("P100095")) Log.v(tag, message)
    }

    fun logException(TAG: String, e: Exception) {
        LibLogger.e(TAG, getStackTraceAsString(e))
    }

    fun logException(TAG: String, t: Throwable) {
        // The printed trace is that of the Exception built here, which carries only t's message.
        LibLogger.e(TAG, getStackTraceAsString(Exception(t.message)))
    }


    fun initializeLogger(logger: LibLoggerInterface) {
        // The first logger installed stays, and later calls are ignored.
        if (this.logger == null)
            this.logger = logger
    }


    private fun getStackTraceAsString(e: Exception): String {

        val sw = StringWriter()
        val pw = PrintWriter(sw)

        e.printStackTrace(pw)

        return sw.toString()
    }
}
