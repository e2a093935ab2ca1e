/*
 * Collects only the final exit code of an ffmpeg run and ignores the begin, message and progress
 * events, so a synchronous caller can check the code after executeSync returns.
 */
package com.fenrotia.edit333.utils;

import androidx.annotation.NonNull;

import com.frank.ffmpeg.listener.OnHandleListener;

/**
 * Keeps ffmpeg's exit code: -1 until executeSync has ended, then 0 on success.
 */
public class ExitCodeListener implements OnHandleListener {
    private int resultCode = -1;

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onMsg(@NonNull String message) {
    }

    @Override
    public void onProgress(int progress, int duration) {
    }

    @Override
    public void onEnd(int resultCode, @NonNull String resultMsg) {
        this.resultCode = resultCode;
    }
}
