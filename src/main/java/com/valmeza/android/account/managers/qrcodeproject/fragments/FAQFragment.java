/*
 * Builds one padded text view as the fragment's whole view, holding the scanning help and the
 * manual-key help separated by a blank line.
 */
package com.valmeza.android.account.managers.qrcodeproject.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valmeza.android.account.managers.derivative.ResourceHandler;

import app.resources.ConfigStrings;

/**
 * Help for the registration screen: how to scan the code or type the key.
 */
public class FAQFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView help = new TextView(inflater.getContext());
        help.setText(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.QR_SCANNING_INSTRUCTION) + "\n\n"
                + ResourceHandler.INSTANCE.getStringValue(ConfigStrings.MANUALLY_ENTER_PRODUCT_KEY));
        // Fully opaque white, so what lies under the fragment does not show through.
        help.setBackgroundColor(0xFFFFFFFF);
        // 16 dp scaled by screen density, for example 48 px at density 3.
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        help.setPadding(padding, padding, padding, padding);
        return help;
    }
}
