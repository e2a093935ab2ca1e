/*
 * Checks the cases where an editor screen must refuse or fail instead of saving. Each test drives
 * a screen into such a case and asserts the toast text, that no dialog or record appeared, and
 * whether the screen stays open. Screens are opened and driven through BanzouTestBase. toast()
 * reads the shown toast, while awaitToast polls for one, reads it and resets ShadowToast. That
 * reset lets one test read several failures in turn.
 */
package com.fenrotia.edit333.ui.mime.banzou;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.confirm;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.export;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.records;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.tap;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.widget.view.PickerView;
import com.xw.repo.BubbleSeekBar;
import com.lsrkobi.kmjy.testsupport.Await;
import com.lsrkobi.kmjy.testsupport.TestMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rules and error paths the editor screens rest on. */
public class BanzouRulesTest extends BanzouTestBase {

    @Test
    public void speedUnchangedPlaysTheSourceAsItIsShowsSecondsAndRefusesToSave() {
        File song = TestMedia.tone(dir, "song.mp3", 4);
        VariableSpeedActivity screen = open(VariableSpeedActivity.class, song);
        tap(screen, R.id.iv_play);
        Await.until("the sound plays", () -> !played.isEmpty());
        // At the untouched speed, the player gets the source file itself.
        assertEquals("the source, neither sped up nor pitched", song.getPath(), played.get(0));
        // Advances main-looper time by 1.5 s, after which the counter is awaited at "00:01".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TextView current = screen.findViewById(R.id.tv_current_total);
        Await.until("the played time", () -> current.getText().toString().equals("00:01"));

        // Saving with the speed unchanged must only show toast 12 and open no dialog.
        tap(screen, R.id.tv_save);
        assertEquals(screen.getString(R.string.vba_toast_12), toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void blankOfNoLengthShowsItsToast() {
        BlankActivity screen = open(BlankActivity.class, null);
        PickerView minutes = screen.findViewById(R.id.minute_pv);
        float row = minutes.getHeight() / 8f * 2.8f;
        // One drag on the minute wheel with the seconds untouched. The save that follows is
        // expected to fail with toast 05, write no record and leave the screen open.
        swipe(minutes, 10, row, 10, 2 * row);
        tap(screen, R.id.tv_save);
        export(null, R.id.tv_wav);
        assertEquals(screen.getString(R.string.vba_toast_05), toast());
        assertTrue(records("type_blank").isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void blankWheelDragTakenOverByTheScreenStillSettlesOnARow() {
        BlankActivity screen = open(BlankActivity.class, null);
        PickerView minutes = screen.findViewById(R.id.minute_pv);
        List<String> chosen = new ArrayList<>();
        minutes.setOnSelectListener(chosen::add);
        float row = minutes.getHeight() / 8f * 2.8f;
        long t = SystemClock.uptimeMillis();
        minutes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row, 0));
        minutes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1.7f * row, 0));
        // A parent takes the gesture over: the wheel gets a cancel instead of a lift.
        minutes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 10, 1.7f * row, 0));
        Await.until("the wheel's row", () -> !chosen.isEmpty());
        assertEquals("00", chosen.get(0));
        assertEquals("00", minutes.getSelectedItem());
    }

    @Test
    public void fadeWithBothLengthsZeroShowsItsToast() {
        FadeInActivity screen = open(FadeInActivity.class, TestMedia.tone(dir, "song.mp3", 3));
        // One press on each reduce button brings both lengths to 0s, so saving is refused before
        // any export dialog opens.
        tap(screen, R.id.iv_start_reduce);
        tap(screen, R.id.iv_end_reduce);
        assertEquals("0s", ((TextView) screen.findViewById(R.id.tv_out)).getText().toString());
        tap(screen, R.id.btn_save);
        assertEquals(screen.getString(R.string.vba_toast_09), toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void convertingToTheSourcesOwnFormatIsRefused() {
        // The source is a wav and the chosen target is wav.
        TransformationActivity screen = open(TransformationActivity.class, TestMedia.tone(dir, "song.wav", 2));
        tap(screen, R.id.v_format_wav);
        tap(screen, R.id.btn_save);
        confirm(0);
        assertEquals(screen.getString(R.string.vba_toast_warn_error_08), toast());
        assertTrue(records("type_transformation").isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void reverseWithoutStorageNamesReverseInItsFailure() {
        AudioUpendActivity screen = open(NoStorageUpend.class, TestMedia.tone(dir, "song.mp3", 2));
        tap(screen, R.id.tv_save);
        confirm(0);
        // The failure arrives after confirm returns, so the toast count is polled before the toast
        // is read.
        Await.until("the failure", () -> ShadowToast.shownToastCount() > 0);
        assertEquals("Reverse failed", toast());
        assertTrue(records("type_inverted2").isEmpty());
    }

    @Test
    public void editsOfASourceThatCannotBeReadAreReportedAndNotRecorded() throws Exception {
        File song = TestMedia.tone(dir, "song.mp3", 2);
        AudioUpendActivity reverse = open(AudioUpendActivity.class, song);
        FadeInActivity fade = open(FadeInActivity.class, song);
        TransformationActivity convert = open(TransformationActivity.class, song);
        VariableSpeedActivity speed = open(VariableSpeedActivity.class, song);
        BubbleSeekBar faster = speed.findViewById(R.id.seek_speed);
        // Speed is pushed to its maximum so that saving is not refused as unchanged, and gets as
        // far as reading the damaged file.
        swipe(faster, faster.getWidth() - 1, 1, faster.getWidth() - 1, 1);
        // The file is damaged after the screens have opened it.
        Files.write(song.toPath(), "not a sound".getBytes());

        tap(reverse, R.id.btn_save);
        confirm(0);
        // The reverse and conversion failures use fixed English texts, while the fade and speed
        // failures use resource vba_toast_warn_error_save_02.
        assertEquals("Reverse failed", awaitToast());
        tap(fade, R.id.btn_save);
        export(null, R.id.tv_mp3);
        assertEquals(fade.getString(R.string.vba_toast_warn_error_save_02), awaitToast());
        tap(convert, R.id.btn_save);
        confirm(0);
        assertEquals("Format conversion failed", awaitToast());
        tap(speed, R.id.tv_export);
        export(null, R.id.tv_aac);
        assertEquals(speed.getString(R.string.vba_toast_warn_error_save_02), awaitToast());
        // None of the four keys may hold a record after a failed save.
        for (String key : new String[]{"type_inverted2", "type_fadein", "type_transformation", "type_speed"}) {
            assertTrue(key, records(key).isEmpty());
        }
    }

    private static String awaitToast() {
        Await.until("the result's toast", () -> ShadowToast.shownToastCount() > 0);
        String shown = toast();
        ShadowToast.reset();
        return shown;
    }

    /** A device whose external storage is not there: getExternalFilesDir answers null. */
    public static class NoStorageUpend extends AudioUpendActivity {
        /**
         * Answers null for every type argument, so every lookup through this method finds no
         * storage.
         */
        @Override
        public File getExternalFilesDir(String type) {
            return null;
        }
    }

    @Test
    public void audioDetailRefusesToEditAClipUnderOneSecond() {
        // A 0.5 s clip is under the one-second minimum. Pressing crop must show toast 07 and start
        // no activity.
        Intent intent = new Intent(app, AudioShowActivity.class)
                .putExtra("path", TestMedia.tone(dir, "short.mp3", 0.5).getPath()).putExtra("isEdit", true);
        AudioShowActivity screen = Robolectric.buildActivity(AudioShowActivity.class, intent).setup().get();
        tap(screen, R.id.tv_01);
        assertEquals(screen.getString(R.string.vba_toast_warn_error_07), toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
