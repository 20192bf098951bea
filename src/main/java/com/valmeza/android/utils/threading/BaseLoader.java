package com.valmeza.android.utils.threading;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Work that runs on a pool thread once started and hands its outcome to a listener on the main
 * thread.
 */
public abstract class BaseLoader<T> {

    private final LoaderListener<T> listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is not kept.
     */
    protected BaseLoader(Context context, LoaderListener<T> listener) {
        this.listener = listener;
    }

    public void start() {
        // Running onPostExecute off the main thread is enough here, since it does nothing.
        // Outcomes reach the listener only through deliverResult and deliverError.
        ThreadPool.getInstance().execute(new BackgroundTask<Void, Void>(null, false) {
            @Override
            protected Void doInBackground(Void data) {
                BaseLoader.this.doInBackground();
                return null;
            }
        });
    }

    protected abstract void doInBackground();

    protected void deliverResult(T result) {
        // Posted to the main thread, so the listener runs there even when called from the pool
        // thread.
        mainHandler.post(() -> listener.onResult(result));
    }

    protected void deliverError(String message) {
        mainHandler.post(() -> listener.onError(message));
    }
}
