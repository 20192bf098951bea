package app.util.html

import android.os.Build
import android.text.Html
import android.text.Spanned

import java.net.URLDecoder

fun String.htmlDecoded(): String {
  var strHtml: String = this
  try {
    // URL decoding runs first, so percent-encoded tags are turned into markup before HTML parsing;
    // a plus sign stays, and text with a bare percent sign is parsed as it is.
    val decoded = try { URLDecoder.decode(this.replace("+", "%2B"), "UTF-8") } catch (e: IllegalArgumentException) { this }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      val spanned: Spanned = Html.fromHtml(decoded, Html.FROM_HTML_MODE_LEGACY)
      strHtml = spanned.toString()
    } else {
      strHtml = Html.fromHtml(decoded)
        .toString()
    }
    // Trims every character at or below a space from both ends, covering whitespace and control
    // characters; an all-blank result gives an empty string.
    strHtml = strHtml.trim { it <= ' ' }
  } catch (e: Exception) {
    // text that cannot be decoded is returned unchanged
  }
  return strHtml
}
