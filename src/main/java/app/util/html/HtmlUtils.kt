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
    val url = try { URLDecoder.decode(this.replace("+", "%2B"), "UTF-8") } catch (e: IllegalArgumentException) { this }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      val spanned: Spanned = Html.fromHtml(url, Html.FROM_HTML_MODE_LEGACY)
      strHtml = spanned.toString()
    } else {
      strHtml = Html.fromHtml(url)
        .toString()
    }
    // Trims every character at or below a space from both ends, covering whitespace and control
    // characters.
    var start = 0
    var end: Int = strHtml.length - 1
    var check = false
    while (start <= end) {
      val c = strHtml[if (!check) start else end]
      val skip = c <= ' '
      if (!check) {
        if (!skip) {
          check = true
        } else {
          start++
        }
      } else if (!skip) {
        break
      } else {
        end--
      }
    }
    // An all-blank result leaves start past end, giving an empty string.
    strHtml = strHtml.subSequence(start, end + 1).toString()
  } catch (e: Exception) {
    // text that cannot be decoded is returned unchanged
  }
  return strHtml
}
