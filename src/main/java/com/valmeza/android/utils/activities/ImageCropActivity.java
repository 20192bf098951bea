/*
 * Lets the user crop one image file in place. start launches it with the file path and request
 * code 69. onCreate turns the path into a URI and an extension. loadImage decodes a downsampled,
 * EXIF-rotated bitmap into the crop view, and setupListeners wires the toolbar and the done
 * button. Pressing done points the output at the source file itself, compresses the cropped bitmap
 * over it as JPEG or PNG by extension, returns both paths and finishes.
 */
package com.valmeza.android.utils.activities;

import app.res.drawable.DrawableId;
import app.res.drawable.IdRes;
import app.res.drawable.LayoutRes;
import app.common.android.lib.StringRes;
import app.attachments.files.FileManager;
import app.common.android.lib.io.util.IoUtils;
import app.logging.Logger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.MimeTypeMap;

import androidx.appcompat.widget.Toolbar;

import com.isseiaoki.simplecropview.CropImageView;
import com.valmeza.android.utils.base.BaseActivity;
import com.valmeza.android.utils.views.RSPImageButton;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCropActivity extends BaseActivity {

    private static final String EXTRA_PATH = "extraPath";
    private String fileExtension;
    private final Handler handler = new Handler();
    private RSPImageButton doneButton;
    private CropImageView cropImageView;
    private Uri sourceUri;
    private Uri outputUri;
    private String outputActualPath;
    private Toolbar toolbar;

    /**
     * Decodes only the bounds, then doubles the sample size until both sides fit the maximum.
     * Example: 6000 by 4000 with a limit of 4096 fails at 1, then gives 3000 by 2000 at 2, so 2 is
     * returned.
     */
    private int calculateSampleSize(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream stream = null;
        try {
            stream = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(stream, null, options);
        } finally {
            IoUtils.closeQuietly(stream);
        }
        int maxSize = getMaxBitmapSize();
        int inSampleSize = 1;
        while (true) {
            if (options.outHeight / inSampleSize > maxSize || options.outWidth / inSampleSize > maxSize) {
                inSampleSize <<= 1;
            } else {
                return inSampleSize;
            }
        }
    }

    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivityForResult(intent, 69);
    }

    private void saveBitmap(final Bitmap bitmap) {
        // A picture that failed to load gives no cropped bitmap, and then no result.
        if (outputUri != null && bitmap != null) {
            OutputStream outputStream = null;
            try {
                // Mode wt truncates the file first, so a smaller crop leaves no old bytes behind.
                outputStream = getContentResolver().openOutputStream(outputUri, "wt");
                if (outputStream != null) {
                    // Extensions jpeg or jpg get JPEG and every other extension gets PNG, where
                    // the quality of 100 has no effect.
                    bitmap.compress("jpeg".equals(fileExtension.toLowerCase())
                            || "jpg".equals(fileExtension.toLowerCase()) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG,
                            100, outputStream);
                }
            } catch (IOException exception) {
                Logger.INSTANCE.logException("ImageCropActivity", exception);
            } finally {
                IoUtils.closeQuietly(outputStream);
            }

            Intent intent = new Intent();
            intent.putExtra("OUTPUT_ACTUAL_PATH", outputActualPath);
            intent.putExtra("outputPath", outputUri.getPath());
            setResult(Activity.RESULT_OK, intent);
        }
        // Recycling is posted to the handler so it runs after the current work on the main thread.
        if (bitmap != null) handler.post(() -> bitmap.recycle());
        finish();
    }

    private int getMaxBitmapSize() {
        int maxTextureSize = queryGlMaxTextureSize();
        // A zero from the GL query falls back to 2048; otherwise the size is capped, so a reported
        // 8192 gives 4096.
        if (maxTextureSize == 0) {
            return 2048;
        }
        return Math.min(maxTextureSize, 4096);
    }

    private int queryGlMaxTextureSize() {
        int[] maxSize = new int[1];
        // 3379 is GL_MAX_TEXTURE_SIZE
        GLES10.glGetIntegerv(3379, maxSize, 0);
        return maxSize[0];
    }

    public Matrix createRotationMatrix(Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        // Rotates about the bitmap centre by moving the centre to the origin, rotating, then
        // moving it back; a null bitmap or zero rotation gives the identity matrix. Half sizes use
        // integer division, so a width of 101 centres at 50.
        if (bitmap != null && rotation != 0) {
            matrix.preTranslate((float) (-(bitmap.getWidth() / 2)), (float) (-(bitmap.getHeight() / 2)));
            matrix.postRotate((float) rotation);
            matrix.postTranslate((float) (bitmap.getWidth() / 2), (float) (bitmap.getHeight() / 2));
        }
        return matrix;
    }

    public void loadImage() {
        toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(DrawableId.mw_ic_back);
        doneButton = (RSPImageButton) findViewById(IdRes.done_text);
        cropImageView = (CropImageView) findViewById(IdRes.cropImageView);
        cropImageView.setHandleSizeInDp(10);
        // EXIF orientation is read from the source so that a photo stored sideways is shown
        // upright.
        int exifRotation = IoUtils.getOrientation(this, getContentResolver(), sourceUri);
        int normalizeRotation = IoUtils.normalizeRotation(exifRotation);
        InputStream stream = null;
        try {
            // The file is opened twice: once in calculateSampleSize for the bounds only, and again
            // here for the real decode.
            int sampleSize = calculateSampleSize(sourceUri);
            stream = getContentResolver().openInputStream(sourceUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            if (bitmap != null) {
                // createBitmap with the matrix yields a rotated copy; a 90 degree turn swaps width
                // and height.
                Matrix matrix = createRotationMatrix(bitmap, normalizeRotation % 360);
                cropImageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
            }
        } catch (IOException ex) {
            Logger.INSTANCE.logException("ImageCropActivity", ex);
        } catch (OutOfMemoryError ex) {
            Logger.INSTANCE.logError("ImageCropActivity", ex.getMessage());
        } finally {
            IoUtils.closeQuietly(stream);
        }
    }

    public void setupListeners() {
        toolbar.setNavigationOnClickListener(v -> ImageCropActivity.this.finish());
        doneButton.setOnClickListener(v -> {
            // Indeterminate and not cancelable, so the user cannot back out during the save.
            ProgressDialog.show(ImageCropActivity.this, null, getString(StringRes.SAVING),
                    true, false);

            // Output goes to the source file itself, so the crop overwrites the original, and
            // OUTPUT_ACTUAL_PATH carries that same path.
            File sourceFile = new File(sourceUri.getPath());
            outputActualPath = sourceFile.getPath();
            outputUri = FileManager.INSTANCE.toUri(sourceFile);
            saveBitmap(cropImageView.getCroppedBitmap());
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.rfxutils_activity_image_crop);
        String fileName = getIntent().getStringExtra(EXTRA_PATH);
        File sourceFile = new File(fileName);
        sourceUri = FileManager.INSTANCE.toUri(sourceFile);

        // Lowercasing the path means the jpg/jpeg test in saveBitmap sees a lowercase extension;
        // spaces are removed before the extension is extracted.
        fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileName.toLowerCase().replaceAll(" ", ""));
        loadImage();
        setupListeners();
    }
}
