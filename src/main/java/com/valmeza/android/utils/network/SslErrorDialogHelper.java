/*
 * Shows a dialog for an SSL certificate error and reports the user's choice to a listener: Proceed
 * calls onPositiveAction and Cancel calls onNegativeAction. A single shared helper is created
 * lazily, and getInstance must be called before showSslErrorDialog so the dialog is built with a
 * current context.
 */
package com.valmeza.android.utils.network;

import app.res.drawable.StringRes;
import app.mobile.core.common.StyleRes;
import app.resources.ConfigStrings;
import app.logging.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;

import androidx.appcompat.app.AlertDialog;

import com.valmeza.android.account.managers.derivative.ResourceHandler;

public class SslErrorDialogHelper {

    @SuppressLint("StaticFieldLeak")
    private static SslErrorDialogHelper instance;
    private Context context;

    private SslErrorDialogHelper() {
    }

    public static SslErrorDialogHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SslErrorDialogHelper.class) {
                if (instance == null) {
                    instance = new SslErrorDialogHelper();
                }
            }
        }
        // Each call swaps in the caller's context, so the dialog always uses the context from the
        // latest getInstance call.
        instance.context = context;
        return instance;
    }

    public void showSslErrorDialog(SslError error, final SslDecisionListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleRes.MWAppTheme_AppCompatAlertDialogStyle);
        builder.setTitle(StringRes.ERROR);
        builder.setMessage(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.SSL_CERTIFICATE_ERROR));

        Logger.INSTANCE.logError("WebviewErrorHandler", "Ssl Error for Certificate :" + error.toString());

        builder.setPositiveButton(StringRes.PROCEED, (DialogInterface dialog, int which) -> {
            listener.onPositiveAction();
        });
        builder.setNegativeButton(StringRes.CANCEL, (DialogInterface dialog, int which) -> {
            listener.onNegativeAction();
        });
        // No cancel listener is set, so dismissing the dialog with Back calls neither listener
        // method.
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    public interface SslDecisionListener {
        void onPositiveAction();

        void onNegativeAction();
    }
}
