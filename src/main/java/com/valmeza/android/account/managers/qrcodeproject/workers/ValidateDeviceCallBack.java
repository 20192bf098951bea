/*
 * Declares hooks for device validation, with a progress flag before the work and a success flag
 * after it.
 */
package com.valmeza.android.account.managers.qrcodeproject.workers;

import android.content.Context;

public interface ValidateDeviceCallBack {
    void onPostExecute(boolean isDeviceValidationSuccess);
    Context getContext();
    void onPreExecute(boolean showProgress);
}
