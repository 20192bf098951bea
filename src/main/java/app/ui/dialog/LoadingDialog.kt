/*
 * Shows a non-cancellable progress dialog and tracks it, with the context that opened it, through
 * weak references. showLoadingMessage creates a new dialog only when no referenced dialog is
 * currently showing. dismissLoading closes the dialog only if the caller's context is the stored
 * one, or that stored context is gone. After closing, it clears both references. Both methods
 * swallow every exception.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Window
import android.widget.TextView
import app.res.drawable.IdRes
import app.res.drawable.LayoutRes
import app.res.drawable.StringRes
import java.lang.ref.WeakReference

object LoadingDialog {
    private var dialogRef: WeakReference<Dialog>? = null

    /**
     * The instance used to check if it is the same as the context used to launch
     * the LoadingDialog.
     */
    private var contextRef: WeakReference<Context>? = null

    fun showLoading(context: Context) {
        showLoadingMessage(context)
    }

    fun showLoadingMessage(context: Context, message: String = context.getString(StringRes.LOADING_TITLE)) {
        try {
            // While a dialog is showing, later calls are ignored, even with a different message.
            if (dialogRef == null || dialogRef!!.get() == null || !dialogRef!!.get()!!.isShowing) {
                contextRef = WeakReference(context)
                val dialog = Dialog(context)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(LayoutRes.rfxutils_mw_progress_dialog)
                dialog.setCancelable(false)
                // With an empty message, the layout's own text for that view is kept.
                if (!TextUtils.isEmpty(message)) {
                    val textView = dialog.findViewById<TextView>(IdRes.textMessage)
                    textView.text = message
                }
                dialogRef = WeakReference(dialog)
                dialog.show()
            }
        } catch (_: Exception) {
        }
    }

    fun dismissLoading(context: Context) {
        try {
            // A caller with a different live context cannot close a dialog opened from another
            // context.
            if ((contextRef  == null || contextRef !!.get() == null || context == contextRef!!.get()) && dialogRef != null && dialogRef!!.get() != null) {
                dialogRef!!.get()!!.dismiss()
                dialogRef!!.clear()
                dialogRef = null
                if (contextRef != null) contextRef!!.clear()
                contextRef = null
            }
        } catch (_: Exception) {
        }
    }
}
