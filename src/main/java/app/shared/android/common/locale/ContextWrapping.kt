package app.shared.android.common.locale

import android.content.Context
import android.content.ContextWrapper
import com.valmeza.android.account.managers.urls.UrlUtils
import java.util.Locale

/** Gives contexts in the language selected in the settings. */
object ContextWrapping {

    /** The selected language's locale, or null when none is selected. */
    fun selectedLocale(context: Context): Locale? =
        UrlUtils(context).selectedLangCodeModel?.langCode?.let { Locale.forLanguageTag(it.replace('_', '-')) }

    fun wrapContext(context: Context): ContextWrapper {
        // A code such as "pt_BR" is read as the tag "pt-BR". With none selected, the context is
        // wrapped unchanged and keeps the device locale.
        val locale = selectedLocale(context) ?: return ContextWrapper(context)
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        return ContextWrapper(context.createConfigurationContext(configuration))
    }
}
