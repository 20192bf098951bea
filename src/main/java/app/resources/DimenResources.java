package app.resources;

import com.valmeza.android.qcheck.R;

/**
 * Dimen resource ids this module reads, taken from the generated R.
 */
public final class DimenResources {
    /**
     * A dimen id. Resources.getDimensionPixelSize turns it into pixels for the current screen.
     */
    public static final int account_def_margin = R.dimen.account_def_margin;
}
