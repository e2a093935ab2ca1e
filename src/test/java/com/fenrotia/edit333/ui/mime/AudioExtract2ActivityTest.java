/*
 * Exercises the screen that splits a song into a voice part and an accompaniment part, from the
 * split through to playback and saving. It builds a stereo test song with ffmpeg, opens the screen
 * on it and starts the split. It then checks that each part appears in its own player, that the
 * voice part plays, and that both parts are saved at the song's length. It measures that the saved
 * accompaniment keeps the side-only tone and not the centred one. Finally it opens the
 * accompaniment on its own page and saves it once more as a work.
 */
package com.fenrotia.edit333.ui.mime;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.awaitRecord;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.confirm;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.open;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.records;
import static com.lsrkobi.kmjy.testsupport.TestMedia.meanVolume;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.ui.mime.banzou.AccompanimentActivity;
import com.fenrotia.edit333.ui.mime.extract.AudioExtract2Activity;
import com.lsrkobi.kmjy.testsupport.Await;
import com.lsrkobi.kmjy.testsupport.TestMedia;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

public class AudioExtract2ActivityTest extends EditorTestBase {

    @Test
    public void splitsIntoVoiceAndAccompanimentThatPlayAndExport() {
        // A voice in the centre, an instrument on the left only
        File song = new File(folder.getRoot(), "song.mp3");
        // amerge turns the 440 Hz and 1000 Hz inputs into channels c0 and c1. The pan then makes
        // the left channel 440+1000 and the right channel 440 alone, so 440 Hz sits in the centre
        // and 1000 Hz only on the left.
        TestMedia.run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-f", "lavfi", "-i", "sine=frequency=1000:duration=2",
                "-filter_complex", "[0][1]amerge=inputs=2,pan=stereo|c0=c0+c1|c1=c0", song.getPath());
        // The type extra 0 is the mode this test drives. Both part views start hidden until a
        // split has run.
        AudioExtract2Activity activity = open(AudioExtract2Activity.class, song, new Intent().putExtra("type", 0));
        View voice = activity.findViewById(R.id.include);
        View accompaniment = activity.findViewById(R.id.include2);
        assertEquals(View.GONE, voice.getVisibility());

        // The save button starts the split, and the two part views become visible when it ends.
        activity.findViewById(R.id.btn_save).performClick();
        Await.until("the two parts", () -> voice.getVisibility() == View.VISIBLE && accompaniment.getVisibility() == View.VISIBLE);
        // Each part is loaded into its player, which plays it
        assertEquals(2000, ((SeekBar) accompaniment.findViewById(R.id.seek_bar)).getMax(), 50);
        // Plays the voice part, and its seek bar has to move off zero afterwards.
        voice.findViewById(R.id.iv_play).performClick();
        SeekBar voiceBar = voice.findViewById(R.id.seek_bar);
        Await.until("the voice playing", () -> {
            // On each check this advances the paused main looper by 20 ms, so that work the screen
            // schedules on it, such as seek-bar updates, gets to run. Without it the progress
            // would stay at 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return voiceBar.getProgress() > 0;
        });
        // The save control of each part is tapped. The loop below then waits for one record under
        // each part's key.
        voice.findViewById(R.id.v_btn_bg).performClick();
        accompaniment.findViewById(R.id.v_btn_bg).performClick();

        for (String key : new String[]{"type_human_voice", "type_accompaniment"}) {
            File part = new File(awaitRecord(key).getPath());
            // Each saved part must last the song's 2000 ms, within 50 ms.
            assertEquals(2000, TestMedia.durationMs(part.getPath()), 50);
        }
        // Without the centre only the instrument is left in the accompaniment
        File accompanimentFile = new File(records("type_accompaniment").get(0).getPath());
        // Narrow band-pass filters (Q 20) isolate each tone. The 1000 Hz instrument must come out
        // more than 20 dB louder than the 440 Hz voice that was removed.
        assertTrue(meanVolume(accompanimentFile, "bandpass=f=1000:width_type=q:w=20") > meanVolume(accompanimentFile, "bandpass=f=440:width_type=q:w=20") + 20);
        // and its channels do not cancel when played in mono
        assertTrue(meanVolume(accompanimentFile, "pan=mono|c0=0.5*c0+0.5*c1") > -30);

        // The accompaniment opens on its own page, whose save keeps it as a work
        activity.findViewById(R.id.tv_accompaniment).performClick();
        // The intent started by the accompaniment tap is used to build that page, just as the
        // system would.
        Intent page = shadowOf(activity).getNextStartedActivity();
        AccompanimentActivity accompanimentPage = Robolectric.buildActivity(AccompanimentActivity.class, page).setup().get();
        accompanimentPage.findViewById(R.id.tv_save).performClick();
        // After the save prompt is answered, a second accompaniment record exists next to the one
        // from the split, and it is also 2000 ms long.
        confirm(0);
        assertEquals(2, records("type_accompaniment").size());
        assertEquals(2000, TestMedia.durationMs(records("type_accompaniment").get(0).getPath()), 50);
    }
}
