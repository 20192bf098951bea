package com.valmeza.android.account.managers.derivative;

import com.valmeza.android.account.managers.models.login.ValidateResp;

/**
 * The app's own task that runs once the session is valid.
 */
public interface LoginTaskInterface {

    /**
     * Returns a LoginTaskInterface, so the response can be set and the task run in one chained
     * call.
     */
    LoginTaskInterface setValidateResp(ValidateResp validateResp);

    void executeOnExecutor(String... params);
}
