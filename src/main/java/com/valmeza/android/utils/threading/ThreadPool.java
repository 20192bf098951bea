/*
 * Runs BackgroundTask work on one shared cached thread pool, then hands each result to
 * onPostExecute either on the same pool thread or posted to the main thread.
 */
package com.valmeza.android.utils.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's pool of background threads.
 */
public final class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    /**
     * A cached pool makes threads as tasks arrive and reuses idle ones, so the thread count is not
     * bounded.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public <R, D> void execute(final BackgroundTask<R, D> task) {
        executor.execute(() -> {
            final R result = task.doInBackground(task.data);
            if (task.postOnMainThread) {
                mainHandler.post(() -> task.onPostExecute(task.data, result));
            } else {
                task.onPostExecute(task.data, result);
            }
        });
    }
}
