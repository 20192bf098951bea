/*
 * Declares hooks for a device-registration step: onPreExecute, getContext, and onPostExecute,
 * which receives the QRResultModel and whether the device is registered.
 */
package com.valmeza.android.account.managers.qrcodeproject.workers;

import android.content.Context;

import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel;

public interface DeviceRegisterCallBack {

    void onPostExecute(QRResultModel result, boolean isDeviceRegistered);
    Context getContext();
    void onPreExecute();
}
