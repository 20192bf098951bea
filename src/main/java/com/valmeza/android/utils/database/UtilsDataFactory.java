/*
 * Holds the single Room database of downloads and cached strings, built once on first request and
 * shared by every caller, and hands out its DAOs under several names.
 */
package com.valmeza.android.utils.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.valmeza.android.utils.database.dao.DownloadDao;
import com.valmeza.android.utils.database.dao.StringCacheDao;
import com.valmeza.android.utils.filemanager.download.DownloadModel;
import com.valmeza.android.utils.stringcache.data.StringCacheEntry;

/**
 * The app's database: downloads and cached server strings. Room finds its implementation,
 * {@code UtilsDataFactory_Impl}, beside it.
 */
@Database(entities = {DownloadModel.class, StringCacheEntry.class}, version = 1, exportSchema = false)
public abstract class UtilsDataFactory extends RoomDatabase {

    private static UtilsDataFactory instance;

    // Synchronized so two threads asking at once build only one database; the application context
    // keeps the instance from holding an activity, and main-thread queries are allowed, so DAO
    // calls need no background thread.
    public static synchronized UtilsDataFactory getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), UtilsDataFactory.class, "utils_data.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract DownloadDao getDownloadDao();

    public abstract StringCacheDao getStringCacheDao();

    /** The download DAO under the names Kotlin callers use. */
    public DownloadDao getDao() {
        return getDownloadDao();
    }

    public DownloadDao downloadModelDao() {
        return getDownloadDao();
    }
}
