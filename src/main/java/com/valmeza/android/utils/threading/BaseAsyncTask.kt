package com.valmeza.android.utils.threading

import android.os.AsyncTask

/** The base of the app's background tasks. */
@Suppress("DEPRECATION")
abstract class BaseAsyncTask<P, Pr, R> : AsyncTask<P, Pr, R>()
