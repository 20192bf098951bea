/*
 * Declares int constants inside an annotation type with SOURCE retention. The compiler drops any
 * use of the annotation itself, while the constants can still serve as compile-time values. One
 * group numbers schemes from 1 to 13, and the other builds keys by ORing single-bit shifts
 * together.
 */
package com.valmeza.android.account.managers.urls;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Urls {
    /**
     * Scheme numbers 1 to 13 are all below 256, while every bit-built value below includes a bit
     * of at least 1 << 8. The two groups therefore never share a value.
     */
    int MYWORK_SCHEME = 1;
    int QDOCS_SCHEME = 2;
    int QNOTE_SCHEME = 3;
    int QCHAT_SCHEME = 4;
    int QCHECK_SCHEME = 5;
    int VM_SCHEME = 6;
    int ESS_SCHEME = 7;
    int RWS_SCHEME = 8;
    int KUDOS_SCHEME = 9;
    int CLOCK_SCHEME = 10;
    int PINBOARD_SCHEME = 11;
    int QAUDIT_SCHEME = 12;
    int QFORMS_SCHEME = 13;
    /**
     * The shifts combine into plain ints. For example, 1 << 9 is 512, and Q_NOTE, 1 << 10 | 1 <<
     * 8, is 1024 + 256 = 1280. Before adding a key, work out its sum and compare it with the
     * existing values so no value is reused.
     */
    int MY_WORK = 1 << 9;
    int KERNEL = 1 << 8;
    int Q_NOTE = 1 << 10 | 1 << 8;
    int DOCS = 1 << 10;
    int RTM = 1 << 9 | 1 << 8;
    int Q_CHAT = 1 << 10 | 1 << 9;
    int QFILL = 1 << 11 | 1 << 10 | 1 << 8;
    int STORE_WALK = 1 << 11 | 1 << 10 | 1 << 9 | 1 << 8;
    int QPICK = 1 << 11 | 1 << 10 | 1 << 9;
    int QCHECK = 1 << 12 | 1 << 9;
    int VM = 1 << 12 | 1 << 8;
    int FORM = 1 << 12;
    int MWSWA = 1 << 12 | 1 << 9 | 1 << 8;
    int PINBOARD = 1 << 12 | 1 << 10 | 1 << 9 | 1 << 8;
    int KUDOS = 1 << 12 | 1 << 10 | 1 << 8;
    int QAUDIT = 1 << 12 | 1 << 11;
    int REGISTRATION_KEY = 1 << 11 | 1 << 9 | 1 << 8;
    int DOMAIN_LIST = 1 << 11 | 1 << 9;
    int DOMAIN_KEY = 1 << 11 | 1 << 8;
    int CLOCK = 1 << 12 | 1 << 10 | 1 << 9;
    int ESS = 1 << 10 | 1 << 9 | 1 << 8;
    int MGR = 1 << 11;
    int DAS_KEY = 1 << 13 | 1 << 12;
    int DOMAIN_LIST_FROM_DAS = 1 << 29 | 1 << 28 | 1 << 26;
    int LANGUAGE_LIST = 1 << 14 | 1 << 13 | 1 << 11;
    int MGR_EXIST = 1 << 26 | 1 << 24 | 1 << 23 | 1 << 22;
    int ESS_EXIST = 1 << 27 | 1 << 26;
    int QFORMS = 1 << 12 | 1 << 11 | 1 << 8;
    int RAR = 1 << 12 | 1 << 11 | 1 << 9;
    int SHOW_SCAN_CODE = 1 << 22 | 1 << 19 | 1 << 18;
    int SHOW_EMAIL_LOG = 1 << 15 | 1 << 14 | 1 << 13;
    int PROXY_URL = 1 << 19;
    int PROXY_PORT = 1 << 20 | 1 << 16;
    int ENABLE_PROXY = 1 << 21 | 1 << 18;
    int SELECTED_LANGUAGE = 1 << 17 | 1 << 16 | 1 << 15 | 1 << 14;
    int SHOW_BIO_METRIC_LOGIN = 1 << 24 | 1 << 22 | 1 << 21;
    int SHOW_CLEAR_DATA = 1 << 28 | 1 << 27 | 1 << 24;
    int CHROME_TAB_LOGIN_ENABLED = 1 << 23 | 1 << 21;
    int CHROME_TAB_AUTHTOKEN = 1 << 24 | 1 << 22 | 1 << 20;
    /**
     * The highest bit used is 1 << 30, just below the int sign bit, so this value and every other
     * value stay positive.
     */
    int EMAIL_ADDRESS = 1 << 30 | 1 << 29 | 1 << 27 | 1 << 26;
}
