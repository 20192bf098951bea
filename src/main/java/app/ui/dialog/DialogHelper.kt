/*
 * Builds and shows an AlertDialog with an optional coloured title and a message inside a padded
 * vertical layout. It adds a positive button and, when text is given, a negative button, both
 * uppercased. ButtonColorizer is attached as the show listener because the buttons are only
 * available once the dialog is shown; it then colours the buttons with the negative and positive
 * action colours.
 */
package app.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.res.drawable.ColorRes
import app.res.drawable.StyleRes
import app.util.screen.ScreenUtils
import com.valmeza.android.utils.views.RSPTextView
import java.util.Locale

object DialogHelper {
    /**
     * The span covers the whole title, so the entire title is drawn in the positive action colour.
     */
    private fun setColoredTitle(builder: AlertDialog.Builder, title: String, context: Context) {
        val foregroundColorSpan =
            ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.POSITIVE_ACTION_COLOR))
        val spannableStringBuilder = SpannableStringBuilder(title)
        spannableStringBuilder.setSpan(
            foregroundColorSpan,
            0,
            title.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setTitle(spannableStringBuilder)
    }

    fun show(context: Context, title: String?, message: String?, positiveText: String?, negativeText: String?, positiveListener: DialogInterface.OnClickListener?, negativeListener: DialogInterface.OnClickListener?, cancellable: Boolean) {
        val builder = AlertDialog.Builder(context, StyleRes.AppCompatAlertDialogStyle)
        // A null or empty title leaves the dialog without a title.
        if (!title.isNullOrEmpty()) setColoredTitle(builder, title, context)
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        val msgTextView = RSPTextView(context)
        msgTextView.setHighlightColor(ContextCompat.getColor(context, ColorRes.dark_gray))
        msgTextView.text = message
        linearLayout.addView(msgTextView)
        // The padding is 24dp on the sides and 20dp on the top and bottom, converted to pixels.
        linearLayout.setPadding(ScreenUtils.dpToPx(context, 24f), ScreenUtils.dpToPx(context, 20f), ScreenUtils.dpToPx(context, 24f), ScreenUtils.dpToPx(context, 20f))
        // The positive button is added every time; null or empty text is passed unchanged, and
        // only non-empty text is uppercased in the default locale.
        builder.setPositiveButton(if (positiveText.isNullOrEmpty()) positiveText else positiveText.uppercase(Locale.getDefault()), positiveListener)
        // The negative button is added only for non-empty text.
        if (!negativeText.isNullOrEmpty()) builder.setNegativeButton(negativeText.uppercase(Locale.getDefault())
        , negativeListener)
        builder.setView(linearLayout)
        builder.setCancelable(cancellable)
        val alertDialog = builder.create()
        // The listener is set before show() so that it fires for this showing.
        alertDialog.setOnShowListener(ButtonColorizer(alertDialog, context))
        alertDialog.show()
    }

    class ButtonColorizer(private val dialog: AlertDialog, private val context: Context) :
        DialogInterface.OnShowListener {
        override fun onShow(dialogInterface: DialogInterface) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(context, ColorRes.NEGATIVE_ACTION_COLOR)
            )
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                ContextCompat.getColor(context, ColorRes.POSITIVE_ACTION_COLOR)
            )
        }
    }
}
