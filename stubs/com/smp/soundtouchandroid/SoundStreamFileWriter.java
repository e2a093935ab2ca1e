// Stand-in for the SoundTouch-Android library (com.smp.soundtouchandroid): tempo/pitch file writer (ffmpeg rubberband, AAC out).
package com.smp.soundtouchandroid;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a sound file with its tempo and pitch changed, as AAC in ADTS frames whatever the output
 * file's extension. The work is done by Debian's ffmpeg (rubberband filter) on the thread running
 * {@link #run()}, once {@link #start()} is called; the listener is called on the thread that created
 * the writer (the main thread if that thread has no Looper).
 * Use: {@code new Thread(writer).start(); writer.start();}
 */
public class SoundStreamFileWriter implements Runnable {

    public interface FileWritingListener extends OnProgressChangedListener {
        /** Called last, after onTrackEnd on success or onExceptionThrown on failure. */
        void onFinishedWriting(boolean success);
    }

    private final int id;
    private final String fileIn;
    private final String fileOut;
    private final float tempo;
    private final float pitchSemi;
    private final Handler handler;
    private volatile FileWritingListener listener;
    private boolean started;

    /**
     * @param id        passed back to the listener as the track
     * @param fileIn    the sound file to read
     * @param fileOut   the file to write (AAC, ADTS)
     * @param tempo     tempo ratio (1 = unchanged)
     * @param pitchSemi pitch shift in semitones (0 = unchanged)
     */
    public SoundStreamFileWriter(int id, String fileIn, String fileOut, float tempo, float pitchSemi) throws IOException {
        if (fileIn == null || !new File(fileIn).isFile()) {
            throw new FileNotFoundException(String.valueOf(fileIn));
        }
        if (fileOut == null) {
            throw new FileNotFoundException("null");
        }
        this.id = id;
        this.fileIn = fileIn;
        this.fileOut = fileOut;
        this.tempo = tempo;
        this.pitchSemi = pitchSemi;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setFileWritingListener(FileWritingListener listener) {
        this.listener = listener;
    }

    /** Lets {@link #run()} begin writing. */
    public void start() {
        synchronized (this) {
            started = true;
            notifyAll();
        }
    }

    /** Waits for {@link #start()}, then writes the file. */
    @Override
    public void run() {
        synchronized (this) {
            while (!started) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        float t = SoundTools.ratio(tempo);
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-nostdin");
        cmd.add("-y");
        cmd.add("-i");
        cmd.add(fileIn);
        cmd.add("-vn");
        if (t != 1f || pitchSemi != 0f) {
            cmd.add("-af");
            cmd.add("rubberband=tempo=" + SoundTools.num(t) + ":pitch=" + SoundTools.num(Math.pow(2, pitchSemi / 12.0)));
        }
        cmd.add("-c:a");
        cmd.add("aac");
        cmd.add("-f");
        cmd.add("adts");
        cmd.add(fileOut);
        try {
            SoundTools.run(cmd, (doneUs, totalUs) -> {
                // The output runs 1/tempo as long as the input; report the input position.
                long positionUs = (long) (doneUs * (double) t);
                double percent = totalUs > 0 ? Math.min(100.0, positionUs * 100.0 / totalUs) : 0;
                handler.post(() -> {
                    FileWritingListener l = listener;
                    if (l != null) {
                        l.onProgressChanged(id, percent, positionUs);
                    }
                });
            });
        } catch (IOException e) {
            String reason = String.valueOf(e.getMessage());
            handler.post(() -> {
                FileWritingListener l = listener;
                if (l != null) {
                    l.onExceptionThrown(reason);
                    l.onFinishedWriting(false);
                }
            });
            return;
        }
        handler.post(() -> {
            FileWritingListener l = listener;
            if (l != null) {
                l.onTrackEnd(id);
                l.onFinishedWriting(true);
            }
        });
    }
}
