package app.ui.util;

import app.res.drawable.LayoutRes;
import app.logging.Logger;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips all files in a directory recursively on a background thread,
 * showing a progress dialog meanwhile.
 */
public final class DirectoryZipper {

    /**
     * Created in showDialog and set back to null once dismissed, so each run builds a new dialog.
     */
    private Dialog progressDialog;
    private ZipCallback callback;
    /**
     * The paths of the current run; zipDirectory clears them first.
     */
    private ArrayList<String> filePaths = new ArrayList<String>();

    public DirectoryZipper(ZipCallback callback) {
        this.callback = callback;
    }

    /**
     * Get a List of all files in a directory and its sub directories recursively
     *
     * @param directory The directory whose file paths should be listed.
     */
    private void collectFiles(File directory) throws IOException {
        // listFiles returns null for an unreadable path or a non-directory, which fails the zip.
        File[] files = directory.listFiles();
        if (files == null) throw new IOException("cannot list " + directory);
        for (File file : files) {
            if (file.isFile()) {
                this.filePaths.add(file.getAbsolutePath());
            } else {
                // Anything that is not a plain file is taken as a directory and walked.
                this.collectFiles(file);
            }
        }
    }

    /**
     * Zips a directory recursively
     *
     * @param directoryToZip The directory to be zipped recursively
     * @return false if an IOException occurred
     */
    private boolean zipDirectory(File directoryToZip, String zipDirName) {

        try {

            // An IOException from here on returns false, but any streams already opened are left
            // unclosed.
            this.filePaths.clear();
            this.collectFiles(directoryToZip);
            FileOutputStream fout = new FileOutputStream(zipDirName);
            ZipOutputStream zout = new ZipOutputStream(fout);

            for (String filePath : filePaths) {
                System.out.println("Zipping " + filePath);
                // The entry name is the path relative to the source directory; the +1 drops the
                // separator, so "/a/b" plus "/a/b/c.txt" gives "c.txt".
                ZipEntry zipEntry = new ZipEntry(filePath.substring(directoryToZip.getAbsolutePath().length() + 1, filePath.length()));
                zout.putNextEntry(zipEntry);
                FileInputStream fin = new FileInputStream(filePath);

                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of file, which ends the loop.
                while ((length = fin.read(buffer)) > 0) {
                    zout.write(buffer, 0, length);
                }
                // Each entry is closed before the next putNextEntry.
                zout.closeEntry();

                fin.close();

            }
            // Closing zout writes the zip's central directory; without it the archive is
            // unreadable.
            zout.close();
            fout.close();

        } catch (IOException e) {
            Logger.INSTANCE.logError("ZipFilesUtils", "zipDirectory: " + e.getMessage());
            return false;
        }
        return true;

    }

    public void dismissDialog() {

        // Exceptions are logged and not rethrown, so a failed dismiss never reaches the caller.
        try {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

        } catch (Exception e) {
            Logger.INSTANCE.logError("ZipFilesUtils", "zipDirectory: " + e.getMessage());
        }

    }

    public void showDialog(Context context) {

        // A failed show is logged only; the zip task still runs.
        try {

            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(LayoutRes.zip_progress_dialog);
            // Not cancelable, so the user cannot dismiss it while the zip is being written.
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

        } catch (Exception e) {
            Logger.INSTANCE.logError("ZipFilesUtils", "zipDirectory: " + e.getMessage());
        }

    }

    /**
     * Zip a directory asynchronously using AsyncTask
     *
     * @param sourceDirectory The source folder path
     * @param outputZipFile   The output zip file path
     */
    @SuppressLint("StaticFieldLeak")
    public void zipDirectoryAsync(String sourceDirectory, String outputZipFile, Context context) {
        // Runs on the thread pool executor, so it is not queued behind other AsyncTasks on the
        // serial executor.
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                return zipDirectory(new File(params[0]), params[1]);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // The callback fires only when zipping succeeded.
                dismissDialog();
                if (aBoolean) callback.onZipComplete();
            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the main thread before doInBackground, so the dialog is
                // showing before zipping starts.
                showDialog(context);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sourceDirectory, outputZipFile
        );
    }

    public interface ZipCallback {
        void onZipComplete();
    }

}
