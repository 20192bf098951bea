/*
 * Opens a file that is already on the device, and does nothing if the file is missing or
 * unreadable. When the action is built from a download record that carries a post action, it
 * launches the holder activity with that record. Otherwise it sends a view intent, typed by the
 * file's extension, through an app chooser. If no app can handle the view intent, it shows a toast
 * after 800 ms instead.
 */
package app.attachments.action

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.widget.Toast

import app.mobile.common.util.StringRes
import app.attachments.files.FileManager

import com.valmeza.android.utils.activities.OpenAttachmentsHolderActivity
import com.valmeza.android.utils.filemanager.download.DownloadModel

import java.io.File

class FileAttachmentAction(val context: Context,
                           private val path: String) : Openable {

  private var model: DownloadModel? = null

  /**
   * Keeps the download record so open() can check its post action.
   */
  constructor(context: Context, model: DownloadModel) : this(context, model.filepath) {
    this.model = model
  }

  override fun open() {
    val file: File = File(path)
    if (file.exists() && file.canRead()) {
      val intent = if (model != null && !TextUtils.isEmpty(model!!.postAction)) {
        OpenAttachmentsHolderActivity.newIntent(context, model)
      } else {
        val intent = Intent(Intent.ACTION_VIEW).apply {
          flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        val apkURI = FileManager.getFileUri(context, file)
        // The extension is read from the content URI after lowercasing and removing spaces, so a
        // file ending "My Doc.PDF" gives "pdf".
        val extension: String = MimeTypeMap.getFileExtensionFromUrl(
            apkURI.toString().toLowerCase().replace(" ", "")).toLowerCase()
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        intent.setDataAndType(apkURI, mimeType)
        // Returns early without launching when no activity matches the typed view intent.
        if (!isIntentHandled(intent)) {
          Handler().postDelayed({
            Toast.makeText(context, StringRes.NO_SUPP_APP_MSG, Toast.LENGTH_SHORT).show()
          }, 800)
          return
        }
        val chosenIntent = Intent.createChooser(intent, context.getString(
            StringRes.COMPLETE_ACTION_USING))
        // The new-task flag lets the chooser start from a context that is not an Activity.
        chosenIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        chosenIntent
      }
      context.startActivity(intent)
    }
  }

  private fun isIntentHandled(intent: Intent): Boolean {
    val list = context.packageManager
        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    return list.size > 0
  }
}
