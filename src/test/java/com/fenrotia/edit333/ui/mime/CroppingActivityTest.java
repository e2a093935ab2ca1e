/*
 * Tests the cropping screen by dragging the edges of its waveform view and checking that the saved
 * file is as long as the chosen range. With type 0 the result is recorded under the cropping key.
 * With type 2 the same screen is titled as format conversion, saves through a different button and
 * records under the transformation key only. The helpers send synthetic touch events: each drag
 * starts at one edge of the view and ends at a fraction of its width.
 */
package com.fenrotia.edit333.ui.mime;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.awaitRecord;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.export;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.open;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.RecordEntity;
import com.fenrotia.edit333.ui.mime.cropping.CroppingActivity;
import com.lhd.audiowave333.AudioWaveView;
import com.lsrkobi.kmjy.testsupport.Await;
import com.lsrkobi.kmjy.testsupport.TestMedia;

import org.junit.Test;

import java.io.File;

public class CroppingActivityTest extends EditorTestBase {

    @Test
    public void cropsTheRangeChosenOnTheWaveform() {
        CroppingActivity activity = open(CroppingActivity.class, TestMedia.tone(folder.getRoot(), "song.mp3", 4.0), new Intent().putExtra("type", 0));
        AudioWaveView wave = activity.findViewById(R.id.audio_view);
        // Keeps the middle half of a 4 s tone, about 2000 ms.
        float[] range = dragRange(wave, 0.25f, 0.75f);

        activity.findViewById(R.id.btn_save).performClick();
        export("part", R.id.tv_wav);

        RecordEntity record = awaitRecord("type_cropping");
        assertEquals("part.wav", record.getName());
        // The file length must match the range the view reports, within 30 ms.
        assertEquals(range[1] - range[0], TestMedia.durationMs(record.getPath()), 30);
        assertEquals("type_audio", record.getType());
    }

    @Test
    public void type2IsTheHomesTransformationAndIsRecordedUnderItsKey() {
        CroppingActivity activity = open(CroppingActivity.class, TestMedia.tone(folder.getRoot(), "song.wav", 2.0), new Intent().putExtra("type", 2));
        assertEquals(activity.getString(R.string.vba_text_format_conversion), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Keeps the second half of a 2 s tone, about 1000 ms. This mode saves through tv_save
        // rather than btn_save.
        float[] range = dragRange(activity.findViewById(R.id.audio_view), 0.5f, 1f);

        activity.findViewById(R.id.tv_save).performClick();
        export("converted", R.id.tv_mp3);

        RecordEntity record = awaitRecord("type_transformation");
        assertEquals("converted.mp3", record.getName());
        assertEquals("mp3", TestMedia.probe(new File(record.getPath()), "stream=codec_name"));
        assertEquals(range[1] - range[0], TestMedia.durationMs(record.getPath()), 80);
        // The conversion writes nothing under the cropping key.
        assertTrue(records("type_cropping").isEmpty());
    }

    /** Drags the start edge, then the end edge, to the given fractions of the width; returns the range in ms. */
    private static float[] dragRange(AudioWaveView wave, float from, float to) {
        // Both the audio duration and a laid-out width are needed before positions can be mapped
        // to time.
        Await.until("the waveform", () -> wave.getDuration() > 0 && wave.getWidth() > 0);
        int width = wave.getWidth();
        // Presses at x 0, where the start edge lies, and moves it to the start fraction. The next
        // drag presses at the full width, where the end edge lies.
        drag(wave, 0, from * width);
        drag(wave, width, to * width);
        // The view's range must equal duration times the fraction gap, within 5 % of the duration.
        // For 4000 ms and 0.25 to 0.75 that is 2000 ± 200.
        assertEquals(wave.getDuration() * (to - from), wave.getMaxProgress() - wave.getMinProgress(), wave.getDuration() / 20);
        return new float[]{wave.getMinProgress(), wave.getMaxProgress()};
    }

    private static void drag(AudioWaveView wave, float fromX, float toX) {
        // All four events share one down time and are spaced 10 ms apart. The halfway move gives
        // the view an intermediate position before the final one.
        long t = SystemClock.uptimeMillis();
        float y = wave.getHeight() / 2f;
        wave.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        wave.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        wave.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        wave.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
