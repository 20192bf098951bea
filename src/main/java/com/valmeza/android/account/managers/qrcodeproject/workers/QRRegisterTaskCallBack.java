/*
 * Declares hooks for a QR registration step: onPreExecute, getContext, and onPostExecute, which
 * receives the QRResultModel.
 */
package com.valmeza.android.account.managers.qrcodeproject.workers;

import android.content.Context;

import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel;

public interface QRRegisterTaskCallBack {
    void onPostExecute(QRResultModel result);
    Context getContext();
    void onPreExecute();
}
