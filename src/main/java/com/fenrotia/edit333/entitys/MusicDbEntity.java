package com.fenrotia.edit333.entitys;

/**
 * One sound effect of the bundled catalogue JSON. audio_url is relative to the API base URL,
 * chaper is the title (also the saved file name), duration is in seconds. time (ms) and savePath
 * ("" = not downloaded) are set by the list.
 */
public class MusicDbEntity {
    private String audio_url;
    private String chaper;
    private int duration;
    private int time;
    private String savePath;

    public String getAudio_url() {
        return audio_url;
    }

    public String getChaper() {
        return chaper;
    }

    public int getDuration() {
        return duration;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
