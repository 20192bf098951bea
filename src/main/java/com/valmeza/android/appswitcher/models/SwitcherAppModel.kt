/*
 * Serializable entry for the app switcher that holds display and behaviour flags. Every
 * constructor ends in the two-argument one, which sets the defaults, and the longer constructors
 * then fill in their extra fields. Two entries are equal when both appId and moduleId match.
 */
package com.valmeza.android.appswitcher.models

import java.io.Serializable

class SwitcherAppModel : Serializable {
    var appId: Int = 0
    var appIcon: Int? = null
    var appName: String? = null
    var isApp: Boolean? = null
    var moduleId: String? = null
    var tintColor: Int? =-1
    var textColor: Int? =-1
    var separateMenu:Boolean? =false
    var enableClick:Boolean? =false
    var isSubMenu:Boolean? =false
    var isHeader:Boolean? =false
    var isDivider:Boolean? =false
    var isSwitchEnable:Boolean? =false
    var isViewType:Boolean? =false
    var badgeCount: Int = 0
    var webUrl:String? = null
    var subMenuText: String? =""
    /**
     * Delegates to the (Int, String?, Int?) constructor because appIcon's type Int? picks it over
     * the moduleId one. The icon is therefore set there before isApp and moduleId are added here.
     */
    constructor(appId: Int, appIcon: Int?, appName: String?, isApp: Boolean?, moduleId: String?) : this(appId, appName, appIcon) {
        this.appId = appId
        this.appIcon = appIcon
        this.appName = appName
        this.isApp = isApp
        this.moduleId = moduleId

    }
    constructor(appId: Int, appName: String?, appIcon: Int?) : this(appId, appName) {
        this.appId = appId
        this.appIcon = appIcon
        this.appName = appName
    }
    constructor(appId: Int, appName: String?, moduleId: String?) : this(appId, appName) {
        this.moduleId = moduleId
    }


    /**
     * Runs after the property initializers, so appIcon and moduleId end up as -1 and "" rather
     * than null.
     */
    constructor(appId: Int, appName: String?) {
        this.appId = appId
        this.appName = appName
        this.isApp = false
        this.moduleId = ""
        this.subMenuText = ""
        this.appIcon = -1
        this.tintColor = -1
        this.textColor = -1
        this.separateMenu=false
        this.enableClick=false
        this.isSubMenu=false
        this.isHeader=false
        this.isDivider=false
        this.isSwitchEnable=false
        this.isViewType=false
    }


    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (javaClass != other?.javaClass)
            return false

        other as SwitcherAppModel

        if (appId != other.appId)
            return false
        if (moduleId != other.moduleId)
            return false

        return true
    }


    /**
     * Only appId is hashed. This stays consistent with equals because equal entries share appId;
     * entries such as (5, "a") and (5, "b") just share a bucket.
     */
    override fun hashCode(): Int {
        return appId
    }
}
