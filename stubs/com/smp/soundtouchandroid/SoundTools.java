// Part of the SoundTouch-Android stand-in (com.smp.soundtouchandroid): runs Debian's ffmpeg and sox.
package com.smp.soundtouchandroid;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SoundTools {

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");

    /** Gets ffmpeg's progress while a command runs. */
    interface ProgressListener {
        /** @param doneUs output time written so far; @param totalUs input duration (0 if unknown) */
        void onProgress(long doneUs, long totalUs);
    }

    private SoundTools() {
    }

    /** Runs a program found on PATH with stdin from /dev/null; throws unless it exits with 0. */
    static void run(List<String> command, ProgressListener progress) throws IOException {
        Process process = new ProcessBuilder(command)
                .redirectInput(new File("/dev/null"))
                .redirectOutput(new File("/dev/null"))
                .start();
        String last = "";
        long totalUs = 0;
        try (Reader err = new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8)) {
            StringBuilder line = new StringBuilder();
            int c;
            do {
                c = err.read();
                if (c == -1 || c == '\n' || c == '\r') {
                    String text = line.toString().trim();
                    line.setLength(0);
                    if (text.isEmpty()) {
                        continue;
                    }
                    last = text;
                    if (progress != null) {
                        Matcher d = DURATION.matcher(text);
                        if (d.find()) {
                            totalUs = toUs(d);
                        }
                        Matcher t = TIME.matcher(text);
                        if (t.find()) {
                            progress.onProgress(toUs(t), totalUs);
                        }
                    }
                } else {
                    line.append((char) c);
                }
            } while (c != -1);
        }
        int code;
        try {
            code = process.waitFor();
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            throw new InterruptedIOException(command.get(0) + " interrupted");
        }
        if (code != 0) {
            throw new IOException(command.get(0) + " failed (" + code + "): " + last);
        }
    }

    /** A number as the tools read it (dot decimal separator whatever the locale). */
    static String num(double value) {
        return String.format(Locale.US, "%.6f", value);
    }

    /** A non-positive tempo or rate means no change (1). */
    static float ratio(float value) {
        return value > 0 ? value : 1f;
    }

    private static long toUs(Matcher m) {
        return Long.parseLong(m.group(1)) * 3600000000L
                + Long.parseLong(m.group(2)) * 60000000L
                + Math.round(Double.parseDouble(m.group(3)) * 1000000);
    }
}
