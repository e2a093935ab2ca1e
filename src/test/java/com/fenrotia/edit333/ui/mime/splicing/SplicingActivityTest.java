/*
 * Drives the splice-and-blend screen end to end: each test opens it with one audio file, adds more
 * through the audio picker's result, edits rows through their menus, saves, and then measures the
 * written file with ffmpeg tools through TestMedia. The rows, the add button and the player are
 * private fields read by reflection, so renaming them breaks these helpers. Every added row loads
 * a waveform asynchronously, and the helpers wait for all waves before the next step. Each
 * MediaPlayer created is collected in creation order, so the play test can inspect its data
 * source.
 */
package com.fenrotia.edit333.ui.mime.splicing;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.RecordEntity;
import com.fenrotia.edit333.ui.mime.audioList.AudioListActivity;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.MediaPlayerUtil;
import com.lhd.audiowave333.AudioWaveView;
import com.lsrkobi.kmjy.testsupport.Await;
import com.lsrkobi.kmjy.testsupport.TestMedia;
import com.viterbi.common.entitys.AudioItemBaseEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Splice (type 0) and blend (type 1) as the home screen starts them. */
@RunWith(RobolectricTestRunner.class)
public class SplicingActivityTest {
    private File dir;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        TestMedia.install();
        grantStorage();
        dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Collects shadows in creation order, so players.get(0) is the first MediaPlayer the
        // screen builds; tearDown clears the listener so no later test adds to this list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        ShadowMediaPlayer.setCreateListener(null);
        forgetDatabase();
    }

    @Test
    public void blendMixesTheSecondPickedAudio() {
        SplicingActivity activity = open(1, TestMedia.tone(dir, "a.mp3", 2.0));
        // Mix rows carry their own add button; there is no add row below them.
        pick(activity, row(activity, 0).findViewById(R.id.tv_add_audio), TestMedia.tone(dir, "b.wav", 3.0));
        assertEquals(2, rows(activity).size());

        File out = save(activity, activity.findViewById(R.id.tv_save));
        // A mix lasts as long as its longest input, not the sum of both.
        assertEquals(3.0, seconds(out), 0.15);
        // A blend is saved under a fixed name with the mp3 extension, independent of the picked
        // files' names.
        assertEquals("音频混音.mp3", out.getName());
    }

    @Test
    public void splicesFiveTrimmedFadedAndTunedPartsWithTheChosenNameAndFormat() {
        SplicingActivity activity = open(0, TestMedia.tone(dir, "a.mp3", 2.0));
        double[] lengths = {2.0, 2.0, 1.5, 2.0};
        for (int i = 0; i < lengths.length; i++) {
            // p2 is an mp3 and the others are wav, so the splice must join mixed inputs; rows 1 to
            // 4 get 2, 2, 1.5 and 2 s.
            pick(activity, addButton(activity), TestMedia.tone(dir, "p" + i + (i == 2 ? ".mp3" : ".wav"), lengths[i]));
        }
        assertEquals(5, rows(activity).size());
        // A sixth add is refused with a toast and opens no picker.
        tap(addButton(activity));
        assertEquals(string(R.string.vba_toast_15), toast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Second row: start moved on by 2 × 500 ms; third row: 2 s fade in, 1 s fade out.
        View second = row(activity, 1);
        tap(second.findViewById(R.id.tv_menu));
        assertEquals(View.VISIBLE, second.findViewById(R.id.con_menu).getVisibility());
        tap(second.findViewById(R.id.iv_start_add));
        tap(second.findViewById(R.id.iv_start_add));
        // The wave's progress is in milliseconds, so its lower bound is the trimmed start.
        assertEquals(1000f, wave(second).getMinProgress(), 0.1);
        View third = row(activity, 2);
        tap(third.findViewById(R.id.tv_menu));
        tap(third.findViewById(R.id.iv_fade_in_add));
        tap(third.findViewById(R.id.iv_fade_in_add));
        tap(third.findViewById(R.id.iv_fade_out_add));
        assertEquals("00:02", ((TextView) third.findViewById(R.id.tv_fade_in)).getText().toString());
        // Fifth row (2 s): half the volume at 1.50X, the slowest speed being 0.50X
        View fifth = row(activity, 4);
        ((SeekBar) fifth.findViewById(R.id.seek_volume)).setProgress(50);
        SeekBar speed = fifth.findViewById(R.id.seek_speed);
        speed.setProgress(0);
        assertEquals("0.50X", ((TextView) fifth.findViewById(R.id.tv_speed_value)).getText().toString());
        // At this setting the fifth row's 2 s become about 1.33 s in the output.
        speed.setProgress(150);

        tap(activity.findViewById(R.id.tv_save_name));
        enterName("my_mix");
        tap(activity.findViewById(R.id.con_se_type));
        choose("WAV");
        File out = save(activity, activity.findViewById(R.id.tv_bt));

        assertEquals(new File(FileUtils.getSavePath(activity), "my_mix.wav"), out);
        assertEquals("wav", TestMedia.probe(out, "format=format_name"));
        // Rows in order: 2 s, 2 s trimmed by 1 s to 1 s, 2 s, 1.5 s, and 2 s sped to 1.33 s, about
        // 7.83 s in all.
        assertEquals(2.0 + 1.0 + 2.0 + 1.5 + 2.0 / 1.5, seconds(out), 0.2);
        // The faded part (from 2 + 1 s) starts far quieter than the untouched first one, the last part 6 dB quieter.
        assertTrue(mean(out, 3.0, 0.1) < mean(out, 0.5, 0.1) - 20);
        // The fifth part starts at 2 + 1 + 2 + 1.5 = 6.5 s, so 6.9 to 7.4 s lies inside it; half
        // volume is 20·log10(0.5) ≈ −6 dB.
        assertEquals(mean(out, 0.5, 0.5) - 6, mean(out, 6.9, 0.5), 1.5);
    }

    @Test
    public void splicesAnM4aWithAnMp3() {
        SplicingActivity activity = open(0, TestMedia.tone(dir, "a.mp3", 2.0));
        pick(activity, addButton(activity), TestMedia.tone(dir, "b.m4a", 3.0));
        // A 3 s m4a gives a wave whose upper bound is about 3000 ms, so the m4a was decoded.
        assertEquals(3000f, wave(row(activity, 1)).getMaxProgress(), 100);
        assertEquals(2.0 + 3.0, seconds(save(activity, activity.findViewById(R.id.tv_bt))), 0.2);
    }

    @Test
    public void saveNeedsTwoAudiosAndHalfASecondOfEach() {
        SplicingActivity activity = open(0, TestMedia.tone(dir, "a.wav", 2.0));
        tap(activity.findViewById(R.id.tv_bt));
        assertEquals(string(R.string.vba_toast_44), toast());

        pick(activity, addButton(activity), TestMedia.tone(dir, "b.wav", 2.0));
        View second = row(activity, 1);
        tap(second.findViewById(R.id.tv_menu));
        ((SeekBar) second.findViewById(R.id.seekBar)).setProgress(1800);
        // Fixes the second row's start at 1800 of its 2000 ms, which leaves 200 ms.
        tap(second.findViewById(R.id.tv_set_start));
        assertEquals("1800.0", ((TextView) second.findViewById(R.id.starttext)).getText().toString());
        tap(activity.findViewById(R.id.tv_bt));
        // 200 ms is below the 500 ms each part needs, so saving is refused and the screen stays
        // open.
        assertEquals(string(R.string.vba_toast_45), toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPartDamagedAfterItWasAddedFailsTheSpliceAndNothingIsRecorded() throws Exception {
        SplicingActivity activity = open(0, TestMedia.tone(dir, "a.wav", 2.0));
        File b = TestMedia.tone(dir, "b.wav", 2.0);
        pick(activity, addButton(activity), b);
        // The file is overwritten after its row was added, so the picker and the wave loading saw
        // valid audio and only the splice itself meets the bad data.
        java.nio.file.Files.write(b.toPath(), "not a sound".getBytes());

        tap(activity.findViewById(R.id.tv_bt));
        confirm(0);
        Await.until("the splice's toast", () -> toast() != null);
        // The failure toast takes the same name argument as the success toast checked in save().
        assertEquals(string(R.string.vba_toast_warn_error_04, string(R.string.vba_hint_24)), toast());
        assertTrue(records("type_splicing").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void playStartsEachRowFromItsStartAndFollowsTheTappedRow() {
        File a = TestMedia.tone(dir, "a.wav", 2.0);
        File b = TestMedia.tone(dir, "b.wav", 2.0);
        File c = TestMedia.tone(dir, "c.wav", 2.0);
        SplicingActivity activity = open(0, a);
        pick(activity, addButton(activity), b);
        tap(row(activity, 1).findViewById(R.id.iv_play));
        Await.until("b plays", () -> player(activity).isPlaying());
        // The first player created plays b from position 0, since b was not trimmed.
        assertEquals(DataSource.toDataSource(b.getPath()), players.get(0).getDataSource());
        assertEquals(0, player(activity).getCurrentPosition());

        // Delete the first row, add c and play it while b is still playing.
        tap(row(activity, 0).findViewById(R.id.iv_delete));
        confirm(R.string.dlg_delete_question);
        pick(activity, addButton(activity), c);
        tap(row(activity, 1).findViewById(R.id.iv_play));
        // After the delete, c is row 1; the check expects players.get(0), the first player, to now
        // hold c, so playing another row reuses that player.
        Await.until("c plays", () -> player(activity).isPlaying()
                && players.get(0).getDataSource().equals(DataSource.toDataSource(c.getPath())));
    }

    private SplicingActivity open(int type, File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplicingActivity.class)
                .putExtra("path", file.getPath()).putExtra("duration", "00:02");
        // Splice mode is the absence of the type extra; only blend puts type 1.
        if (type == 1) {
            intent.putExtra("type", 1);
        }
        SplicingActivity activity = Robolectric.buildActivity(SplicingActivity.class, intent).setup().get();
        awaitWaves(activity);
        return activity;
    }

    /** Taps an add button and answers the audio picker with the file, as AudioListActivity returns it. */
    private void pick(SplicingActivity activity, View addButton, File file) {
        tap(addButton);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AudioListActivity.class.getName(), request.intent.getComponent().getClassName());
        AudioItemBaseEntity item = new AudioItemBaseEntity();
        item.setUrl(file.getPath());
        // Builds "00:0" plus whole seconds, which is only right below 10 s: 3000 ms gives "00:03",
        // 1500 ms gives "00:01".
        item.setDuration("00:0" + TestMedia.durationMs(file.getPath()) / 1000);
        // Delivers the result as the picker would, with the item under the "audio" extra, for the
        // request the tap just started.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("audio", item));
        // Runs the work the result posted, so the new row exists before its wave is awaited.
        idle();
        awaitWaves(activity);
    }

    /** Saves with the given button and the confirm dialog; answers the file recorded for the works list. */
    private File save(SplicingActivity activity, View button) {
        tap(button);
        confirm(0);
        // Saving runs asynchronously and ends by finishing the screen, so finishing is the sign
        // that the file is written.
        Await.until("the saved file", activity::isFinishing);
        // The success toast has the saved path after the title; cutting from the first slash
        // leaves just the title.
        assertEquals(string(R.string.vba_alert_title_success, string(R.string.vba_hint_24)), toast().replaceFirst("/.*", ""));
        // Takes the first splicing record, so each test may save only once before the database is
        // forgotten.
        RecordEntity record = records("type_splicing").get(0);
        File out = new File(record.getPath());
        assertTrue(out + " exists", out.isFile());
        return out;
    }

    private static double seconds(File file) {
        return Double.parseDouble(TestMedia.probe(file, "format=duration"));
    }

    /** Mean volume in dB of a stretch of the file. */
    private static double mean(File file, double from, double length) {
        String log = TestMedia.run("ffmpeg", "-v", "info", "-ss", "" + from, "-t", "" + length, "-i", file.getPath(),
                "-af", "volumedetect", "-f", "null", "-");
        // Pulls the mean_volume figure from the volumedetect log; silence prints -inf, which is
        // mapped to -200 so parseDouble succeeds.
        return Double.parseDouble(log.replaceFirst("(?s).*mean_volume: (-?[0-9.]+|-inf) dB.*", "$1").replace("-inf", "-200"));
    }

    private static List<View> rows(SplicingActivity activity) {
        // Reads the screen's private row list by name, one view per audio.
        return ReflectionHelpers.getField(activity, "viewList");
    }

    private static View row(SplicingActivity activity, int i) {
        return rows(activity).get(i);
    }

    private static View addButton(SplicingActivity activity) {
        return ReflectionHelpers.getField(activity, "addButton");
    }

    private static AudioWaveView wave(View row) {
        return row.findViewById(R.id.audioView);
    }

    private static MediaPlayerUtil player(SplicingActivity activity) {
        return ReflectionHelpers.getField(activity, "playerUtil");
    }

    private static void awaitWaves(SplicingActivity activity) {
        // A wave with a duration above 0 has finished loading; every row must be loaded before its
        // menus or a save act on it.
        Await.until("the waves", () -> rows(activity).stream().allMatch(r -> wave(r).getDuration() > 0));
    }
}
