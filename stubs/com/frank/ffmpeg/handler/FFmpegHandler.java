// Stand-in for the FFmpegAndroid library (com.frank.ffmpeg): runs Debian's ffmpeg binary as a process.
package com.frank.ffmpeg.handler;

import android.os.Handler;

import com.frank.ffmpeg.listener.OnHandleListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegHandler {

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");

    /** The handler is not used: executeSync reports on the calling thread. Callers pass null. */
    public FFmpegHandler(Handler handler) {
    }

    /**
     * Runs a command line such as "ffmpeg -i in.mp3 -f wav out.wav" and blocks until ffmpeg exits.
     * The line is split on whitespace (so paths must not contain spaces); its first word names the
     * program, looked up on PATH. stdin is /dev/null, so a command without -y fails on an existing
     * output instead of waiting for an answer. A failure is reported through onEnd, never thrown.
     */
    public void executeSync(String cmd, OnHandleListener listener) {
        listener.onBegin();
        List<String> args = Arrays.asList(cmd.trim().split("\\s+"));
        Process process;
        try {
            process = new ProcessBuilder(args)
                    .redirectInput(new File("/dev/null"))
                    .redirectOutput(new File("/dev/null"))
                    .start();
        } catch (IOException | RuntimeException e) {
            listener.onEnd(-1, String.valueOf(e.getMessage()));
            return;
        }
        long durationMs = 0;
        String last = "";
        int lastPercent = -1;
        try (Reader err = new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8)) {
            StringBuilder line = new StringBuilder();
            int c;
            while (true) {
                c = err.read();
                // ffmpeg ends log lines with \n and rewrites its progress line with \r.
                if (c == -1 || c == '\n' || c == '\r') {
                    String text = line.toString().trim();
                    line.setLength(0);
                    if (!text.isEmpty()) {
                        last = text;
                        listener.onMsg(text);
                        Matcher d = DURATION.matcher(text);
                        if (d.find()) {
                            // One "Duration:" per input; inputs that are joined play one after another.
                            durationMs += toMs(d);
                        }
                        Matcher t = TIME.matcher(text);
                        if (t.find() && durationMs > 0) {
                            int percent = (int) Math.min(100, toMs(t) * 100 / durationMs);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                listener.onProgress(percent, (int) durationMs);
                            }
                        }
                    }
                    if (c == -1) {
                        break;
                    }
                } else {
                    line.append((char) c);
                }
            }
        } catch (IOException e) {
            last = String.valueOf(e.getMessage());
        }
        int exitCode;
        try {
            exitCode = process.waitFor();
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            listener.onEnd(-1, "interrupted");
            return;
        }
        if (exitCode == 0 && lastPercent != 100) {
            listener.onProgress(100, (int) durationMs);
        }
        listener.onEnd(exitCode, last);
    }

    private static long toMs(Matcher m) {
        return Long.parseLong(m.group(1)) * 3600000L
                + Long.parseLong(m.group(2)) * 60000L
                + Math.round(Double.parseDouble(m.group(3)) * 1000);
    }
}
