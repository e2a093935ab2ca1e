/*
 * Declares the Room database over the record, downloaded-music and song entities at schema version
 * 1; Room generates the implementation, and each abstract method yields one DAO.
 */
package com.fenrotia.edit333.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.fenrotia.edit333.entitys.MusicDownEntity;
import com.fenrotia.edit333.entitys.RecordEntity;
import com.fenrotia.edit333.entitys.SongEntity;

/**
 * The app's Room database; reached through DatabaseManager.
 */
@Database(entities = {RecordEntity.class, MusicDownEntity.class, SongEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract RecordDao recordDao();

    public abstract MusicDownDao musicDownDao();

    public abstract SongDao songDao();
}
