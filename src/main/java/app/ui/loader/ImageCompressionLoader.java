package app.ui.loader;

import app.attachments.files.FileManager;
import app.logging.Logger;

import android.content.Context;

import com.valmeza.android.utils.imagepicker.editor.ImageCompressor;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Copies the picked images into the attachments directory and passes them through the image compressor.
 */
public class ImageCompressionLoader extends BaseLoader<ArrayList<String>> {

    private ArrayList<String> paths;
    private Context context;
    /**
     * Always false here; it is passed to the compressor on every call.
     */
    private boolean compress;

    public ImageCompressionLoader(Context context, ArrayList<String> paths, LoaderListener<ArrayList<String>> listener) {
        super(context, listener);
        this.paths = paths;
        this.context = context;
        this.compress = false;
    }

    /**
     * Results keep the order of the input paths, and the list has one entry per input path.
     */
    @Override
    protected void doInBackground() {

        try {
            ArrayList<String> attachments = new ArrayList<>();
            // A failed mkdirs is only logged; the copy that follows then fails and reports the
            // error for the whole batch.
            final File ImgDirectory = new File(FileManager.INSTANCE.getAttachmentsDirectory(context));
            if (!ImgDirectory.exists()) {
                if (!ImgDirectory.mkdirs()) {
                    Logger.INSTANCE.logDebug("File Creation", "Error while creating File");
                }
            }
            if (paths.size() > 0) {
                for (int i = 0; i < paths.size(); i++) {
                    File imgFile = new File(paths.get(i));
                    String filName = imgFile.getName();
                    File destFile = new File(ImgDirectory, filName);
                    // A file from another folder whose name is taken already gets a name of its
                    // own, so that it does not overwrite the other.
                    if (!imgFile.getPath().equals(destFile.getPath()) && destFile.exists()) {
                        filName = System.nanoTime() + "_" + filName;
                        destFile = new File(ImgDirectory, filName);
                    }
                    // If the file is in different folder then copy the file in the
                    // target folder
                    if (!imgFile.getPath().equals(destFile.getPath())) {
                        FileManager.INSTANCE.copyFile(imgFile, ImgDirectory, filName);
                        imgFile = destFile;
                    }
                    try {
                        String attachFile = ImageCompressor.getInstance().compressImage(imgFile.getAbsolutePath(), compress);
                        attachments.add(attachFile);
                    } catch (Exception e) {
                        Logger.INSTANCE.logException("ImageCompressionLoader", e);
                        attachments.add(imgFile.getAbsolutePath());
                    }
                }
            }
            deliverResult(attachments);
        } catch (Exception e) {
            deliverError("");
        }

    }
}
