/*
 * Declares Room reads and writes for the downloadModel table, where rows are looked up by entityId
 * or sourceUrl. Callers can fetch a row, read or count by status, take the oldest row of a status
 * by txnTime, and insert, update, delete or clear rows.
 */
package com.valmeza.android.utils.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.valmeza.android.utils.filemanager.download.DownloadModel;

@Dao
public interface DownloadDao {
    @Query("SELECT * FROM downloadModel WHERE downloadModel.entityId=:entityId")
    DownloadModel findByEntityId(int entityId);

    @Query("SELECT * FROM downloadModel WHERE downloadModel.sourceUrl=:sourceUrl")
    DownloadModel findBySourceUrl(String sourceUrl);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(DownloadModel dataObj);

    /**
     * Gives 0 when no row has this entityId.
     */
    @Query("SELECT downloadModel.status FROM downloadModel WHERE downloadModel.entityId=:entityId")
    int getStatusByEntityId(int entityId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DownloadModel dataObj);

    /**
     * Oldest means the smallest txnTime; among rows tied on txnTime, SQLite picks one.
     */
    @Query("SELECT * FROM downloadModel WHERE downloadModel.status=:status ORDER BY downloadModel.txnTime ASC LIMIT 1")
    DownloadModel findOldestByStatus(int status);

    /**
     * Matches on entityId only.
     */
    @Delete
    void delete(DownloadModel dataObj);

    @Query("SELECT COUNT(*) FROM downloadModel WHERE downloadModel.status = :status")
    int countByStatus(int status);

    /** A download is known by the path it was fetched from. */
    default DownloadModel getModelByPath(String sourceUrl) {
        return findBySourceUrl(sourceUrl);
    }

    /** Forgets every download, so that each attachment is fetched anew. */
    @Query("DELETE FROM downloadModel")
    void refresh();
}
