/*
 * Int positions for three tabs, held in an annotation type that SOURCE retention drops after
 * compilation.
 */
package com.valmeza.android.qcheck.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface QCheckTabHeader {
    public static final int MORE = 2;
    public static final int PINBOARD = 0;
    public static final int QSURVEY = 1;
}
