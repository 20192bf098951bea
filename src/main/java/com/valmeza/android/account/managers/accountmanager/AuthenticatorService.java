/*
 * Android bound service that hands the system the binder of a new MyWorkAccountAuthenticator on
 * every onBind call.
 */
package com.valmeza.android.account.managers.accountmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class AuthenticatorService extends Service {

    @Override
    public @Nullable IBinder onBind(Intent intent) {
        return new MyWorkAccountAuthenticator(this).getIBinder();
    }
}
