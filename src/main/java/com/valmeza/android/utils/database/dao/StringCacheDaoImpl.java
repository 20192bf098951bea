/*
 * Clears the resourceStringData table for StringCacheDao over a RoomDatabase. The constructor
 * prepares a shared DELETE statement, and deleteAll borrows it, runs it inside a transaction, and
 * hands it back.
 */
package com.valmeza.android.utils.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.utils.stringcache.data.StringCacheEntry;

@SuppressWarnings("unchecked")
public final class StringCacheDaoImpl implements StringCacheDao {
    private final RoomDatabase __db;

    /**
     * Statement behind deleteAll, reused across calls through acquire and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public StringCacheDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        new EntityInsertionAdapter<StringCacheEntry>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `resourceStringData`(`resourceKey`,`resourceValue`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StringCacheEntry value) {
                if (value.getResourceKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getResourceKey());
                }
                if (value.getResourceValue() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getResourceValue());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM resourceStringData";
                return query;
            }
        };
    }

    /**
     * Removes every cached string in one transaction; on failure the delete is rolled back.
     */
    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Skipped if the delete throws, so endTransaction then rolls it back instead of
            // committing.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Runs even after a failed delete, so the shared statement is always returned for the
            // next call.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}
