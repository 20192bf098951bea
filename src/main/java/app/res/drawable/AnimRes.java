package app.res.drawable;

import com.valmeza.android.qcheck.R;

/**
 * Anim resource ids this module reads, taken from the generated R.
 */
public final class AnimRes {
    /**
     * R must contain an anim resource named rfxutils_shake, or this does not compile.
     */
    public static final int rfxutils_shake = R.anim.rfxutils_shake;
}
