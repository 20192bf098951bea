package app.mobile.core.common.text

import android.net.Uri
import app.fileexplorer.util.ActivityUtils

/** Text shown to the user and query strings sent to the server. */
object StringFormatter {

    /** A name as the user reads it: URL escapes decoded, "" for none. */
    fun format(text: String?): String = if (text == null) "" else Uri.decode(text)

    /**
     * Accepts only a HashMap. A value typed as Map must be copied into one first.
     */
    fun buildQueryString(params: HashMap<String, String>): String = ActivityUtils().toQueryString(params)
}
