package com.valmeza.android.qcheck.application

import com.valmeza.android.account.managers.urls.Urls
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import com.valmeza.android.account.managers.presenters.AppModel
import com.valmeza.android.qcheck.network.QChkNetworkHelper
import com.valmeza.android.utils.activities.ImageDisplayActivity
import com.valmeza.android.utils.modules.AppEventObserver
import com.valmeza.android.utils.modules.RflxModuleLoader
import com.valmeza.android.utils.network.NetworkAdapter

/**
 * The application: at start it sets up the stores, sessions, account and cookie jar, loads the
 * QCheck module (product 4608) and watches the process lifecycle.
 */
class QChkContext : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first: networkAdapterHelper reads this lateinit, which throws if read before it is
        // assigned.
        appContext = this
        val observer = object : AppEventObserver(this) {}.initialization()
        // The module is loaded before it is initialised with the QCheck URLs.
        loader.loadModule(this, Bundle())
        loader.initialization(this, Urls.QCHECK)
        ImageDisplayActivity.networkHelper = loader.networkAdapterHelper
        // The observer follows the whole process going to foreground and background, not a single
        // activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }

    /** The QCheck module as the shared account and drawer code see it. */
    private class QChkModuleLoader : RflxModuleLoader() {
        /**
         * Each read builds a new QChkNetworkHelper.
         */
        override val networkAdapterHelper: NetworkAdapter
            get() = QChkNetworkHelper(appContext)

        override fun addViewTypesList(): ArrayList<AppModel> = ArrayList()
    }

    companion object {
        private lateinit var appContext: Context
        private val loader: RflxModuleLoader = QChkModuleLoader()

        fun getAppContext(): Context = appContext

        fun getInstance(): RflxModuleLoader = loader
    }
}
