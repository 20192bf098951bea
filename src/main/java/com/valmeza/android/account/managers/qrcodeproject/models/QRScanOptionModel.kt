package com.valmeza.android.account.managers.qrcodeproject.models

import java.io.Serializable

/**
 * <p>Model class used for scan qrcode in account

 *
 */
class QRScanOptionModel : Serializable {

    var optionId: Int = 0
    /**
     * Always assigned by the only constructor, so it needs no default, unlike optionId.
     */
    var optionName: String

    constructor(optionId: Int, optionName: String) {
        this.optionId = optionId
        this.optionName = optionName
    }


}
