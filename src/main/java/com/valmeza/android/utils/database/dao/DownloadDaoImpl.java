/*
 * Implements DownloadDao over a RoomDatabase by binding each DownloadModel field to SQL parameters
 * and copying result rows back into new DownloadModel objects. The constructor builds one adapter
 * each for insert, delete and update, plus a shared statement for clearing the table. The write
 * methods run these inside a transaction on __db, so a write that throws is rolled back. The read
 * methods each borrow a pooled RoomSQLiteQuery, bind one argument, map at most the first row of
 * the cursor, and release the cursor and the query in a finally block. Lookups that find nothing
 * return null for models and 0 for numbers.
 */
package com.valmeza.android.utils.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.utils.filemanager.download.DownloadModel;

/**
 * The adapter fields use raw types, so passing a DownloadModel to them is unchecked; this
 * annotation keeps those warnings quiet.
 */
@SuppressWarnings("unchecked")
public final class DownloadDaoImpl implements DownloadDao {
    /**
     * Database that every statement, query and transaction in this class goes through; each write
     * method begins and ends its transaction here.
     */
    private final RoomDatabase __db;

    /**
     * Writes a whole model with INSERT OR REPLACE; used by insert.
     */
    private final EntityInsertionAdapter __insertionAdapterOfDownloadModel;

    /**
     * Used by delete; it matches rows on entityId alone and reads no other field of the model.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDownloadModel;

    /**
     * Used by update; it rewrites all twelve columns of the row whose entityId equals the model's.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfDownloadModel;

    /**
     * Statement behind refresh, borrowed with acquire and handed back with release on each call so
     * it can be reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfRefresh;

    public DownloadDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Binds the twelve columns for the INSERT below; bind is called once for each model passed
        // to insert.
        this.__insertionAdapterOfDownloadModel = new EntityInsertionAdapter<DownloadModel>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL instead of 0 in entityId, so a model whose id was never
                // set is not written with id 0; an id of 7 is written as 7. With OR REPLACE, a row
                // that clashes with the new one on a unique column is removed first instead of the
                // insert failing.
                return "INSERT OR REPLACE INTO `downloadModel`(`entityId`,`txnTime`,`downloadTime`,`sourceUrl`,`filepath`,`filename`,`requestType`,`progress`,`status`,`statusDesc`,`viewType`,`postAction`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadModel value) {
                // Indexes are 1-based and follow the column list in the query text, so a new
                // column must take the same position in both the query and this method.
                stmt.bindLong(1, value.getEntityId());
                stmt.bindLong(2, value.getTxnTime());
                stmt.bindLong(3, value.getDownloadTime());
                // String fields bind NULL when unset, because bindString cannot take null.
                if (value.getSourceUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSourceUrl());
                }
                if (value.getFilepath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFilepath());
                }
                if (value.getFilename() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFilename());
                }
                // Numeric fields bind directly, with no null check.
                stmt.bindLong(7, value.getRequestType());
                stmt.bindLong(8, value.getProgress());
                stmt.bindLong(9, value.getStatus());
                if (value.getStatusDesc() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getStatusDesc());
                }
                if (value.getViewType() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getViewType());
                }
                if (value.getPostAction() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPostAction());
                }
            }
        };
        this.__deletionAdapterOfDownloadModel = new EntityDeletionOrUpdateAdapter<DownloadModel>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `downloadModel` WHERE `entityId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadModel value) {
                // Only the id is bound, so a model carrying any other field values still deletes
                // the row with its id.
                stmt.bindLong(1, value.getEntityId());
            }
        };
        this.__updateAdapterOfDownloadModel = new EntityDeletionOrUpdateAdapter<DownloadModel>(__db) {
            @Override
            public String createQuery() {
                // Position 13 feeds the WHERE clause with the same entityId bound at position 1,
                // so an update never moves a row to another id; if no row has that id, nothing
                // changes.
                return "UPDATE OR REPLACE `downloadModel` SET `entityId` = ?,`txnTime` = ?,`downloadTime` = ?,`sourceUrl` = ?,`filepath` = ?,`filename` = ?,`requestType` = ?,`progress` = ?,`status` = ?,`statusDesc` = ?,`viewType` = ?,`postAction` = ? WHERE `entityId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadModel value) {
                // Same twelve bindings, in the same order, as the insertion adapter's; the two
                // must change together.
                stmt.bindLong(1, value.getEntityId());
                stmt.bindLong(2, value.getTxnTime());
                stmt.bindLong(3, value.getDownloadTime());
                if (value.getSourceUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSourceUrl());
                }
                if (value.getFilepath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFilepath());
                }
                if (value.getFilename() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFilename());
                }
                stmt.bindLong(7, value.getRequestType());
                stmt.bindLong(8, value.getProgress());
                stmt.bindLong(9, value.getStatus());
                if (value.getStatusDesc() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getStatusDesc());
                }
                if (value.getViewType() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getViewType());
                }
                if (value.getPostAction() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPostAction());
                }
                // Must stay the thirteenth binding to match the WHERE placeholder; left unbound,
                // that placeholder is NULL and no row would match.
                stmt.bindLong(13, value.getEntityId());
            }
        };
        // The first two statements are built but never kept, so no method here can run them.
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM downloadModel WHERE entityId=?";
                return query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "UPDATE downloadModel SET postAction = ?";
                return query;
            }
        };
        this.__preparedStmtOfRefresh = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM downloadModel";
                return query;
            }
        };
    }

    /**
     * Deletes every row in one transaction using the shared statement; the finally block ends the
     * transaction and returns the statement even if the delete throws.
     */
    @Override
    public void refresh() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRefresh.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns how many rows were removed; refresh hands no count back
            // to its caller.
            _stmt.executeUpdateDelete();
            // Marks the transaction to commit; if the delete throws, this line is skipped and
            // endTransaction rolls the delete back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Runs after endTransaction and even if the delete throws, so the shared statement is
            // always handed back.
            __preparedStmtOfRefresh.release(_stmt);
        }
    }

    /**
     * Builds a fresh DownloadModel from the row with this entityId, or returns null when there is
     * none; nothing is cached between calls.
     */
    @Override
    public DownloadModel findByEntityId(int entityId) {
        final String _sql = "SELECT * FROM downloadModel WHERE downloadModel.entityId=?";
        // Borrows a pooled query with room for one argument; release in the finally block returns
        // it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, entityId);
        // The query runs at once and returns a cursor positioned before the first row.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name before reading, so the mapping does not
            // depend on the order SELECT * returns; a missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfEntityId = _cursor.getColumnIndexOrThrow("entityId");
            final int _cursorIndexOfTxnTime = _cursor.getColumnIndexOrThrow("txnTime");
            final int _cursorIndexOfDownloadTime = _cursor.getColumnIndexOrThrow("downloadTime");
            final int _cursorIndexOfSourceUrl = _cursor.getColumnIndexOrThrow("sourceUrl");
            final int _cursorIndexOfFilepath = _cursor.getColumnIndexOrThrow("filepath");
            final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
            final int _cursorIndexOfRequestType = _cursor.getColumnIndexOrThrow("requestType");
            final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfStatusDesc = _cursor.getColumnIndexOrThrow("statusDesc");
            final int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
            final int _cursorIndexOfPostAction = _cursor.getColumnIndexOrThrow("postAction");
            final DownloadModel _result;
            // Only the first row is read; on an empty result moveToFirst is false and the method
            // returns null.
            if (_cursor.moveToFirst()) {
                _result = new DownloadModel();
                final int _tmpEntityId;
                // All twelve columns written by the adapters are copied back through the model's
                // setters, in the same order.
                _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
                _result.setEntityId(_tmpEntityId);
                final long _tmpTxnTime;
                _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
                _result.setTxnTime(_tmpTxnTime);
                final long _tmpDownloadTime;
                _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
                _result.setDownloadTime(_tmpDownloadTime);
                final String _tmpSourceUrl;
                _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
                _result.setSourceUrl(_tmpSourceUrl);
                final String _tmpFilepath;
                _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
                _result.setFilepath(_tmpFilepath);
                final String _tmpFilename;
                _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                _result.setFilename(_tmpFilename);
                final int _tmpRequestType;
                _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
                _result.setRequestType(_tmpRequestType);
                final int _tmpProgress;
                _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                _result.setProgress(_tmpProgress);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final String _tmpStatusDesc;
                _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
                _result.setStatusDesc(_tmpStatusDesc);
                final String _tmpViewType;
                _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
                _result.setViewType(_tmpViewType);
                final String _tmpPostAction;
                _tmpPostAction = _cursor.getString(_cursorIndexOfPostAction);
                _result.setPostAction(_tmpPostAction);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Both run even when mapping throws, so neither the cursor nor the pooled query is
            // left held.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Matches with SQL equality, so a null sourceUrl binds NULL, which equals nothing in SQL; the
     * query then finds no row and the method returns null.
     */
    @Override
    public DownloadModel findBySourceUrl(String sourceUrl) {
        final String _sql = "SELECT * FROM downloadModel WHERE downloadModel.sourceUrl=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (sourceUrl == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sourceUrl);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfEntityId = _cursor.getColumnIndexOrThrow("entityId");
            final int _cursorIndexOfTxnTime = _cursor.getColumnIndexOrThrow("txnTime");
            final int _cursorIndexOfDownloadTime = _cursor.getColumnIndexOrThrow("downloadTime");
            final int _cursorIndexOfSourceUrl = _cursor.getColumnIndexOrThrow("sourceUrl");
            final int _cursorIndexOfFilepath = _cursor.getColumnIndexOrThrow("filepath");
            final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
            final int _cursorIndexOfRequestType = _cursor.getColumnIndexOrThrow("requestType");
            final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfStatusDesc = _cursor.getColumnIndexOrThrow("statusDesc");
            final int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
            final int _cursorIndexOfPostAction = _cursor.getColumnIndexOrThrow("postAction");
            final DownloadModel _result;
            // The query has no ORDER BY, so when several rows share a sourceUrl the one returned
            // is whichever SQLite yields first.
            if (_cursor.moveToFirst()) {
                _result = new DownloadModel();
                final int _tmpEntityId;
                _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
                _result.setEntityId(_tmpEntityId);
                final long _tmpTxnTime;
                _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
                _result.setTxnTime(_tmpTxnTime);
                final long _tmpDownloadTime;
                _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
                _result.setDownloadTime(_tmpDownloadTime);
                final String _tmpSourceUrl;
                _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
                _result.setSourceUrl(_tmpSourceUrl);
                final String _tmpFilepath;
                _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
                _result.setFilepath(_tmpFilepath);
                final String _tmpFilename;
                _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                _result.setFilename(_tmpFilename);
                final int _tmpRequestType;
                _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
                _result.setRequestType(_tmpRequestType);
                final int _tmpProgress;
                _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                _result.setProgress(_tmpProgress);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final String _tmpStatusDesc;
                _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
                _result.setStatusDesc(_tmpStatusDesc);
                final String _tmpViewType;
                _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
                _result.setViewType(_tmpViewType);
                final String _tmpPostAction;
                _tmpPostAction = _cursor.getString(_cursorIndexOfPostAction);
                _result.setPostAction(_tmpPostAction);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the update adapter in its own transaction; a model whose entityId matches no row
     * changes nothing and raises no error.
     */
    @Override
    public void update(DownloadModel dataObj) {
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed; update hands no count back to its caller.
            __updateAdapterOfDownloadModel.handle(dataObj);
            // Reached only if handle returns normally, so an update that throws is rolled back by
            // endTransaction.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Reads only the status column. A missing row gives 0, the same as a stored status of 0, so a
     * caller that must tell them apart needs findByEntityId.
     */
    @Override
    public int getStatusByEntityId(int entityId) {
        final String _sql = "SELECT downloadModel.status FROM downloadModel WHERE downloadModel.entityId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, entityId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // Index 0 is the single column the query selects.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Writes through the insertion adapter inside a transaction; its query decides how an entityId
     * of 0 and clashing rows are handled.
     */
    @Override
    public void insert(DownloadModel dataObj) {
        __db.beginTransaction();
        try {
            // No row id comes back from this call, so the model keeps whatever entityId it had,
            // including 0.
            __insertionAdapterOfDownloadModel.insert(dataObj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Picks the row with this status and the smallest txnTime: for rows at txnTime 300, 100 and
     * 200, the one at 100 comes back. Returns null when no row has the status.
     */
    @Override
    public DownloadModel findOldestByStatus(int status) {
        final String _sql = "SELECT * FROM downloadModel WHERE downloadModel.status=? ORDER BY downloadModel.txnTime ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, status);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfEntityId = _cursor.getColumnIndexOrThrow("entityId");
            final int _cursorIndexOfTxnTime = _cursor.getColumnIndexOrThrow("txnTime");
            final int _cursorIndexOfDownloadTime = _cursor.getColumnIndexOrThrow("downloadTime");
            final int _cursorIndexOfSourceUrl = _cursor.getColumnIndexOrThrow("sourceUrl");
            final int _cursorIndexOfFilepath = _cursor.getColumnIndexOrThrow("filepath");
            final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
            final int _cursorIndexOfRequestType = _cursor.getColumnIndexOrThrow("requestType");
            final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfStatusDesc = _cursor.getColumnIndexOrThrow("statusDesc");
            final int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
            final int _cursorIndexOfPostAction = _cursor.getColumnIndexOrThrow("postAction");
            final DownloadModel _result;
            // LIMIT 1 means the cursor holds at most this row.
            if (_cursor.moveToFirst()) {
                _result = new DownloadModel();
                final int _tmpEntityId;
                _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
                _result.setEntityId(_tmpEntityId);
                final long _tmpTxnTime;
                _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
                _result.setTxnTime(_tmpTxnTime);
                final long _tmpDownloadTime;
                _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
                _result.setDownloadTime(_tmpDownloadTime);
                final String _tmpSourceUrl;
                _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
                _result.setSourceUrl(_tmpSourceUrl);
                final String _tmpFilepath;
                _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
                _result.setFilepath(_tmpFilepath);
                final String _tmpFilename;
                _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                _result.setFilename(_tmpFilename);
                final int _tmpRequestType;
                _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
                _result.setRequestType(_tmpRequestType);
                final int _tmpProgress;
                _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                _result.setProgress(_tmpProgress);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final String _tmpStatusDesc;
                _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
                _result.setStatusDesc(_tmpStatusDesc);
                final String _tmpViewType;
                _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
                _result.setViewType(_tmpViewType);
                final String _tmpPostAction;
                _tmpPostAction = _cursor.getString(_cursorIndexOfPostAction);
                _result.setPostAction(_tmpPostAction);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Removes the row whose entityId matches the model's, inside a transaction; if none matches,
     * nothing is removed.
     */
    @Override
    public void delete(DownloadModel dataObj) {
        __db.beginTransaction();
        try {
            // handle returns the number of rows deleted; delete hands no count back to its caller.
            __deletionAdapterOfDownloadModel.handle(dataObj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * COUNT(*) yields exactly one row, with 0 when nothing matches, so the else branch only covers
     * a cursor with no row at all.
     */
    @Override
    public int countByStatus(int status) {
        final String _sql = "SELECT COUNT(*) FROM downloadModel WHERE downloadModel.status = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, status);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


}
