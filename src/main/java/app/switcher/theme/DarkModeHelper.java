package app.switcher.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebSettings;

/**
 * Helper class to enable dark mode in WebViews,
 * but only if the OS supports Force Dark.
 */
public class DarkModeHelper {

    /**
     * Enables theme-aware coloring for the WebView, but only if
     * the OS supports it.  Otherwise does nothing.
     *
     * @param context a context whose configuration gives the night mode
     * @param ws      the current WebSettings object
     */
    public static void applyForceDark(Context context, WebSettings ws) {
        // Force Dark exists only from Q on; below that this method is a no-op
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Masking keeps only the night bits of uiMode, so other bits such as the UI type never
            // affect the comparison.
            int currentNightMode = context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;

            // Anything other than night mode yes turns Force Dark off
            if (currentNightMode != Configuration.UI_MODE_NIGHT_YES) {
                ws.setForceDark(WebSettings.FORCE_DARK_OFF);
            } else {
                // Reached only when the configuration reports night mode yes; an undefined night
                // mode falls into the off branch above.
                ws.setForceDark(WebSettings.FORCE_DARK_ON);
            }
        }
    } // applyForceDark()

} // EOC
