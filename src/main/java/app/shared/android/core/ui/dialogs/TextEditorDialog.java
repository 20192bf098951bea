/*
 * Shows an AlertDialog holding one EditText the moment create is called, prefilled with the given
 * text in the given colour; OK passes the typed text and that same colour to the listener, and
 * Cancel does nothing. Because the dialog is already visible when create returns, setListener has
 * to follow before the user presses OK.
 */
package app.shared.android.core.ui.dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for a text to put on the picture, or for a change to one; it shows as soon as it is made.
 */
public class TextEditorDialog {

    public interface OnTextSetListener {
        void onTextSet(String inputText, int colorCode);
    }

    private OnTextSetListener listener;

    private TextEditorDialog(Activity activity, String text, int colorCode) {
        EditText input = new EditText(activity);
        input.setText(text);
        input.setTextColor(colorCode);
        new AlertDialog.Builder(activity).setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The listener is read at click time, so one set after creation still fires;
                    // empty input or no listener makes OK only close the dialog.
                    if (listener != null && input.getText().length() > 0) {
                        listener.onTextSet(input.getText().toString(), colorCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static TextEditorDialog create(Activity activity) {
        return new TextEditorDialog(activity, "", Color.WHITE);
    }

    public static TextEditorDialog create(Activity activity, String text, int colorCode) {
        return new TextEditorDialog(activity, text, colorCode);
    }

    public void setListener(OnTextSetListener listener) {
        this.listener = listener;
    }
}
