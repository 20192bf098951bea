/*
 * Starts a screen that opens the file of a download model in another app and closes itself at
 * once, so it shows nothing of its own.
 */
package com.valmeza.android.utils.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valmeza.android.utils.filemanager.download.DownloadModel;

import app.attachments.action.FileAttachmentAction;

/**
 * Opens a downloaded attachment in a viewer app, then closes.
 */
public class OpenAttachmentsHolderActivity extends Activity {

    public static final String EXTRA_PARAMS = "EXTRA_PARAMS";
    private static final String EXTRA_MODEL = "MODEL";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as an application or
     * service, start this screen.
     */
    public static Intent createIntent(Context context, DownloadModel model) {
        return new Intent(context, OpenAttachmentsHolderActivity.class)
                .putExtra(EXTRA_MODEL, model)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent newIntent(Context context, DownloadModel model) {
        return createIntent(context, model);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadModel model = (DownloadModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        if (model != null) {
            new FileAttachmentAction(this, model.getFilepath()).open();
        }
        // Finishes whether or not a model came, so a missing extra just closes the screen.
        finish();
    }
}
