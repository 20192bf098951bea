package app.common.android.lib.io.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.Closeable;
import java.io.InputStream;

/**
 * Stream and image-file helpers.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Swallows any Exception from close and accepts null, so it can sit in a finally block without
     * hiding the first error.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** The rotation in degrees the image's EXIF data asks for, 0 when it has none. */
    public static int getOrientation(Context context, ContentResolver resolver, Uri uri) {
        InputStream stream = null;
        try {
            // A missing file, an unreadable stream or an EXIF parse failure all end in the catch
            // below, giving 0.
            stream = resolver.openInputStream(uri);
            return new ExifInterface(stream).getRotationDegrees();
        } catch (Exception e) {
            return 0;
        } finally {
            closeQuietly(stream);
        }
    }

    /** A rotation as a quarter turn from 0 to 270. */
    public static int normalizeRotation(int degrees) {
        // Rounds to the nearest quarter turn. Java % keeps the sign of the dividend, so negatives
        // are folded up. 45 gives 90, -45 gives 0 (round of -0.5 is 0), -90 gives 270, 400 gives
        // 0.
        return ((Math.round(degrees / 90f) * 90) % 360 + 360) % 360;
    }
}
