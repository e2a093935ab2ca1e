package com.fenrotia.edit333.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.fenrotia.edit333.entitys.SongEntity;

import java.util.List;

/**
 * The bundled song table (read only).
 */
@Dao
public interface SongDao {

    /** Songs whose title contains the keyword. */
    @Query("SELECT * FROM song WHERE title LIKE '%' || :keyword || '%' ORDER BY id")
    List<SongEntity> query(String keyword);

    @Query("SELECT * FROM song WHERE kind = :kind ORDER BY id")
    List<SongEntity> queryByClassify(String kind);

    /** The song of that id, or null. */
    @Query("SELECT * FROM song WHERE id = :id")
    SongEntity query(int id);
}
