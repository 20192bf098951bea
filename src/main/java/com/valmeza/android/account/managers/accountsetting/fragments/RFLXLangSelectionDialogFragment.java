/*
 * Parses the stored JSON language list into LangCodeModel objects, shows their descriptions as a
 * list dialog and passes the tapped model to the listener set through setListener. The list is
 * read afresh each time the dialog is created.
 */
package com.valmeza.android.account.managers.accountsetting.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.qrcodeproject.models.LangCodeModel;
import com.valmeza.android.account.managers.urls.UrlUtils;

import java.util.List;

/**
 * Lets the user pick one of the languages the registration server offered.
 */
public class RFLXLangSelectionDialogFragment extends DialogFragment {

    public interface onLanguageSelectListener {
        void onLanguageSelected(LangCodeModel langCodeModel);
    }

    private onLanguageSelectListener listener;

    public static RFLXLangSelectionDialogFragment newInstance() {
        return new RFLXLangSelectionDialogFragment();
    }

    public void setListener(onLanguageSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The TypeToken's anonymous subclass keeps the element type, so Gson builds LangCodeModel
        // objects instead of maps.
        final List<LangCodeModel> languages = new Gson().fromJson(new UrlUtils(getContext()).getLanguageList(),
                new TypeToken<List<LangCodeModel>>() {
                }.getType());
        // names runs parallel to languages, so the index Android reports for a tap picks the
        // matching model.
        String[] names = new String[languages.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = languages.get(i).getDescription();
        }
        // Unlike the domain dialog, this one stays cancellable and has no title.
        return new AlertDialog.Builder(requireContext())
                .setItems(names, (dialog, which) -> listener.onLanguageSelected(languages.get(which)))
                .create();
    }
}
