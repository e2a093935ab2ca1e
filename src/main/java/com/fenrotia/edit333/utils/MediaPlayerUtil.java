package com.fenrotia.edit333.utils;

import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;

/**
 * A MediaPlayer for one screen. When a Handler is given, an empty message (what 0) is sent to it
 * every PROGRESS_INTERVAL ms while playing, so the screen can move its progress views.
 */
public class MediaPlayerUtil {
    private static final long PROGRESS_INTERVAL = 100;

    private final Handler handler;
    private MediaPlayer mediaPlayer;
    private boolean released;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || released) {
                return;
            }
            handler.sendEmptyMessage(0);
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public MediaPlayerUtil(Handler handler) {
        this.handler = handler;
    }

    /** True while no player has been created (or after release). */
    public boolean isPlayerNull() {
        return mediaPlayer == null;
    }

    public boolean isRelease() {
        return released;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Creates the player for path and prepares it in the background. It does not start: call
     * rePlayMusic from onPrepared.
     */
    public void startMusic(String path, MediaPlayer.OnPreparedListener onPrepared, MediaPlayer.OnCompletionListener onCompletion) {
        release();
        released = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(onPrepared);
        mediaPlayer.setOnCompletionListener(onCompletion);
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Starts or resumes. */
    public void rePlayMusic() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();
        startTicker();
    }

    public void pauseMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        stopTicker();
    }

    /** Total duration in ms; 0 without a player. */
    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    /** Current position in ms; 0 without a player. */
    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public void seekTo(int ms) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(ms);
        }
    }

    /**
     * Switches the same player to another file and plays it once prepared. The completion
     * listener of startMusic stays; its prepared listener is replaced by a plain start.
     */
    public void next(String path) {
        if (mediaPlayer == null) {
            return;
        }
        stopTicker();
        mediaPlayer.reset();
        mediaPlayer.setOnPreparedListener(mp -> rePlayMusic());
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        stopTicker();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            released = true;
        }
    }

    private void startTicker() {
        if (handler != null) {
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        }
    }

    private void stopTicker() {
        if (handler != null) {
            handler.removeCallbacks(ticker);
        }
    }
}
