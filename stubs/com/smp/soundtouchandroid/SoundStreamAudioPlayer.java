// Stand-in for the SoundTouch-Android library (com.smp.soundtouchandroid): tempo/pitch player (sox render + MediaPlayer).
package com.smp.soundtouchandroid;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a sound file with its tempo and pitch changed. The thread running {@link #run()} renders
 * the changed sound to a temporary WAV (ffmpeg decodes, sox applies tempo and pitch; the file itself
 * is played when nothing changes) and Android's MediaPlayer plays it. A change made while playing
 * renders again and playback goes on from the same place. Positions are in microseconds of the
 * source file. The MediaPlayer is driven, and the listener called, on the thread that created the
 * player (the main thread if that thread has no Looper).
 * Use: {@code new Thread(player).start(); player.start();}
 */
public class SoundStreamAudioPlayer implements Runnable {

    private static final long TICK_MS = 200;

    private final int id;
    private final String fileName;
    private final Handler handler;

    private final Object lock = new Object();
    // The sound asked for; read by the rendering thread. Guarded by lock.
    private float tempo;
    private float pitchSemi;
    private float rate = 1f;
    private boolean dirty = true;
    private boolean stopped;

    private volatile boolean paused = true;
    private volatile long positionUs;
    private volatile long durationUs;
    private volatile OnProgressChangedListener listener;

    // Used on the handler's thread only.
    private MediaPlayer mediaPlayer;
    private File playedTemp;
    private float playedSpeed = 1f;
    private boolean completed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || paused || completed) {
                return;
            }
            positionUs = currentPositionUs();
            OnProgressChangedListener l = listener;
            if (l != null) {
                l.onProgressChanged(id, durationUs > 0 ? Math.min(100.0, positionUs * 100.0 / durationUs) : 0, positionUs);
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    /**
     * @param id        passed back to the listener as the track
     * @param fileName  the sound file
     * @param tempo     tempo ratio (1 = unchanged)
     * @param pitchSemi pitch shift in semitones (0 = unchanged)
     */
    public SoundStreamAudioPlayer(int id, String fileName, float tempo, float pitchSemi) throws IOException {
        if (fileName == null || !new File(fileName).isFile()) {
            throw new FileNotFoundException(String.valueOf(fileName));
        }
        this.id = id;
        this.fileName = fileName;
        this.tempo = tempo;
        this.pitchSemi = pitchSemi;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** Renders whenever the sound asked for changes, until {@link #stop()}. */
    @Override
    public void run() {
        while (true) {
            float t;
            float p;
            float r;
            synchronized (lock) {
                while (!dirty && !stopped) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        stopped = true;
                    }
                }
                if (stopped) {
                    return;
                }
                dirty = false;
                t = tempo;
                p = pitchSemi;
                r = rate;
            }
            try {
                File rendered = render(SoundTools.ratio(t), p, SoundTools.ratio(r));
                float speed = SoundTools.ratio(t) * SoundTools.ratio(r);
                handler.post(() -> load(rendered, speed));
            } catch (IOException e) {
                String reason = String.valueOf(e.getMessage());
                handler.post(() -> {
                    OnProgressChangedListener l = listener;
                    if (l != null) {
                        l.onExceptionThrown(reason);
                    }
                });
            }
        }
    }

    /** Returns the rendered WAV, or null when the file can be played as it is. */
    private File render(float tempo, float pitchSemi, float rate) throws IOException {
        if (tempo == 1f && pitchSemi == 0f && rate == 1f) {
            return null;
        }
        File decoded = File.createTempFile("soundstream", ".wav");
        File out = File.createTempFile("soundstream", ".wav");
        try {
            List<String> decode = new ArrayList<>();
            decode.add("ffmpeg");
            decode.add("-nostdin");
            decode.add("-y");
            decode.add("-i");
            decode.add(fileName);
            decode.add("-vn");
            decode.add("-acodec");
            decode.add("pcm_s16le");
            decode.add("-f");
            decode.add("wav");
            decode.add(decoded.getPath());
            SoundTools.run(decode, null);
            List<String> sox = new ArrayList<>();
            sox.add("sox");
            sox.add(decoded.getPath());
            sox.add(out.getPath());
            if (tempo != 1f) {
                sox.add("tempo");
                sox.add(SoundTools.num(tempo));
            }
            if (pitchSemi != 0f) {
                sox.add("pitch");
                sox.add(SoundTools.num(pitchSemi * 100));
            }
            if (rate != 1f) {
                sox.add("speed");
                sox.add(SoundTools.num(rate));
            }
            SoundTools.run(sox, null);
            return out;
        } catch (IOException e) {
            out.delete();
            throw e;
        } finally {
            decoded.delete();
        }
    }

    /** Handler thread: swaps in a newly rendered sound, keeping the position and play state. */
    private void load(File rendered, float speed) {
        if (isStopped()) {
            if (rendered != null) {
                rendered.delete();
            }
            return;
        }
        long position = currentPositionUs();
        boolean atEnd = completed;
        release();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(rendered != null ? rendered.getPath() : fileName);
            mp.prepare();
        } catch (IOException | RuntimeException e) {
            mp.release();
            if (rendered != null) {
                rendered.delete();
            }
            OnProgressChangedListener l = listener;
            if (l != null) {
                l.onExceptionThrown(String.valueOf(e.getMessage()));
            }
            return;
        }
        mp.setOnCompletionListener(m -> onCompletion());
        mediaPlayer = mp;
        playedTemp = rendered;
        playedSpeed = speed;
        completed = atEnd;
        durationUs = (long) (mp.getDuration() * 1000L * (double) speed);
        if (position > 0 && !atEnd) {
            mp.seekTo((int) (position / 1000 / speed));
        }
        positionUs = position;
        if (!paused) {
            play();
        }
    }

    private void onCompletion() {
        completed = true;
        paused = true;
        handler.removeCallbacks(tick);
        positionUs = durationUs;
        OnProgressChangedListener l = listener;
        if (l != null) {
            l.onTrackEnd(id);
        }
    }

    /** Handler thread: starts the loaded sound, from the beginning if it had ended. */
    private void play() {
        if (mediaPlayer == null) {
            return;
        }
        if (completed) {
            completed = false;
            positionUs = 0;
            mediaPlayer.seekTo(0);
        }
        mediaPlayer.start();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    /** While playing, the MediaPlayer's position; otherwise the one kept at pause, seek or end. */
    private long currentPositionUs() {
        if (mediaPlayer == null || completed || paused) {
            return positionUs;
        }
        return mediaPositionUs();
    }

    private long mediaPositionUs() {
        return (long) (mediaPlayer.getCurrentPosition() * 1000L * (double) playedSpeed);
    }

    private void release() {
        handler.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playedTemp != null) {
            playedTemp.delete();
            playedTemp = null;
        }
    }

    private boolean isStopped() {
        synchronized (lock) {
            return stopped;
        }
    }

    private void onOwnerThread(Runnable action) {
        if (Looper.myLooper() == handler.getLooper()) {
            action.run();
        } else {
            handler.post(action);
        }
    }

    /** Asks the rendering thread for the sound with these settings, if they differ from the last ones. */
    private void changeSound(float newTempo, float newPitchSemi, float newRate) {
        synchronized (lock) {
            if (newTempo != tempo || newPitchSemi != pitchSemi || newRate != rate) {
                tempo = newTempo;
                pitchSemi = newPitchSemi;
                rate = newRate;
                dirty = true;
                lock.notifyAll();
            }
        }
    }

    /** Starts or resumes playing (as soon as the sound is rendered). */
    public void start() {
        paused = false;
        onOwnerThread(this::play);
    }

    public void pause() {
        paused = true;
        onOwnerThread(() -> {
            handler.removeCallbacks(tick);
            if (mediaPlayer != null && !completed && mediaPlayer.isPlaying()) {
                positionUs = mediaPositionUs();
                mediaPlayer.pause();
            }
        });
    }

    /** Pauses, like {@link #pause()}. */
    public void onPause() {
        pause();
    }

    /** True unless playing: before start, after pause, at the track end and after stop. */
    public boolean isPaused() {
        return paused;
    }

    /** Ends playback for good and deletes the rendered files; the rendering thread ends too. */
    public void stop() {
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
        paused = true;
        onOwnerThread(this::release);
    }

    /** @param timeUs position in the source file, in microseconds */
    public void seekTo(long timeUs) {
        long target = Math.max(0, timeUs);
        positionUs = target;
        onOwnerThread(() -> {
            completed = false;
            positionUs = target;
            if (mediaPlayer != null) {
                mediaPlayer.seekTo((int) (target / 1000 / playedSpeed));
            }
        });
    }

    /** @return the position in the source file, in microseconds */
    public long getPlayedDuration() {
        if (Looper.myLooper() == handler.getLooper()) {
            positionUs = currentPositionUs();
        }
        return positionUs;
    }

    /** @param percentChange tempo change in percent (0 = unchanged, 100 = twice as fast) */
    public void setTempoChange(float percentChange) {
        synchronized (lock) {
            changeSound(1f + percentChange / 100f, this.pitchSemi, this.rate);
        }
    }

    /** @param pitchSemi pitch shift in semitones (0 = unchanged) */
    public void setPitchSemi(float pitchSemi) {
        synchronized (lock) {
            changeSound(this.tempo, pitchSemi, this.rate);
        }
    }

    /** @param rate playback rate, changing tempo and pitch together (1 = unchanged) */
    public void setRate(float rate) {
        synchronized (lock) {
            changeSound(this.tempo, this.pitchSemi, rate);
        }
    }
}
