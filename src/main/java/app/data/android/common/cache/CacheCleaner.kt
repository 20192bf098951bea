package app.data.android.common.cache

import android.content.Context

/** Empties the app's cache folder. */
class CacheCleaner {

    fun clear(context: Context) {
        // listFiles is null if the folder is missing or unreadable, and then nothing happens.
        // Failed deletes are ignored, and the cache folder itself is kept.
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
