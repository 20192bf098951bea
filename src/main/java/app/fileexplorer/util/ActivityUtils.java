package app.fileexplorer.util;

import app.res.drawable.BoolRes;
import app.res.drawable.ColorRes;

import android.net.Uri;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Map;

/**
 * Static methods for assisting with {@link Activity} and {@link Context} operations.
 */
public class ActivityUtils {
    /**
     * Attempts to find an {@link Activity} within the given {@link Context}.
     * Returns the found Activity or <code>null</code>.
     */
    @Nullable
    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers recursively until an Activity is reached; a wrapper chain
        // that ends in a non-Activity base (such as the application context) yields null.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * XOR flips the light-status-bar flag, so calling this twice restores the previous icon style;
     * the header color is applied on every call regardless of the resulting state. Does nothing
     * below API 23.
     */
    public static void toggleLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int newSystemUiFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
            newSystemUiFlags ^= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(newSystemUiFlags);
            activity.getWindow().setStatusBarColor(activity.getColor(ColorRes.HEADER_COLOR));

        }
    }


    /**
     * Interface representing the callback for an operation that needs access to an {@link Activity}.
     * Implementations of this interface will receive a reference to the found {@link Activity} as a parameter.
     */
    public interface ActivityCallback {
        void onActivity(Activity activity);
    }

    /**
     * Runs the callback only when an Activity can be found behind the context; otherwise the
     * callback is silently skipped.
     */
    public static void runOnActivity(Context context, ActivityCallback callback) {
        Activity activity = findActivity(context);
        if (activity != null) {
            callback.onActivity(activity);
        }
    }


    /**
     * Check if the given service is currently running.
     *
     * @param context      this {@link Context} object.
     * @param serviceClass the class of the {@link android.app.Service} in question.
     * @return <code>true</code> if the service in question is running, <code>false</code> if not.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (manager != null) {
            // Integer.MAX_VALUE asks for every running service so none is missed; matching is by
            // fully qualified class name only, not by package.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check the status of the given permission.
     * If the permission is granted, return <code>true</code>.
     * If the permission is not granted, a permission request will be sent to the device and this method will return <code>false</code>.
     *
     * @param permission the permission to check clearance for.
     * @return <code>true</code> if permission granted, <code>false</code> if not.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean checkOrRequestPermission(final Context context, final String permission) {
        // Returns the current grant state only; when not granted, the request is fired
        // asynchronously and the result arrives later in the Activity, so callers see false even
        // if the user then grants it.
        boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            //Try to get the permission
            runOnActivity(context, new ActivityCallback() {
                @Override
                public void onActivity(Activity activity) {
                    // 52 is the request code that the Activity's permission-result handler
                    // receives; a context with no Activity behind it sends no request at all.
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, 52);
                }
            });
        }
        return granted;
    }


    /**
     * Unlike toggleLightStatusBar this only sets the flag, so repeated calls are idempotent.
     */
    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int newSystemUiFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
            newSystemUiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(newSystemUiFlags);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        }
    }


    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(BoolRes.isTablet);
    }

    @NonNull
    public String toQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            sb.append(Uri.encode(param.getKey())).append("=")
                    .append(Uri.encode(param.getValue())).append("&");
        }
        String result = sb.toString();

        // Drops the trailing '&'; an empty map yields an empty string rather than failing on
        // substring.
        return result.isEmpty() ? result : result.substring(0, result.length() - 1);

    }

}
