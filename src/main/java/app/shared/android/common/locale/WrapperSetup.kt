package app.shared.android.common.locale

import android.content.Context
import java.util.Locale

/** Makes the selected language the default of the process. */
class WrapperSetup {

    fun attach(context: Context) {
        // With no language selected, the process default locale is left as it is.
        ContextWrapping.selectedLocale(context)?.let { Locale.setDefault(it) }
    }
}
