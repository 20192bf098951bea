package com.valmeza.android.utils.imagepicker.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes pictures small enough to attach: a picture wider or taller than 1280 pixels, or any
 * picture when asked to, is written again beside the original as a JPEG at most 1280 pixels on
 * its longer side.
 */
public final class ImageCompressor {

    private static final int MAX_SIDE = 1280;
    private static final ImageCompressor INSTANCE = new ImageCompressor();

    private ImageCompressor() {
    }

    public static ImageCompressor getInstance() {
        return INSTANCE;
    }

    /** The path of the picture to attach: the compressed copy, or the original when it is small enough. */
    public String compressImage(String path, boolean force) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the size. For a file that is not a decodable picture, outWidth and outHeight
        // stay at or below 0, and the check below rejects it.
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            throw new IOException("not a picture: " + path);
        }
        if (longer <= MAX_SIDE && !force) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size only while the decoded side would stay at least 1280. For
        // example, 5000 px gives sample 2 (2500 px), because sample 4 would give 1250 px.
        while (longer / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap picture = BitmapFactory.decodeFile(path, options);
        // Capped at 1, so a small picture that is forced keeps its size instead of being enlarged.
        // For example, 2500 px gives 0.512.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(picture.getWidth(), picture.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale), Math.round(picture.getHeight() * scale), true);
        File source = new File(path);
        // Only the last extension is dropped: "a.b.png" becomes "a.b". An earlier copy with the
        // same name is overwritten.
        String name = source.getName().replaceFirst("\\.[^.]*$", "");
        File copy = new File(source.getParentFile(), name + "_compressed.jpg");
        try (OutputStream out = new FileOutputStream(copy)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return copy.getAbsolutePath();
    }
}
