/*
 * Plain holder with a getter and setter for each field and no checks. It has no Room annotations,
 * so Room does not store it.
 */
package com.fenrotia.edit333.entitys;

/**
 * A video file of the device list; duration is the text the list shows.
 */
public class VideoListEntity {
    /**
     * url is stored exactly as given; nothing here checks or parses it.
     */
    private String url;
    private String title;
    private String duration;
    /**
     * size and lastModified are longs and stay 0 until their setters run.
     */
    private long size;
    private long lastModified;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
