package com.valmeza.android.account.managers.derivative;

import android.app.Activity;

/**
 * The screen that hosts a sign-in, as the login presenter drives it.
 */
public interface LoginView {

    Activity getActivityView();

    LoginTaskInterface getLoginTask();

    void showProgress();

    void hideProgress();

    void showNativeLogin();
}
