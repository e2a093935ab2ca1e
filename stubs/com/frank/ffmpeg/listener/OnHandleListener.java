// Stand-in for the FFmpegAndroid library (com.frank.ffmpeg): the listener of FFmpegHandler.executeSync.
package com.frank.ffmpeg.listener;

import androidx.annotation.NonNull;

/**
 * Callbacks of {@link com.frank.ffmpeg.handler.FFmpegHandler#executeSync}, all made on the thread
 * that called executeSync, in this order: onBegin, then onMsg/onProgress while ffmpeg runs, then onEnd.
 */
public interface OnHandleListener {

    void onBegin();

    /** One line of ffmpeg's log output (progress lines included). */
    void onMsg(@NonNull String message);

    /**
     * @param progress percent done, 0..100
     * @param duration total input duration in milliseconds (0 while unknown)
     */
    void onProgress(int progress, int duration);

    /**
     * @param resultCode ffmpeg's exit code (0 = success), or -1 if it could not be run
     * @param message    the last line ffmpeg printed, or the reason it could not be run
     */
    void onEnd(int resultCode, @NonNull String message);
}
