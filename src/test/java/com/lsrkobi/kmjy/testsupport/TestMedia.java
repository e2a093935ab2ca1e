package com.lsrkobi.kmjy.testsupport;

import static org.junit.Assert.assertEquals;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Media files made for the tests with Debian's sox and ffmpeg, and the host's answers about them:
 * a MediaPlayer or MediaMetadataRetriever of the device reports a file's real length, which
 * ffprobe reads here.
 */
public final class TestMedia {

    private TestMedia() {
    }

    /** Lets every MediaPlayer the app creates play any file for its real length. */
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                (int) durationMs(path(ReflectionHelpers.getField(source, "dataSource"))), 0));
    }

    static String path(String source) {
        return source.startsWith("file://") ? source.substring("file://".length()) : source;
    }

    /** A sine tone of the given length; the extension picks the format (wav, mp3, m4a, ...). */
    public static File tone(File dir, String name, double seconds) {
        File out = new File(dir, name);
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100:duration=" + seconds, "-ac", "2", out.getPath());
        return out;
    }

    /** A small video with a sound track. */
    public static File video(File dir, String name, double seconds) {
        File out = new File(dir, name);
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=660:duration=" + seconds, "-shortest", "-pix_fmt", "yuv420p", out.getPath());
        return out;
    }

    /** ffprobe's value of one format or stream entry, e.g. probe(f, "format=duration"). */
    public static String probe(File file, String entry) {
        String out = run("ffprobe", "-v", "error", "-show_entries", entry, "-of", "default=noprint_wrappers=1:nokey=1", file.getPath());
        return out.trim().split("\n")[0].trim();
    }

    public static long durationMs(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return 0;
        }
        try {
            return Math.round(Double.parseDouble(probe(file, "format=duration")) * 1000);
        } catch (RuntimeException | AssertionError e) {
            return 0;
        }
    }

    /** The mean volume in dB that ffmpeg's volumedetect measures, after the given filters (a part, a band). */
    public static double meanVolume(File file, String... filters) {
        String chain = filters.length == 0 ? "volumedetect" : String.join(",", filters) + ",volumedetect";
        String log = run("ffmpeg", "-i", file.getPath(), "-af", chain, "-f", "null", "-");
        Matcher m = Pattern.compile("mean_volume: (-?[0-9.]+) dB").matcher(log);
        m.find();
        return Double.parseDouble(m.group(1));
    }

    public static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(String.join(" ", command) + "\n" + output, 0, process.waitFor());
            return output;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
