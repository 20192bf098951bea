/*
 * Keeps the first string provider registered and resolves resource ids through it, returning ""
 * while none is set.
 */
package com.valmeza.android.account.managers.derivative

import androidx.annotation.StringRes

object ResourceHandler{
    private var resHandler: ResourceStringInterface? = null

    fun setHandler(resHandler: ResourceStringInterface) {
        if(this.resHandler == null)
            this.resHandler = resHandler
    }

    fun  getStringValue(@StringRes resId:Int):String{

        return resHandler?.getStringValue(resId)?:""
    }


}
