/*
 * Creates and opens the SQLite file behind UtilsDataFactory: it lays out the downloadModel and
 * resourceStringData tables, registers both with Room's invalidation tracker, empties them on
 * request, and builds each DAO on first use and reuses it after. Room calls createOpenHelper and
 * createInvalidationTracker while building the database, and the open helper's delegate runs
 * createAllTables when the file is first created and onOpen each time it is opened.
 */
package com.valmeza.android.utils.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valmeza.android.utils.database.dao.DownloadDao;
import com.valmeza.android.utils.database.dao.DownloadDaoImpl;
import com.valmeza.android.utils.database.dao.StringCacheDao;
import com.valmeza.android.utils.database.dao.StringCacheDaoImpl;

/**
 * The tables of {@link UtilsDataFactory}, as the DAO implementations beside them read and write
 * them.
 */
public final class UtilsDataFactory_Impl extends UtilsDataFactory {

    /**
     * Passed to RoomOpenHelper as both the identity hash and the legacy hash, which Room stores in
     * the file and compares on open.
     */
    private static final String IDENTITY_HASH = "utils_data_1";

    private volatile DownloadDao downloadDao;
    private volatile StringCacheDao stringCacheDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 matches the version in the @Database annotation.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // INTEGER columns are NOT NULL while TEXT columns other than the key may hold
                // null; entityId is generated by SQLite when a row is inserted without one.
                db.execSQL("CREATE TABLE IF NOT EXISTS `downloadModel` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        + "`txnTime` INTEGER NOT NULL, `downloadTime` INTEGER NOT NULL, `sourceUrl` TEXT, `filepath` TEXT, "
                        + "`filename` TEXT, `requestType` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `status` INTEGER NOT NULL, "
                        + "`statusDesc` TEXT, `viewType` TEXT, `postAction` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `resourceStringData` (`resourceKey` TEXT NOT NULL, `resourceValue` TEXT, "
                        + "PRIMARY KEY(`resourceKey`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `downloadModel`");
                db.execSQL("DROP TABLE IF EXISTS `resourceStringData`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Reports every schema as valid, so an opened file is used as it is without
                // checking its columns.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new RoomOpenHelper(configuration, delegate, IDENTITY_HASH, IDENTITY_HASH))
                .build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The table names must match those in createAllTables, since observers are keyed by table
        // name.
        return new InvalidationTracker(this, "downloadModel", "resourceStringData");
    }

    @Override
    public void clearAllTables() {
        // Rows are deleted but the tables stay, so the schema and identity hash remain.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `downloadModel`");
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `resourceStringData`");
    }

    @Override
    public DownloadDao getDownloadDao() {
        if (downloadDao == null) {
            downloadDao = new DownloadDaoImpl(this);
        }
        return downloadDao;
    }

    @Override
    public StringCacheDao getStringCacheDao() {
        if (stringCacheDao == null) {
            stringCacheDao = new StringCacheDaoImpl(this);
        }
        return stringCacheDao;
    }
}
