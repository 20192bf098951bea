/*
 * Checks whether a URL answers by posting an empty body to it on AsyncTask's thread pool. It
 * reports true only for HTTP status 200. run starts the task, doInBackground builds a no-cache
 * POST and executes it with the OkHttp client from RflxSsoNetworkAdapter, and onPostExecute hands
 * the result to OnPingUrlListener on the main thread. Any exception, such as a malformed URL or a
 * network failure, gives false.
 */
package com.valmeza.android.account.managers.qrcodeproject.workers;

import android.content.Context;
import android.os.AsyncTask;

import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter;

import java.net.URL;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PingUrlTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private String url;
    private OnPingUrlListener onPingUrlListener;


    public PingUrlTask(Context context, String url, OnPingUrlListener onPingUrlListener) {
        this.context = context;
        this.url = url;
        this.onPingUrlListener = onPingUrlListener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            URL url = new URL(this.url);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/raw"), "");
            builder.post(requestBody);

            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.noCache();
            builder.cacheControl(cacheBuilder.build());
            Request request = builder.build();
            RflxSsoNetworkAdapter client = new RflxSsoNetworkAdapter();
            // try-with-resources closes the response so its connection is released. Any code other
            // than 200, for example 201 or 204, counts as unavailable.
            try (okhttp3.Response response = client.getNetworkClient(context, null).newCall(request).execute()) {
                return response.code() == 200;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public void run() {
        // THREAD_POOL_EXECUTOR lets several pings run at the same time instead of waiting in line
        // on the default serial executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPostExecute(Boolean isUrlAvailable) {
        super.onPostExecute(isUrlAvailable);
        onPingUrlListener.onPingUrl(isUrlAvailable);
    }

    public interface OnPingUrlListener {
        void onPingUrl(boolean isUrlAvailable);
    }
}
