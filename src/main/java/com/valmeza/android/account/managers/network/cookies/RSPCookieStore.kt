package com.valmeza.android.account.managers.network.cookies

import android.content.Context

/**
 * Holds the app's cookie jar, which the kernel and app HTTP clients share. It is null until the
 * jar is built at start.
 */
class RSPCookieStore private constructor() {

    /**
     * Null until a QuotePreservingCookieJar is constructed. Until then removeAll does nothing.
     */
    var cookieStore: QuotePreservingCookieJar? = null

    fun removeAll() {
        cookieStore?.removeAll()
    }

    companion object {
        private val instance = RSPCookieStore()

        /**
         * The context is ignored, and every call returns the one instance.
         */
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context?): RSPCookieStore = instance
    }
}
