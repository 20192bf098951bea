/*
 * Opening here means queueing a download: open() hands the path, name and post action to the
 * download service, always tagged "ATTACHMENTS".
 */
package app.attachments.action

import android.content.Context

import com.valmeza.android.utils.filemanager.download.FileDownloadService

class DownloadAttachmentAction(private val context: Context,
                               private val path: String,
                               private val name: String,
                               private var postAction: String) : Openable {

  override fun open() {
    FileDownloadService.enqueueDownload(context, path, name, "ATTACHMENTS", postAction)
  }
}
