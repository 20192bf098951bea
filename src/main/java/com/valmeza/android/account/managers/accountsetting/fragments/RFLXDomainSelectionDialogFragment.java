/*
 * Builds a list dialog of the domain keys in the stored registration-server domain map and passes
 * the tapped key to the listener set through setListener, which has to be set before a tap. The
 * keys are read from the settings each time the dialog is created, in the map's stored order.
 */
package com.valmeza.android.account.managers.accountsetting.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.urls.UrlUtils;

import app.resources.ConfigStrings;

/**
 * Lets the user pick one of the domains the registration server listed.
 */
public class RFLXDomainSelectionDialogFragment extends DialogFragment {

    public interface onDomainSelectListener {
        void onDomainSelected(String domainKey);
    }

    private onDomainSelectListener listener;

    public static RFLXDomainSelectionDialogFragment newInstance() {
        return new RFLXDomainSelectionDialogFragment();
    }

    public void setListener(onDomainSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The keys come back comma-joined; with no map stored the string is empty, and split then
        // gives one empty entry.
        final String[] domains = new UrlUtils(getContext()).getDomainKeyListFromDAS().split(",");
        // Back presses and outside touches do not close it, so the dialog ends only with a choice.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setTitle(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.DOMAIN_KEY))
                .setItems(domains, (dialog, which) -> listener.onDomainSelected(domains[which]))
                .create();
    }
}
