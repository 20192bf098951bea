/*
 * Handles taps on the download notifications that FileDownloadService posts. Each handled intent
 * carries openFile and an entityId. An ACTION_CANCEL extra sets the row to status 2, which the
 * service's read loop detects; an ACTION_RETRY extra queues the download again; with neither, the
 * downloaded file is opened. A missing id, a missing row or any thrown error is logged and shown
 * as an ART_ERROR toast.
 */
package com.valmeza.android.utils.filemanager.download;

import app.R;

import com.valmeza.android.account.managers.utils.StringHex;
import app.logging.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.utils.activities.OpenAttachmentsHolderActivity;
import com.valmeza.android.utils.database.UtilsDataFactory;

import java.io.File;

public class FileNotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        SecuredSharedPreferences.Companion.getPrefs(context, StringHex.toHex(context.getString(R.string.mwconfig_defaultPreferences))).getInt(StringHex.toHex("App_PID"), -1);
        android.os.Process.myPid();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("openFile")) {
                int entityId = bundle.getInt("entityId", -1);
                try {
                    if (entityId == -1) {
                        throw new Exception("entityId is not available");
                    }
                    DownloadModel model = UtilsDataFactory.getInstance(context).getDownloadDao().findByEntityId(entityId);
                    if (model == null) {
                        throw new Exception("DownloadModel is Empty");
                    }
                    if (bundle.containsKey("ACTION_CANCEL")) {
                        // Only the status changes here; on its next chunk the service sees status
                        // 2 and removes the file and the row.
                        model.setStatus(2);
                        UtilsDataFactory.getInstance(context).getDownloadDao().update(model);
                    } else if (bundle.containsKey("ACTION_RETRY")) {
                        model.setStatus(0);
                        // enqueueDownload builds a new queued row from this model's URL, name,
                        // folder, view type, postAction and request type.
                        FileDownloadService.enqueueDownload(context, model);
                    } else {

                        // The row can outlive its file, so the file's existence is checked before
                        // it is opened.
                        File file = new File(model.getFilepath());
                        if (file.exists()) {
                            Intent intent1 = OpenAttachmentsHolderActivity.createIntent(context, model);
                            intent1.putExtra(OpenAttachmentsHolderActivity.EXTRA_PARAMS, "");
                            context.startActivity(intent1);
                        } else {
                            Toast.makeText(context, R.string.FILE_NOT_AVAILABLE, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                    Logger.INSTANCE.logException("NotificationClickReceiver", ex);
                    Toast.makeText(context, context.getString(R.string.ART_ERROR), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
