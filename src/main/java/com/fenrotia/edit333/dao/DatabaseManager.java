package com.fenrotia.edit333.dao;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fenrotia.edit333.utils.VTBVbaStringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Holds the app's database. It is created on first use; main-thread queries are allowed because
 * several screens call the DAOs from the main thread. On creation the song table is filled from
 * the asset songs.json.
 */
public class DatabaseManager {
    private static final String DB_NAME = "edit333.db";
    private static final String SONG_ASSET = "songs.json";

    private static volatile DatabaseManager instance;

    private final AppDatabase database;

    private DatabaseManager(Context appContext) {
        database = Room.databaseBuilder(appContext, AppDatabase.class, DB_NAME)
                .allowMainThreadQueries()
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        loadSongs(appContext, db);
                    }
                })
                .build();
    }

    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public RecordDao getRecordDao() {
        return database.recordDao();
    }

    public MusicDownDao getMusicDownDao() {
        return database.musicDownDao();
    }

    public SongDao getSongDao() {
        return database.songDao();
    }

    /**
     * songs.json is an array of {"title", "kind", "content": [{"content": "line,line"}, ...]};
     * the content array is stored as its JSON text.
     */
    private static void loadSongs(Context context, SupportSQLiteDatabase db) {
        try {
            JSONArray songs = new JSONArray(VTBVbaStringUtils.readAsset(context, SONG_ASSET));
            for (int i = 0; i < songs.length(); i++) {
                JSONObject song = songs.getJSONObject(i);
                db.execSQL("INSERT INTO song (title, kind, content) VALUES (?, ?, ?)", new Object[]{
                        song.getString("title"), song.getString("kind"), song.getJSONArray("content").toString()});
            }
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException("cannot load " + SONG_ASSET, e);
        }
    }
}
