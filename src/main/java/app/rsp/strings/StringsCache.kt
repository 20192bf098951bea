package app.rsp.strings

import android.content.Context
import androidx.appcompat.app.AlertDialog
import java.util.Locale

/** The server's UI strings, per language, as last downloaded. */
object StringsCache {

    private val strings = HashMap<String, HashMap<String, String>>()

    fun store(language: String, map: HashMap<String, String>) {
        // Replaces the whole map for that language. The caller's map is kept itself, not a copy.
        strings[language] = map
    }

    /** Lists the strings of the current language. */
    fun show(context: Context, request: StringsRequest) {
        // Looked up by language code, for example "en". A language never stored shows an empty
        // list.
        val map = strings[Locale.getDefault().language] ?: HashMap()
        val lines = map.entries.sortedBy { it.key }.map { if (request.withKeys) "${it.key}: ${it.value}" else it.value }
        AlertDialog.Builder(context).setItems(lines.toTypedArray(), null).show()
    }
}
