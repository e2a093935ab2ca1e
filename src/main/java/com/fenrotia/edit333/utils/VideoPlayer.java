package com.fenrotia.edit333.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.File;

/**
 * An ExoPlayer for one video. While it plays, the update listener gets the position every
 * UPDATE_INTERVAL ms on the main thread; onFirstTimeUpdate comes once, when the duration is known.
 */
public class VideoPlayer {
    private static final long UPDATE_INTERVAL = 200;

    private final SimpleExoPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnProgressUpdateListener updateListener;
    private boolean firstUpdateSent;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            if (updateListener != null) {
                updateListener.onProgressUpdate(player.getCurrentPosition(), player.getDuration(), player.getBufferedPosition());
            }
            if (player.isPlaying()) {
                handler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    public interface OnProgressUpdateListener {
        void onProgressUpdate(long position, long duration, long buffered);

        void onFirstTimeUpdate(long duration, long position);
    }

    public VideoPlayer(Context context) {
        player = new SimpleExoPlayer.Builder(context).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && !firstUpdateSent && updateListener != null) {
                    firstUpdateSent = true;
                    updateListener.onFirstTimeUpdate(player.getDuration(), player.getCurrentPosition());
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                handler.removeCallbacks(updater);
                if (isPlaying) {
                    handler.post(updater);
                }
            }
        });
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /** Loads a file path or a URI and prepares it. */
    public void initMediaSource(Context context, String path) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        firstUpdateSent = false;
        player.setMediaSource(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context))
                .createMediaSource(MediaItem.fromUri(uri)));
        player.prepare();
    }

    public void setUpdateListener(OnProgressUpdateListener listener) {
        this.updateListener = listener;
    }

    public void play(boolean play) {
        player.setPlayWhenReady(play);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void seekTo(long position) {
        player.seekTo(position);
    }

    public void release() {
        handler.removeCallbacks(updater);
        player.release();
    }
}
