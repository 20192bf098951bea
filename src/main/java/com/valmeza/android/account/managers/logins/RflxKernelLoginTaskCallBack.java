/*
 * Callback for a kernel login task: supplies a Context, hears before the task runs, and receives a
 * possibly null validation response.
 */
package com.valmeza.android.account.managers.logins;

import android.content.Context;

import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.models.login.ValidateResp;

public interface RflxKernelLoginTaskCallBack {
    Context getContext();

    void onPreExecute();

    void onPostExecute(@Nullable ValidateResp validateResp);
}
