/*
 * Set the callback and crypto object before showing the dialog. Each onResume starts a sensor scan
 * with that crypto object and each onPause cancels it, so a scan runs only while the dialog is in
 * front. A recognised finger sends the unlocked crypto object to the callback and dismisses the
 * dialog; the cancel button reports a cancel and dismisses.
 */
package com.valmeza.android.account.managers.logins;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;

import com.valmeza.android.account.managers.derivative.ResourceHandler;

import app.resources.ConfigStrings;

/**
 * Asks for a fingerprint and hands the authenticated cipher to the host activity.
 */
@SuppressWarnings("deprecation")
public class FingerprintAuthenticationDialogFragment extends DialogFragment {

    /** The host activity of a fingerprint sign-in. */
    public interface BioMetricCallBack {
        void onBioMetricSuccess(FingerprintManager.CryptoObject cryptoObject);

        void onBioMetricCancel();
    }

    private BioMetricCallBack callBack;
    private FingerprintManager.CryptoObject cryptoObject;
    private CancellationSignal cancellationSignal;

    public void setCallbackListner(BioMetricCallBack callBack) {
        this.callBack = callBack;
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.LOADING_TITLE))
                .setNegativeButton(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.CANCEL), (dialog, which) -> {
                    callBack.onBioMetricCancel();
                    dismiss();
                })
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        FingerprintManager manager = getActivity().getSystemService(FingerprintManager.class);
        // With no fingerprint service or no crypto object, no scan starts, and only the cancel
        // button ends the dialog.
        if (manager == null || cryptoObject == null) {
            return;
        }
        // A fresh signal is made on each resume, because one cancelled in onPause cannot start
        // another scan.
        cancellationSignal = new CancellationSignal();
        // Only success is handled; failed matches and errors reach the default no-op methods and
        // leave the dialog open.
        manager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callBack.onBioMetricSuccess(result.getCryptoObject());
                dismiss();
            }
        }, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The signal is null until the first scan starts.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }
}
