package com.fenrotia.edit333.ui.mime.banzou;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lsrkobi.kmjy.testsupport.FakeMediaStore;
import com.lsrkobi.kmjy.testsupport.ScreenActions;
import com.lsrkobi.kmjy.testsupport.TestMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Opens the editor screens as their callers do, drives their controls and reads what they made. */
@RunWith(RobolectricTestRunner.class)
public abstract class BanzouTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    final File dir = app.getCacheDir();
    /** Every file a MediaPlayer of the app was given, in order. */
    final List<String> played = new ArrayList<>();
    final List<Long> playedMs = new ArrayList<>();

    @Before
    public void setUpDevice() {
        FakeMediaStore.install();
        ScreenActions.grantStorage();
        // As TestMedia.install(), and it notes what is played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = ReflectionHelpers.getField(source, "dataSource");
            played.add(path);
            playedMs.add(TestMedia.durationMs(path));
            return new ShadowMediaPlayer.MediaInfo((int) TestMedia.durationMs(path), 0);
        });
    }

    @After
    public void forgetDatabase() {
        ScreenActions.forgetDatabase();
    }

    /** The screen as its callers start it (ScreenActions.open), with what it posted on starting done. */
    <T extends Activity> T open(Class<T> screen, File audio) {
        T activity = ScreenActions.open(screen, audio, new Intent());
        idle();
        return activity;
    }

    /** A finger put down, moved and lifted on the view. */
    static void swipe(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    static void assertDurationMs(long expected, File file, long tolerance) {
        assertEquals(file.getName(), expected, TestMedia.durationMs(file.getPath()), tolerance);
    }

    /** The file's sound as 16-bit mono samples at 44100 Hz. */
    static short[] samples(File file) throws Exception {
        File raw = new File(file.getPath() + ".raw");
        TestMedia.run("ffmpeg", "-v", "error", "-y", "-i", file.getPath(), "-ac", "1", "-ar", "44100", "-f", "s16le", raw.getPath());
        short[] out = new short[(int) raw.length() / 2];
        ByteBuffer.wrap(Files.readAllBytes(raw.toPath())).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out);
        raw.delete();
        return out;
    }

    /** Mean loudness between two times in seconds. */
    static double level(short[] s, double from, double to) {
        double sum = 0;
        for (int i = (int) (from * 44100); i < (int) (to * 44100); i++) {
            sum += Math.abs(s[i]);
        }
        return sum / ((int) (to * 44100) - (int) (from * 44100));
    }

    /** The pitch of a tone in Hz between two times in seconds: its rises through a band around zero. */
    static double frequency(short[] s, double from, double to) {
        int cycles = 0;
        boolean high = true;
        for (int i = (int) (from * 44100); i < (int) (to * 44100); i++) {
            if (!high && s[i] > 300) {
                high = true;
                cycles++;
            } else if (high && s[i] < -300) {
                high = false;
            }
        }
        return cycles / (to - from);
    }
}
