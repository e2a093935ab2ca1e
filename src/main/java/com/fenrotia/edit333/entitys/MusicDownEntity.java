/*
 * Room entity for the table music_down; Room reads and fills the private fields through the getter
 * and setter pairs.
 */
package com.fenrotia.edit333.entitys;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A downloaded sound effect, looked up by the URL it came from.
 */
@Entity(tableName = "music_down", indices = {@Index(value = "downUrl", unique = true)})
public class MusicDownEntity {
    // With autoGenerate, an id left at 0 is assigned by SQLite on insert.
    @PrimaryKey(autoGenerate = true)
    private int id;
    // The unique index allows one row per downUrl; a repeat insert fails the constraint unless the
    // DAO's conflict strategy handles it.
    private String downUrl;
    private String savePath;
    private String name;
    private int time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
