package com.fenrotia.edit333.entitys;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A song of the bundled song table. kind is its category; content is a JSON array of
 * {"content": "line,line"} objects whose commas are line breaks.
 */
@Entity(tableName = "song")
public class SongEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String kind;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
