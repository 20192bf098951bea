/*
 * Declares a single Room operation that empties the resourceStringData table.
 */
package com.valmeza.android.utils.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface StringCacheDao {
    @Query("DELETE FROM resourceStringData")
    void deleteAll();
}
