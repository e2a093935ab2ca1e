/*
 * Room queries over the record table: reads by type or by key, plus insert, update and delete.
 */
package com.fenrotia.edit333.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.fenrotia.edit333.entitys.RecordEntity;

import java.util.List;

/**
 * Saved works, newest first.
 */
@Dao
public interface RecordDao {

    /**
     * Ties on createTime fall back to id, so the later insert comes first.
     */
    @Query("SELECT * FROM record WHERE type = :type ORDER BY createTime DESC, id DESC")
    List<RecordEntity> getRecordsByType(String type);

    /** Same query as getRecordsByType; the works list calls it by this name. */
    @Query("SELECT * FROM record WHERE type = :type ORDER BY createTime DESC, id DESC")
    List<RecordEntity> getAllRecords(String type);

    /**
     * key is back-quoted because it is an SQL keyword.
     */
    @Query("SELECT * FROM record WHERE `key` = :key ORDER BY createTime DESC, id DESC")
    List<RecordEntity> getRecordsByKey(String key);

    /**
     * Returns the id of the new row.
     */
    @Insert
    long insert(RecordEntity entity);

    @Update
    void update(RecordEntity entity);

    @Delete
    void delete(RecordEntity entity);
}
