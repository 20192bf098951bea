/*
 * Integer codes shared by login presenter code, spaced by 16 from 16 to 112.
 */
package com.valmeza.android.account.managers.logins;

public interface RflxLoginPresenterConstant {
    int SETTING_VIEW_REQUEST=16;
    int LOGIN_VIEW_REQUEST=32;
    int URL_VIEW_REQUEST=48;
    int AUTH_TOKEN_EXIST=64;
    int FORBIDDEN_ACCESS=80;
    int QR_REG_CHANGED=96;
    int SSO_ACCOUNT_TYPE=112;
}
