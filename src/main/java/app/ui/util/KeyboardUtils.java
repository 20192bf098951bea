/*
 * Hides the soft keyboard bound to the given view's window; does nothing when the view is null or
 * the input method service is unavailable.
 */
package app.ui.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class KeyboardUtils {

    public static void hideKeyboard(View view, Context context) {
        if (view != null) {

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }
    }

}
