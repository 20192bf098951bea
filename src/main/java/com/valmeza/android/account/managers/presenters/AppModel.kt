package com.valmeza.android.account.managers.presenters

import com.valmeza.android.appswitcher.models.SwitcherAppModel

/** An app or menu row of the drawer: the same model as the switcher's. */
typealias AppModel = SwitcherAppModel
