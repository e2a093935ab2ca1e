package com.fenrotia.edit333.entitys;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved work. key is the function that made it (e.g. "type_splicing"); type is "type_audio"
 * for every audio work, so the lists can ask for all of them at once.
 */
@Entity(tableName = "record")
public class RecordEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String path;
    private String name;
    private String key;
    private String type;
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
