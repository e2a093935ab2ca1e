package com.fenrotia.edit333.utils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes silent WAV files.
 */
public class SilenceAudioUtils {
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 2;
    private static final int BYTES_PER_SAMPLE = 2;

    /** Writes a silent 16-bit PCM WAV, 44100 Hz stereo, of durationMs (rounded down to a frame). */
    public static void makeSilenceWav(String outPath, int durationMs) throws IOException {
        long frames = (long) SAMPLE_RATE * durationMs / 1000;
        int blockAlign = CHANNELS * BYTES_PER_SAMPLE;
        long dataSize = frames * blockAlign;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outPath))) {
            out.write(new byte[]{'R', 'I', 'F', 'F'});
            writeInt(out, (int) (36 + dataSize));
            out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
            writeInt(out, 16);
            writeShort(out, 1);
            writeShort(out, CHANNELS);
            writeInt(out, SAMPLE_RATE);
            writeInt(out, SAMPLE_RATE * blockAlign);
            writeShort(out, blockAlign);
            writeShort(out, BYTES_PER_SAMPLE * 8);
            out.write(new byte[]{'d', 'a', 't', 'a'});
            writeInt(out, (int) dataSize);
            byte[] zeros = new byte[8192];
            for (long left = dataSize; left > 0; left -= zeros.length) {
                out.write(zeros, 0, (int) Math.min(zeros.length, left));
            }
        }
    }

    private static void writeInt(OutputStream out, int v) throws IOException {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    private static void writeShort(OutputStream out, int v) throws IOException {
        out.write(v);
        out.write(v >> 8);
    }
}
