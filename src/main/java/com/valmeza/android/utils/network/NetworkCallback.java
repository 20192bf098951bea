/*
 * Adapts Retrofit's String callback into hooks for subclasses. Successful replies go to
 * handleResponse, which by default passes the body on to handleSuccess, while HTTP error statuses
 * and transport failures go to handleError.
 */
package com.valmeza.android.utils.network;

import app.res.drawable.StringRes;
import app.logging.Logger;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valmeza.android.utils.network.networkmanagers.NetworkStatusChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class NetworkCallback implements Callback<String> {

    private Context context;

    protected NetworkCallback(Context context) {
        this.context = context;
    }

    public void handleSuccess(String response) {
        Logger.INSTANCE.logDebug("", "");
    }

    public void handleResponse(String response, Response<String> receivedResponse) {
        handleSuccess(response);

    }

    public abstract void handleError(String error, boolean isNetworkError);

    @Override
    public void onFailure(Call<String> call, @NonNull Throwable t) {
        NetworkStatusChecker statusChecker = new NetworkStatusChecker();
        // A failure while offline reports the localized no-network text with isNetworkError true;
        // any other failure reports an empty message with false.
        if (!statusChecker.isNetworkAvailable(context)) {
            handleError(context.getString(StringRes.NETWORK_NOT_AVAI), true);
        } else
            handleError("", false);
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        String responseStr = "";
        if (response.isSuccessful()) {
            // A successful reply with no body is still passed on, as an empty string.
            if (response.body() != null) {
                responseStr = response.body().toString();
            }
        } else {
            // An error status, such as 401 or 500, is an error, not an empty success.
            handleError("", false);
            return;
        }
        handleResponse(responseStr, response);
    }
}
