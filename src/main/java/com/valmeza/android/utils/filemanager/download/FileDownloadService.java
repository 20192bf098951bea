/*
 * Runs a queue of file downloads that are stored as database rows, one download at a time on the
 * IntentService worker thread, and mirrors each one in notifications. enqueueDownload inserts a
 * row and starts the service with ACTION_START. onStartCommand then puts the service in the
 * foreground, and onHandleIntent passes every status-0 row through downloadFile. While a row
 * streams to disk, downloadFile keeps it at status 3 and re-reads that status on each chunk, so a
 * Cancel tap that sets it to 2 stops the transfer. It ends the row at 1 on success, or at 2 or -1
 * on failure. updateNotification, driven by downloadFile, stores progress, removes failed files
 * and posts the progress, completion and retry notifications through the shared
 * notificationBuilder.
 */
package com.valmeza.android.utils.filemanager.download;

import app.R;

import app.attachments.files.FileManager;
import app.fileexplorer.util.ActivityUtils;
import app.logging.Logger;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.urls.Urls;
import com.valmeza.android.utils.activities.OpenAttachmentsHolderActivity;
import com.valmeza.android.utils.database.dao.DownloadDao;
import com.valmeza.android.utils.database.UtilsDataFactory;
import com.valmeza.android.utils.network.NetworkClient;
import com.valmeza.android.utils.threading.BackgroundTask;
import com.valmeza.android.utils.threading.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileDownloadService extends IntentService {

    private static final String TAG = FileDownloadService.class.getSimpleName();
    /**
     * onStartCommand reacts to this action by going foreground, then onHandleIntent reacts to it
     * by processing the queue.
     */
    private static final String ACTION_START = "ACTION_START";
    /**
     * onHandleIntent only logs this action; a download is stopped through its row status instead.
     */
    private static final String ACTION_CANCEL = "ACTION_CANCEL";
    /**
     * Shared progress-notification builder, replaced by prepareForegroundNotification,
     * showStartNotification and showCancelableNotification; while it is null, updateNotification
     * does nothing.
     */
    private Notification.Builder notificationBuilder;
    /**
     * Id of the shared foreground and progress notification; per-file completion and retry
     * notifications are posted under the row's entityId instead.
     */
    private int notificationId = 111;

    /**
     * The name given to super names the IntentService worker thread.
     */
    public FileDownloadService() {
        super("FileDownloadService");
    }

    // newValue -256 marks a failed or stopped download, 100 a finished one, lower values the progress
    private void updateNotification(long newValue, long startProgress, DownloadModel model) {
        // Skipped while no builder exists; onStartCommand creates one for ACTION_START before any
        // download runs.
        if (notificationBuilder != null) {
            // Re-reads the row so that status, filepath and statusDesc match what downloadFile
            // just saved, not the caller's copy.
            DownloadModel mModel = loadModel(model.getEntityId());
            NotificationManager notificationManager = NotificationHelper.getNotificationManager(this);
            if (newValue == -256) {
                // Replaces the builder with a plain, non-ongoing one, dropping the Cancel action.
                showStartNotification(mModel);
                if (!TextUtils.isEmpty(mModel.getFilepath())) {
                    try {
                        // The partial file is removed for both a cancelled and a failed download.
                        File file = new File(mModel.getFilepath());
                        if (file.exists()) {
                            boolean result = FileManager.INSTANCE.deleteFile(file);
                            Logger.INSTANCE.logDebug(TAG, "***************** file deleted " + result + "***************************");
                        }

                        DownloadDao mDownloadDao = UtilsDataFactory.getInstance(this).getDownloadDao();
                        // Status 2 (cancelled) drops the row entirely; status -1 (error) keeps it,
                        // so the retry notification below can still find it by entityId.
                        if (mModel.getStatus() == 2) {
                            mDownloadDao.delete(mModel);
                        } else if (mModel.getStatus() == -1) {
                            mDownloadDao.update(mModel);
                        }

                    } catch (Exception e) {
                        Logger.INSTANCE.logException(TAG, e);
                    }
                }
                // Clears the progress bar on the shared notification.
                notificationManager.notify(notificationId, notificationBuilder.setProgress(0, 0, false).build());
                if (mModel.getStatus() == -1) {
                    int entityId = mModel.getEntityId();
                    // A tap reaches FileNotificationClickReceiver with openFile, entityId and
                    // ACTION_RETRY, which queues the download again.
                    Intent intent = new Intent(this, FileNotificationClickReceiver.class);
                    intent.putExtra("openFile", true);
                    intent.putExtra("entityId", entityId);
                    // adds the ACTION to the intent
                    intent.putExtra("ACTION_RETRY", true);
                    intent.setAction(FileNotificationClickReceiver.class.getName());
                    // The stored status description, the failure's own message, is shown as it is.
                    String message = !TextUtils.isEmpty(mModel.getStatusDesc()) ? mModel.getStatusDesc() : String.format(getString(R.string.DOWNLOAD_ERROR));
                    // Using entityId as the request code gives each failed file its own
                    // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
                    Notification.Builder builder = NotificationHelper.createBuilder(this, "mywork.android.download")
                            .setContentTitle(mModel.getFilename()).setContentText(message)
                            .setAutoCancel(true)
                            .setContentIntent(PendingIntent.getBroadcast(this, entityId, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                            .setSmallIcon(R.drawable.ic_notification_icon);
                    // Posted under entityId, so each failed file gets its own notification next to
                    // the shared one.
                    notificationManager.notify(entityId, builder
                            .build());
                }
            } else {
                // Values above 100 fall through and do nothing.
                if (newValue >= 100) {
                    if (newValue == 100) {
                        // setOngoing(false) lets the user dismiss the finished progress
                        // notification.
                        notificationManager.notify(notificationId, notificationBuilder.setProgress(0, 0, false).setOngoing(false).build());
                        // Status 1 marks a completed download.
                        mModel.setStatus(1);
                        saveModel(mModel);
                        // VIEW_TYPE_DR downloads wait for a tap on a notification that opens the
                        // file; any other view type opens it at once.
                        if ("VIEW_TYPE_DR".equals(mModel.getViewType())) {
                            String message = String.format("%s", model.getFilename());
                            Notification.Builder builder = NotificationHelper.createBuilder(this, "mywork.android.download")
                                    .setContentTitle(String.format("%s %s", getString(R.string.DOWNLOAD), getString(R.string.COMPLETE))).setContentText(message)
                                    .setTicker(message)
                                    .setSmallIcon(R.drawable.ic_notification_icon)
                                    .setAutoCancel(true);
                            int entityId = model.getEntityId();
                            Intent intent = new Intent(this, FileNotificationClickReceiver.class);
                            intent.putExtra("openFile", true);
                            intent.putExtra("entityId", entityId);
                            intent.setAction(FileNotificationClickReceiver.class.getName());
                            notificationManager.notify(entityId,
                                    builder.setContentIntent(PendingIntent.getBroadcast(this, entityId, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                                            .build());
                        } else {
                            startActivity(OpenAttachmentsHolderActivity.createIntent(this, mModel));
                        }
                    }
                } else {
                    // startProgress carries the byte count written so far, not a percentage; e.g.
                    // 4096 of 8192 bytes saves 4096 while the bar shows 50.
                    mModel.setProgress((int) startProgress);
                    Logger.INSTANCE.logDebug("FileProgreess", "FileProgreess ************publishProgress**" + ((int) newValue));
                    saveModel(mModel);
                    // A negative value comes from an unknown content length of -1, e.g. 4096 * 100
                    // / -1 = -409600; the byte count is still saved, but the bar is left
                    // unchanged.
                    if (newValue < 0) {
                        return;
                    }
                    notificationManager.notify(notificationId, notificationBuilder
                            .setProgress(100, ((int) newValue), false).build());
                }
            }
        }

    }

    /**
     * startForegroundService requires the service to call startForeground soon after it starts,
     * which onStartCommand does for ACTION_START.
     */
    public static void startService(Context context) {
        Intent intent = new Intent(context, FileDownloadService.class);
        intent.setAction(ACTION_START);
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Turns a stored row into a new queued row; e.g. a filepath of .../attachments/report.pdf
     * yields the folder .../attachments, and an empty filepath yields "", which lets downloadFile
     * choose the folder.
     */
    public static void enqueueDownload(Context context, DownloadModel model) {
        // A retry goes to the failed row's folder, with its postAction.
        String folder = TextUtils.isEmpty(model.getFilepath()) ? "" : new File(model.getFilepath()).getParent();
        enqueueDownload(context, model.getSourceUrl(), model.getFilename(), model.getViewType(), folder, model.getPostAction(), model.getRequestType());
    }


    /**
     * Passes no folder, so downloadFile picks one from postAction, and requestType 111, which
     * posts the URL's query string as a form body when the URL has one.
     */
    public static void enqueueDownload(final Context context, final String sourceUrl, final String fileName, final String viewType, final String postAction) {
        enqueueDownload(context, sourceUrl, fileName, viewType, "", postAction, 111);

    }

    /**
     * Inserts the row on a ThreadPool worker, off the calling thread, and starts the service from
     * the result callback.
     */
    public static void enqueueDownload(final Context appContext, final String sourceUrl, final String fileName, final String viewType, final String filepath, final String postAction, final int requestType) {
        ThreadPool.getInstance().execute(new BackgroundTask<Boolean, Void>(null, true) {
            @Override
            protected Boolean doInBackground(Void data) {
                try {
                    // Any failure to build or insert the row is swallowed and reported as false.
                    DownloadModel model = DownloadModel.create(sourceUrl, fileName, filepath, viewType, requestType);
                    model.setPostAction(postAction);
                    UtilsDataFactory.getInstance(appContext).getDownloadDao().insert(model);
                    return true;
                } catch (Exception ex) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Void data, Boolean response) {
                // A running service is not started again; its queue loop re-counts status-0 rows
                // on every pass and picks up the new row.
                if (!ActivityUtils.isServiceRunning(appContext, FileDownloadService.class)) {
                    FileDownloadService.startService(appContext);
                }
                Toast.makeText(appContext, appContext.getString(R.string.DOWNLOADING), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resets the shared builder to a plain download notification with no bar and no action, then
     * posts it under notificationId.
     */
    private void showStartNotification(DownloadModel mModel) {
        notificationBuilder = NotificationHelper.createBuilder(FileDownloadService.this, "mywork.android.download")
                .setSmallIcon(android.R.drawable.stat_sys_download_done).setContentText(getString(R.string.DOWNLOADING))
                .setContentText(String.format("%s %s", getString(R.string.DOWNLOADING), mModel.getFilename())).setOngoing(false);
        NotificationHelper.getNotificationManager(FileDownloadService.this).notify(notificationId, notificationBuilder
                .build());
    }

    /**
     * Replaces the shared builder with an ongoing notification that carries a Cancel action, and
     * posts it with an empty bar.
     */
    private void showCancelableNotification(DownloadModel mModel, long mFileLength) {
        Intent intent = new Intent(this, FileNotificationClickReceiver.class);
        intent.putExtra("openFile", true);
        intent.putExtra("ACTION_CANCEL", true);
        intent.putExtra("entityId", mModel.getEntityId());
        // adds the ACTION to the intent
        intent.setAction(FileNotificationClickReceiver.class.getName());

        // Fixed request code 1 with FLAG_CANCEL_CURRENT replaces any earlier cancel intent, so the
        // Cancel button carries the entityId of the file being downloaded now.
        PendingIntent cancelIntent = PendingIntent.getBroadcast(this,
                1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder = NotificationHelper.createBuilder(FileDownloadService.this, "mywork.android.download")
                .setSmallIcon(android.R.drawable.stat_sys_download).setContentText(getString(R.string.DOWNLOADING))
                .setContentText(String.format("%s %s", getString(R.string.DOWNLOADING), mModel.getFilename()))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.CANCEL), cancelIntent)
                .setOngoing(true);
        // contentLength() is -1 when the response gives no length; the bar is then indeterminate.
        boolean indeterminate = mFileLength < 0;
        notificationBuilder.setProgress(100, 0, indeterminate);
        NotificationHelper.getNotificationManager(FileDownloadService.this).notify(notificationId, notificationBuilder
                .build());

    }

    /**
     * Objects.requireNonNull throws NullPointerException when no row has the id, for example after
     * a cancelled row was deleted.
     */
    private DownloadModel loadModel(int mModelId) {
        DownloadDao mDownloadDao = UtilsDataFactory.getInstance(this).getDownloadDao();
        return Objects.requireNonNull(mDownloadDao.findByEntityId(mModelId));
    }

    /**
     * Drains the queue oldest first, one download at a time; downloadFile moves the row off status
     * 0 (to 3, then 1, 2 or -1) both on success and on a caught failure, which lets the loop
     * advance. Once no status-0 row is left, the final notification replaces the progress
     * notification under the same id.
     */
    @WorkerThread
    private void processDownloadQueue() {
        DownloadDao mDownloadDao = UtilsDataFactory.getInstance(this).getDownloadDao();
        while (mDownloadDao.countByStatus(0) > 0) {
            downloadFile(mDownloadDao.findOldestByStatus(0));
        }
        Notification.Builder builder = NotificationHelper.createBuilder(this, "mywork.android.download")
                .setContentTitle(String.format("%s %s", getString(R.string.DOWNLOAD), getString(R.string.COMPLETE))).setSmallIcon(R.drawable.ic_notification_icon)
                .setAutoCancel(true);
        NotificationHelper.getNotificationManager(this).notify(notificationId, builder.build());

    }

    private synchronized void downloadFile(DownloadModel model) {
        String downLoadPath, urlString, fileName;
        int requestType;

        downLoadPath = model.getFilepath();
        // A stored filepath is used as the target folder; without one, rows with a postAction go
        // to the attachments directory and the rest to the storage directory.
        if (TextUtils.isEmpty(downLoadPath)) {
            if (!TextUtils.isEmpty(model.getPostAction())) {
                downLoadPath = FileManager.INSTANCE.getAttachmentsDirectory(this);
            } else {
                downLoadPath = FileManager.INSTANCE.getStorageDirectory(this);
            }
        }
        urlString = model.getSourceUrl();
        fileName = model.getFilename();
        requestType = model.getRequestType();
        OkHttpClient client = NetworkClient.INSTANCE.buildHttpClient(this, null);
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        // fromDb starts as the caller's row, so the catch block has an entityId even if the reload
        // below never runs.
        DownloadModel fromDb = model;
        try {
            URL url = new URL(urlString);
            Call call = null;
            if (requestType == 111 && !TextUtils.isEmpty(urlString)) {
                String[] urls = urlString.split("\\?");
                if (urls.length >= 2) {
                    String mUrl = new UrlUtils(this).getUrl(Urls.MY_WORK);
                    mUrl = mUrl.replace("MYWORK", "QCHECK");
                    Request.Builder request = new Request.Builder();
                    request.url(urls[0]);
                    request.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), urls[1]));
                    // Add standard headers
                    request.header("Referer", mUrl);
                    // The session auth token goes into two headers.
                    request.header("authToken", RSPSession.getInstance().getAuthToken());
                    request.header("X-valmeza-csrf-token-X", RSPSession.getInstance().getAuthToken());

                    // disables cache
                    CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                    cacheBuilder.noCache();
                    request.cacheControl(cacheBuilder.build());
                    call = client.newCall(request.build());
                }
            }
            // Every other request type, and a type-111 URL without '?', falls back to a plain GET
            // of the full URL.
            if (call == null) {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.get();
                call = client.newCall(requestBuilder.build());
            }

            // A name without a dot gets the extension read from the lowercased, space-free URL;
            // e.g. report with .../report.PDF becomes report.pdf.
            if (!fileName.contains(".")) {
                fileName += "." + MimeTypeMap.getFileExtensionFromUrl(url.toString().toLowerCase().replaceAll(" ", ""));
            }
            File directory = new File(downLoadPath);
            if (!directory.exists()) {
                // A folder that cannot be created fails the download, with this JSON-shaped text
                // as the message that ends up in statusDesc.
                if (!directory.mkdirs()) {
                    throw new Exception("{ \"errorDesc\":\"" + getString(R.string.FILE_WRITE_ERROR) + "\",\"errorCd\": \"1\"}");
                }
            }
            File outputFile = new File(directory, fileName);
            if (outputFile.exists()) {

                FileManager.INSTANCE.deleteFile(outputFile);
            }

            // Status 3 must be saved before streaming starts, because isDownloading checks for it
            // on every chunk and a Cancel tap changes it to 2.
            fromDb = loadModel(model.getEntityId());
            fromDb.setFilepath(outputFile.getAbsolutePath());
            fromDb.setStatus(3);
            saveModel(fromDb);

            // execute() blocks this worker thread; network errors throw and take the catch path.
            Response httpResponse = call.execute();

            // Any response code other than 200 fails the download, with the ART_ERROR text as the
            // message.
            if (httpResponse.code() != HttpURLConnection.HTTP_OK) {
                httpResponse.close();
                throw new Exception("{ \"errorDesc\":\"" + getString(R.string.ART_ERROR) + "\",\"errorCd\": \"1\"}");

            } else if (httpResponse.header("isError") != null && httpResponse.header("isError").equals("true")) {
                // A 200 response with the header isError set to true is also a failure; its body
                // becomes the stored message.
                String result = httpResponse.body().string();
                throw new Exception(result);

            } else {

                long mFileLength = httpResponse.body().contentLength();
                showCancelableNotification(fromDb, mFileLength);
                // download the file
                is = httpResponse.body().byteStream();
                fileOutputStream = new FileOutputStream(outputFile);

                // Reads in 2048-byte chunks; every chunk costs a status read from the database
                // and, below 100 %, a row write and a notification update.
                byte[] data = new byte[2048];
                int read;
                long total = 0;
                while ((read = is.read(data)) != -1) {
                    DownloadModel temp = loadModel(fromDb.getEntityId());
                    // Any status other than 3, e.g. the 2 set by the Cancel action, aborts with
                    // cause NOTVALID, which the catch block turns into status 2.
                    if (!isDownloading(temp)) {
                        throw new Exception("Model is not valid", new RuntimeException("NOTVALID"));
                    }
                    fileOutputStream.write(data, 0, read);
                    total += read;
                    // Integer percentage: 3000 of 8192 bytes gives 3000 * 100 / 8192 = 36.
                    int progress = (int) (total * 100 / mFileLength);
                    // The 100 % step runs once, after the loop.
                    if (progress < 100) {
                        updateNotification(progress, total, fromDb);
                    }
                }
                // Swaps the ongoing notification with its Cancel action for a plain one before the
                // completion step.
                showStartNotification(fromDb);
                updateNotification(100, fromDb.getProgress(), fromDb);
            }
        } catch (Exception e) {
            Logger.INSTANCE.logDebug(TAG, "***************** downloadFile :Exception ***************************");
            String message = e.getMessage();
            // Works on a fresh copy, so the filepath and status saved in the try block are kept.
            DownloadModel failedModel = loadModel(fromDb.getEntityId());
            // a download cancelled by the user is marked stopped, any other failure as error
            if (e.getCause() != null && "NOTVALID".equalsIgnoreCase(e.getCause().getMessage())) {
                failedModel.setStatus(2);
            } else {
                failedModel.setStatus(-1);
            }
            // The exception message becomes statusDesc, which the retry notification shows later.
            failedModel.setStatusDesc(message);
            saveModel(failedModel);
            updateNotification(-256, 0, failedModel);
            Logger.INSTANCE.logException(TAG, e);
        } finally {
            // Runs on the success, error and cancel paths alike; a close failure is only logged.
            try {
                if (is != null) {
                    is.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                Logger.INSTANCE.logException(TAG, e);
            }
        }
    }

    /**
     * Must run before startForeground, which builds the notification from notificationBuilder.
     */
    private void prepareForegroundNotification() {
        //Generate Notification View
        notificationBuilder = NotificationHelper.createBuilder(this, "mywork.android.download")
                .setContentTitle(getString(R.string.DOWNLOADING)).setContentText(getString(R.string.FILE_DOWNLOADING))
                .setTicker(getString(R.string.DOWNLOADING))
                .setSmallIcon(android.R.drawable.stat_sys_download);
    }

    // status 3 marks a download that is running
    private boolean isDownloading(DownloadModel model) {
        DownloadDao mDownloadDao = UtilsDataFactory.getInstance(this).getDownloadDao();
        // Reads the status fresh from the database on every call, so a change made by the
        // notification receiver shows up on the next chunk.
        int status = mDownloadDao.getStatusByEntityId(model.getEntityId());
        Logger.INSTANCE.logDebug(TAG, "*****************status: " + status + "***************************");
        return 3 == status;
    }

    /**
     * Writes the whole row from the given copy; synchronized on the service, the same lock that
     * downloadFile holds.
     */
    private synchronized void saveModel(DownloadModel model) {
        UtilsDataFactory.getInstance(this).getDownloadDao().update(model);
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time, so within one service
     * instance two queue passes never overlap.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();
            switch (action) {
                case ACTION_START:
                    Logger.INSTANCE.logDebug(TAG, "***************** createDownloadQueue ***************************");
                    processDownloadQueue();
                    break;
                case ACTION_CANCEL:
                    Logger.INSTANCE.logDebug(TAG, "***************** onHandleIntent :ACTION_CANCEL ***************************");
                    break;

            }
        }
    }

    /**
     * Runs on the main thread before super queues the intent for onHandleIntent, so the foreground
     * notification is posted before any download starts.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();
            switch (action) {
                case ACTION_START:
                    prepareForegroundNotification();
                    startForeground(notificationId, notificationBuilder.build());
                    break;

            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
