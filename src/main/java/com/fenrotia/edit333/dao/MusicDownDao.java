package com.fenrotia.edit333.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.fenrotia.edit333.entitys.MusicDownEntity;

/**
 * Downloaded sound effects, keyed by their URL.
 */
@Dao
public interface MusicDownDao {

    /** The row of that URL, or null. */
    @Query("SELECT * FROM music_down WHERE downUrl = :downUrl LIMIT 1")
    MusicDownEntity query(String downUrl);

    /** A new download of the same URL replaces the old row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MusicDownEntity entity);

    @Delete
    void delete(MusicDownEntity entity);
}
