package com.lhd.audiowave333;

import android.os.Handler;
import android.os.Looper;

import com.fenrotia.edit333.utils.ExitCodeListener;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads an audio file (any other than a 16-bit PCM WAV through a decoded copy) into peak buckets
 * for the wave views (AudioWaveView and the app's SoundWaveView). A peak is the largest absolute
 * sample of the bucket, 0..1.
 */
public final class WavPeaks {

    /** Buckets computed per file; the views merge them into as many bars as fit their width. */
    static final int BUCKETS = 1000;

    /** Called on the main thread. */
    public interface Callback {
        void onProgress(int percent);

        void onLoaded(WavPeaks wave);

        void onError(Exception e);
    }

    private final float durationMs;
    private final float[] peaks;

    private WavPeaks(float durationMs, float[] peaks) {
        this.durationMs = durationMs;
        this.peaks = peaks;
    }

    public float getDurationMs() {
        return durationMs;
    }

    /** The largest peak between two positions given as fractions (0..1) of the file. */
    public float peak(float from, float to) {
        int start = Math.max(0, Math.min(peaks.length - 1, (int) (from * peaks.length)));
        int end = Math.max(start + 1, Math.min(peaks.length, (int) Math.ceil(to * peaks.length)));
        float max = 0f;
        for (int i = start; i < end; i++) {
            max = Math.max(max, peaks[i]);
        }
        return max;
    }

    /**
     * Reads the file on a new background thread and reports to the callback on the main thread.
     * A caller that starts another load drops the results of the older one itself.
     */
    public static void loadAsync(final String path, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final WavPeaks wave = readAudio(path, new ProgressListener() {
                        @Override
                        public void onProgress(final int percent) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(percent);
                                }
                            });
                        }
                    });
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(wave);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }, "WavPeaks").start();
    }

    interface ProgressListener {
        void onProgress(int percent);
    }

    /**
     * Reads a 16-bit PCM WAV file as it is; any other audio (mp3, m4a, aac, ogg, a WAV of another
     * sample format) is first decoded by ffmpeg to a temporary 16-bit WAV, deleted after reading.
     */
    static WavPeaks readAudio(String path, ProgressListener listener) throws IOException {
        try {
            return read(path, BUCKETS, listener);
        } catch (IOException notPcm16Wav) {
            File wav = File.createTempFile("wave", ".wav");
            try {
                ExitCodeListener decoded = new ExitCodeListener();
                new FFmpegHandler(null).executeSync(VTBVbaStringUtils.getFFmpegCmd("ffmpeg -y -i %s -acodec pcm_s16le -f wav %s", path, wav.getPath()), decoded);
                if (decoded.getResultCode() != 0) {
                    throw notPcm16Wav;
                }
                return read(wav.getPath(), BUCKETS, listener);
            } finally {
                wav.delete();
            }
        }
    }

    /** Parses the RIFF header, finds the fmt and data chunks and computes the peaks. */
    static WavPeaks read(String path, int buckets, ProgressListener listener) throws IOException {
        if (path == null) {
            throw new IOException("No audio path");
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            long length = file.length();
            byte[] head = new byte[12];
            if (length < 12) {
                throw new IOException("Not a WAV file: " + path);
            }
            file.readFully(head);
            if (!"RIFF".equals(new String(head, 0, 4, "US-ASCII"))
                    || !"WAVE".equals(new String(head, 8, 4, "US-ASCII"))) {
                throw new IOException("Not a WAV file: " + path);
            }

            int channels = 0;
            int sampleRate = 0;
            byte[] chunk = new byte[8];
            long pos = 12;
            while (pos + 8 <= length) {
                file.seek(pos);
                file.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = readInt(chunk, 4) & 0xffffffffL;
                long body = pos + 8;
                if ("fmt ".equals(id)) {
                    byte[] fmt = new byte[16];
                    file.readFully(fmt);
                    int format = readShort(fmt, 0);
                    channels = readShort(fmt, 2);
                    sampleRate = readInt(fmt, 4);
                    int bits = readShort(fmt, 14);
                    // 1 is plain PCM; 0xFFFE (extensible) is what ffmpeg writes for more than two channels.
                    if ((format != 1 && format != 0xFFFE) || bits != 16 || channels < 1 || sampleRate < 1) {
                        throw new IOException("Unsupported WAV format " + format + ", " + bits + " bit");
                    }
                } else if ("data".equals(id)) {
                    if (channels == 0) {
                        throw new IOException("WAV data before fmt chunk: " + path);
                    }
                    // A writer that could not seek back leaves the size unset; the file end is the limit.
                    long dataSize = Math.min(size, length - body);
                    return readData(file, dataSize, channels, sampleRate, buckets, listener);
                }
                // Chunks are padded to an even length.
                pos = body + size + (size & 1);
            }
            throw new IOException("No data chunk in " + path);
        }
    }

    private static WavPeaks readData(RandomAccessFile file, long dataSize, int channels, int sampleRate,
                                     int buckets, ProgressListener listener) throws IOException {
        int frameSize = channels * 2;
        long frames = dataSize / frameSize;
        int count = (int) Math.max(1, Math.min(buckets, frames));
        float[] peaks = new float[count];
        byte[] buf = new byte[frameSize * 4096];
        long frame = 0;
        int lastPercent = -1;
        while (frame < frames) {
            int n = (int) Math.min(4096, frames - frame);
            file.readFully(buf, 0, n * frameSize);
            for (int f = 0; f < n; f++, frame++) {
                int b = (int) (frame * count / frames);
                int off = f * frameSize;
                for (int c = 0; c < channels; c++) {
                    int i = off + c * 2;
                    float v = Math.abs((short) ((buf[i] & 0xff) | (buf[i + 1] << 8))) / 32768f;
                    if (v > peaks[b]) {
                        peaks[b] = v;
                    }
                }
            }
            int percent = (int) (frame * 100 / frames);
            if (percent != lastPercent && listener != null) {
                lastPercent = percent;
                listener.onProgress(percent);
            }
        }
        return new WavPeaks(frames * 1000f / sampleRate, peaks);
    }

    private static int readShort(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8;
    }

    private static int readInt(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }
}
