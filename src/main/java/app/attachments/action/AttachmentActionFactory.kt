/*
 * Chooses how an attachment is opened. A local path becomes a direct file action. An http path
 * (which also matches https) reuses a stored download record only when its file is available, its
 * status is 1 and its post action matches; otherwise a new download is queued. An empty path
 * yields null.
 */
package app.attachments.action

import android.content.Context
import android.text.TextUtils

import com.valmeza.android.utils.database.UtilsDataFactory

object AttachmentActionFactory {

  fun create(context: Context, path: String, name: String,
             postAction: String): Openable? {
    var attachAction: Openable? = null
    if (!TextUtils.isEmpty(path)) {
      if (path.startsWith("http")) {
        UtilsDataFactory.getInstance(context).dao.getModelByPath(path)?.let { model ->
            if (model.isFileAvailable && 1 == model.status)
              if (postAction == model.postAction) {
                attachAction = FileAttachmentAction(context, model)
              } else {
                // When the post action differs, the stored record is discarded before a fresh
                // download is queued.
                UtilsDataFactory.getInstance(context).dao.delete(model)
                attachAction = DownloadAttachmentAction(context, path, name,
                    postAction)
              }
            else {
              attachAction = DownloadAttachmentAction(context, path, name,
                  postAction)
            }
          } ?: run {
            attachAction = DownloadAttachmentAction(context, path, name,
                postAction)
          }
      } else {
        attachAction = FileAttachmentAction(context, path)
      }
    }
    return attachAction
  }
}
