/*
 * Builds an alert dialog around a single text field. Its positive button passes the trimmed text
 * to the listener, and cancel simply closes the dialog.
 */
package com.valmeza.android.account.managers.qrcodeproject.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valmeza.android.account.managers.derivative.ResourceHandler;

import app.resources.ConfigStrings;

/**
 * Lets the user type the product key instead of scanning it; apply hands the key on and leaves
 * the dialog open, so that the listener can refuse an empty key.
 */
public class ManualProductKeyDialogFragment extends DialogFragment {

    public interface onApplyClickListener {
        void onApplyClick(String key);
    }

    private onApplyClickListener listener;

    public static ManualProductKeyDialogFragment newInstance() {
        return new ManualProductKeyDialogFragment();
    }

    public void setListener(onApplyClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText keyEdit = new EditText(requireContext());
        keyEdit.setHint(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.REGISTRATION_CODE));
        // The positive button gets a null listener here; its real listener is set once the dialog
        // is shown.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.MANUALLY_ENTER_PRODUCT_KEY))
                .setView(keyEdit)
                .setPositiveButton(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.PROCEED), null)
                .setNegativeButton(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.CANCEL), null)
                .create();
        // The button exists only after show, and setting its click listener directly replaces the
        // handler that would dismiss the dialog. The dialog therefore stays open after apply until
        // cancel, back or the listener's own code closes it. Text "  AB12 " arrives as "AB12", and
        // blank text arrives as an empty string.
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(view -> listener.onApplyClick(keyEdit.getText().toString().trim())));
        return dialog;
    }
}
