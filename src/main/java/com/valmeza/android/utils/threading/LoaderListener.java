package com.valmeza.android.utils.threading;

/** Hears the outcome of a {@link BaseLoader}, on the main thread. */
public interface LoaderListener<T> {

    void onResult(T result);

    /**
     * Called only when the loader's work calls deliverError.
     */
    void onError(String message);
}
