package com.valmeza.android.utils.threading;

/**
 * Work for {@link ThreadPool}: doInBackground runs on a pool thread with the given data, then
 * onPostExecute gets the data and the result, on the main thread when asked for.
 *
 * @param <R> the result
 * @param <D> the data handed to both steps
 */
public abstract class BackgroundTask<R, D> {

    final D data;
    /**
     * When false, onPostExecute runs on the pool thread right after doInBackground.
     */
    final boolean postOnMainThread;

    protected BackgroundTask(D data, boolean postOnMainThread) {
        this.data = data;
        this.postOnMainThread = postOnMainThread;
    }

    /**
     * An exception thrown here ends the task, and onPostExecute is not called.
     */
    protected abstract R doInBackground(D data);

    protected void onPostExecute(D data, R result) {
    }
}
