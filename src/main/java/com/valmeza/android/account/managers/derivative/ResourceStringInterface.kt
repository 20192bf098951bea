package com.valmeza.android.account.managers.derivative

import androidx.annotation.StringRes

/** Resolves string resources for [ResourceHandler]. */
interface ResourceStringInterface {
    fun getStringValue(@StringRes resId: Int): String
}
