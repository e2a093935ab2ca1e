/*
 * Runs each editor screen as a user would and measures the file it saves. Each test writes a tone,
 * opens the screen on it through BanzouTestBase.open and works its controls with tap or swipe. It
 * then waits for the record under the screen's key and decodes the saved file into samples, to
 * check its duration, codec, level or pitch. The played and playedMs lists are filled by the base
 * class's MediaPlayer hook. They show which file each player was given, and how long that file is.
 */
package com.fenrotia.edit333.ui.mime.banzou;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.awaitRecord;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.confirm;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.export;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.idle;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.records;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.ui.mime.blend.BlendActivity;
import com.fenrotia.edit333.ui.mime.cropping.CroppingActivity;
import com.fenrotia.edit333.ui.mime.splicing.SplicingActivity;
import com.fenrotia.edit333.widget.view.PickerView;
import com.lhd.audiowave333.AudioWaveView;
import com.lsrkobi.kmjy.testsupport.Await;
import com.lsrkobi.kmjy.testsupport.TestMedia;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** One test a screen (speed and pitch, blank, fade, reverse, format conversion, audio detail), run the way a user runs it. */
public class BanzouJobsTest extends BanzouTestBase {

    @Test
    public void speedTwiceAsFastPlaysAndSavesAtThatTempoKeepingThePitch() throws Exception {
        File song = TestMedia.tone(dir, "song.mp3", 4);
        VariableSpeedActivity screen = open(VariableSpeedActivity.class, song);
        BubbleSeekBar speed = screen.findViewById(R.id.seek_speed);
        // Down, move and up all land at the right edge of the bar, which pushes it to its maximum;
        // the assertion expects 2.0.
        swipe(speed, speed.getWidth() - 1, 1, speed.getWidth() - 1, 1);
        assertEquals(2f, speed.getProgressFloat(), 0f);

        tap(screen, R.id.iv_play);
        Await.until("the sped-up sound plays", () -> !played.isEmpty());
        // playedMs holds the measured length of the file the player got. Since 2000±150 ms comes
        // from a 4 s tone, playback used a sped-up file and not the source.
        assertEquals(2000, playedMs.get(0), 150);

        tap(screen, R.id.tv_export);
        export(null, R.id.tv_wav);
        File saved = new File(awaitRecord("type_speed").getPath());
        assertDurationMs(2000, saved, 150);
        assertEquals("pcm_s16le", TestMedia.probe(saved, "stream=codec_name"));
        // frequency counts swings through ±300 between 0.5 s and 1.5 s. The expected 440±10 Hz
        // means doubling the tempo must not double the pitch.
        assertEquals(440, frequency(samples(saved), 0.5, 1.5), 10);
    }

    @Test
    public void blankOfTwoSecondsIsASilentWavAndARecord() throws Exception {
        BlankActivity screen = open(BlankActivity.class, null);
        PickerView minutes = screen.findViewById(R.id.minute_pv);
        PickerView seconds = screen.findViewById(R.id.second_pv);
        // row is one drag step. Dragging from row to 2*row moves a wheel one way and the reverse
        // drag moves it back, and these three drags are expected to leave 00 and 02.
        float row = minutes.getHeight() / 8f * 2.8f;
        swipe(minutes, 10, row, 10, 2 * row);
        swipe(seconds, 10, 2 * row, 10, row);
        swipe(seconds, 10, 2 * row, 10, row);
        assertEquals("00", minutes.getSelectedItem());
        assertEquals("02", seconds.getSelectedItem());

        tap(screen, R.id.btn_save);
        export(null, R.id.tv_wav);
        File saved = new File(awaitRecord("type_blank").getPath());
        assertTrue(saved.getName().endsWith(".wav"));
        // A blank is built at its exact length, so the tolerance is 1 ms. A level of 0 up to 1.99
        // s means every sample there is zero.
        assertDurationMs(2000, saved, 1);
        assertEquals(0, level(samples(saved), 0, 1.99), 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fadeOfTwoSecondsInAndOneOutIsSavedAndRecorded() throws Exception {
        File song = TestMedia.tone(dir, "song.mp3", 4);
        FadeInActivity screen = open(FadeInActivity.class, song);
        tap(screen, R.id.iv_play);
        Await.until("the source plays", () -> !played.isEmpty());
        // Before any edit, the player is given the source path unchanged.
        assertEquals("the source as it is", song.getPath(), played.get(0));

        // One press on iv_start_add is expected to make the fade-in 2s, shown in tv_size.
        tap(screen, R.id.iv_start_add);
        assertEquals("2s", ((TextView) screen.findViewById(R.id.tv_size)).getText().toString());
        tap(screen, R.id.btn_save);
        export(null, R.id.tv_mp3);
        File saved = new File(awaitRecord("type_fadein").getPath());
        assertTrue(saved.getName().endsWith(".mp3"));
        assertDurationMs(4000, saved, 100);
        short[] s = samples(saved);
        // For a 4 s tone with a 2 s fade-in and a 1 s fade-out, 2.2–2.8 s lies outside both fades,
        // so it is the full level. The first and last tenths checked must be under a third of it.
        double full = level(s, 2.2, 2.8);
        assertTrue(level(s, 0.1, 0.3) < full / 3);
        assertTrue(level(s, 3.7, 3.9) < full / 3);
    }

    @Test
    public void reverseIsSavedUnderItsKeyAndPlayedByTheSecondPlayer() throws Exception {
        File song = new File(dir, "rising.mp3");
        // ffmpeg writes a 3 s stereo sine that fades in over its whole length, so it grows louder.
        // Once reversed, the start must be over four times louder than the end.
        TestMedia.run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=3,afade=t=in:d=3", "-ac", "2", song.getPath());
        AudioUpendActivity screen = open(AudioUpendActivity.class, song);
        tap(screen, R.id.btn_save);
        confirm(0);
        File saved = new File(awaitRecord("type_inverted2").getPath());
        // The reverse is stored only under type_inverted2, and nothing may land under the
        // conversion key.
        assertTrue(records("type_transformation").isEmpty());
        short[] s = samples(saved);
        assertTrue("loud first, quiet last", level(s, 0.1, 0.4) > 4 * level(s, 2.6, 2.9));

        // Closing the finished dialog leaves the screen open with both players
        Dialog done = ShadowDialog.getLatestDialog();
        // btn closes the finished dialog, and idle runs what was posted. The dialog must be hidden
        // while the screen stays open.
        done.findViewById(R.id.btn).performClick();
        idle();
        assertFalse(done.isShowing());
        assertFalse(screen.isFinishing());
        // include2 is the second player, bound to the reversed file. Its play button must hand the
        // player a file of exactly that name, and that file is the first one played in this test.
        View reversed = screen.findViewById(R.id.include2);
        String reversedName = ((TextView) reversed.findViewById(R.id.tv_audio_name)).getText().toString();
        assertTrue(reversedName, reversedName.startsWith("Reverse_"));
        reversed.findViewById(R.id.iv_play).performClick();
        Await.until("the reversed sound plays", () -> !played.isEmpty());
        assertEquals(reversedName, new File(played.get(0)).getName());
    }

    @Test
    public void convertGivesEachFormatsCodec() {
        File mp3 = TestMedia.tone(dir, "song.mp3", 2);
        File wav = TestMedia.tone(dir, "song.wav", 2);
        // Each case pairs a target extension with the codec ffprobe is expected to report; m4a is
        // expected to hold aac.
        String[][] cases = {{"wav", "pcm_s16le"}, {"mp3", "mp3"}, {"aac", "aac"}, {"flac", "flac"}, {"m4a", "aac"}};
        int[] tiles = {R.id.v_format_wav, R.id.v_format_mp3, R.id.v_format_acc, R.id.v_format_flac, R.id.v_format_m4a};
        for (int i = 0; i < cases.length; i++) {
            // The mp3 target is given the wav source, because converting to the source's own
            // format is refused.
            TransformationActivity screen = open(TransformationActivity.class, cases[i][0].equals("mp3") ? wav : mp3);
            tap(screen, tiles[i]);
            tap(screen, R.id.btn_save);
            confirm(0);
            // A final copy of i+1 for the lambda. Each pass adds one record, and the newest is
            // expected at index 0.
            int done = i + 1;
            Await.until(cases[i][0], () -> records("type_transformation").size() == done);
            File out = new File(records("type_transformation").get(0).getPath());
            assertTrue(out.getName(), out.getName().endsWith("." + cases[i][0]));
            assertEquals(cases[i][0], cases[i][1], TestMedia.probe(out, "stream=codec_name"));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void audioDetailPlaysDrawsSetsRingtonesAndOpensTheEditors() {
        File song = TestMedia.tone(dir, "song.mp3", 3);
        // With isEdit set, playback starts during setup. The first played path is the song, and
        // the play button shows the stop icon.
        Intent intent = new Intent(app, AudioShowActivity.class).putExtra("path", song.getPath()).putExtra("isEdit", true);
        AudioShowActivity screen = Robolectric.buildActivity(AudioShowActivity.class, intent).setup().get();
        idle();
        assertEquals(song.getPath(), played.get(0));
        ImageView play = screen.findViewById(R.id.iv_play);
        assertEquals(R.mipmap.vba_ic_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        AudioWaveView wave = screen.findViewById(R.id.audio_view);
        Await.until("the waveform", () -> wave.getDuration() > 0);
        assertEquals(3000, wave.getDuration(), 50);

        int[] choices = {R.id.tv_ringtone, R.id.tv_notification, R.id.tv_alarm};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        for (int i = 0; i < choices.length; i++) {
            tap(screen, R.id.tv_04);
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            popup.getContentView().findViewById(choices[i]).performClick();
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, types[i]);
            assertNotNull(uri);
            assertTrue(uri.toString(), uri.toString().startsWith("content://media/"));
        }

        // Every editor button except tv_04 must start its editor with the path and the 3 s tone's
        // duration "00:03".
        int[] buttons = {R.id.tv_01, R.id.tv_02, R.id.tv_03, R.id.tv_05};
        Class<?>[] editors = {CroppingActivity.class, SplicingActivity.class, BlendActivity.class, TransformationActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(screen, buttons[i]);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(editors[i].getName(), next.getComponent().getClassName());
            assertEquals(song.getPath(), next.getStringExtra("path"));
            assertEquals("00:03", next.getStringExtra("duration"));
        }
    }
}
