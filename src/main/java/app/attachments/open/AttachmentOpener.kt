/*
 * Entry point that gets an action from the factory and runs it; open() passes an empty name, and
 * an empty path does nothing.
 */
package app.attachments.open

import app.attachments.action.AttachmentActionFactory

import android.content.Context

object AttachmentOpener {

  fun open(context: Context, path: String, postAction: String) {
    openWithName(context, path, "", postAction)
  }

  fun openWithName(context: Context, path: String, name: String, postAction: String) {
    val attachAction = AttachmentActionFactory.create(context, path, name, postAction)
    attachAction?.open()
  }
}
