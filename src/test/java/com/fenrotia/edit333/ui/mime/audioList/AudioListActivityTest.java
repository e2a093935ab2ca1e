/*
 * Tests the audio picker, which has four tabs: device audio, saved works, downloadable sound
 * effects and device videos. Each tab selects one item, and confirm ends the screen with an
 * AudioItemBaseEntity under the extra "audio". Media comes from a fake media store and files made
 * by TestMedia. The sound effects come from a local server on a fixed port, which is started and
 * then stopped in a finally block. The database is forgotten after each test so that records and
 * downloads do not carry over. An empty confirm only shows a toast, while back ends the screen
 * with RESULT_CANCELED.
 */
package com.fenrotia.edit333.ui.mime.audioList;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.forgetDatabase;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.idle;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.list;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.row;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.dao.DatabaseManager;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.google.android.material.tabs.TabLayout;
import com.lsrkobi.kmjy.testsupport.Await;
import com.lsrkobi.kmjy.testsupport.FakeMediaStore;
import com.lsrkobi.kmjy.testsupport.TestMedia;
import com.viterbi.common.entitys.AudioItemBaseEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import localserver.LocalServer;

/** The audio picker hands back device audio, a downloaded sound effect and a video's sound. */
@RunWith(RobolectricTestRunner.class)
public class AudioListActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private File dir;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.install();
        TestMedia.install();
        // Device files are made in a folder under the cache directory, created before each test.
        dir = new File(context.getCacheDir(), "device");
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        forgetDatabase();
    }

    @Test
    public void deviceAudioWithinTheWindowIsPickedAndReturned() {
        File song = TestMedia.tone(dir, "song.mp3", 2.0);
        // The media store has not measured this one yet (duration 0): the file's own length counts.
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, song.getPath());
        row.put(MediaStore.MediaColumns.DURATION, 0L);
        row.put(MediaStore.MediaColumns.TITLE, "song");
        row.put(MediaStore.MediaColumns.SIZE, song.length());
        row.put(MediaStore.Audio.Media.ARTIST, "<unknown>");
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        FakeMediaStore.addAudio(TestMedia.tone(dir, "short.mp3", 0.5));
        FakeMediaStore.addAudio(TestMedia.tone(dir, "long.wav", 4.0));
        // Of the 2 s, 0.5 s and 4 s files, only the 2 s song should be listed once the screen is
        // opened with a 3000 ms maximum.
        AudioListActivity picker = open(new Intent().putExtra("type", "type_cropping").putExtra("maxtime", 3000));
        assertEquals(4, ((TabLayout) picker.findViewById(R.id.tab_layout)).getTabCount());

        RecyclerView list = list(picker, AudioListFragment.class);
        Await.until("device audio", () -> list.getAdapter().getItemCount() == 1);
        // Waits until every cursor opened on the fake store has been closed.
        Await.until("the media store's cursors closed", FakeMediaStore::cursorsClosed);
        // A stored duration of 0 still shows 00:02, taken from the 2 s file.
        assertEquals("00:02", ((TextView) row(list, 0).findViewById(R.id.ad_duration)).getText().toString());
        row(list, 0).performClick();
        assertEquals("song.mp3", ((TextView) picker.findViewById(R.id.tv_selected)).getText().toString());

        // The returned entity carries the picked file's path and its measured duration.
        AudioItemBaseEntity audio = confirm(picker);
        assertEquals(song.getPath(), audio.getUrl());
        assertEquals("00:02", audio.getDuration());
    }

    @Test
    public void savedWorkIsPickedAndReturned() {
        // A 1.5 s work in the app's save folder, recorded under the splicing key, which shows up
        // on the second tab.
        File work = TestMedia.tone(new File(FileUtils.getSavePath(context)), "work.wav", 1.5);
        VTBVbaStringUtils.insert(context, work.getPath(), "type_splicing");
        AudioListActivity picker = open(new Intent().putExtra("type", "type_speed"));
        ((TabLayout) picker.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView list = list(picker, RecorderListFragment.class);
        Await.until("the works", () -> list.getAdapter().getItemCount() == 1);
        // The work is selected with its iv_se control, not by tapping the row.
        row(list, 0).findViewById(R.id.iv_se).performClick();

        AudioItemBaseEntity audio = confirm(picker);
        assertEquals(work.getPath(), audio.getUrl());
        // 1.5 s is shown as 00:01.
        assertEquals("00:01", audio.getDuration());
    }

    @Test
    public void downloadedSoundEffectIsSelectableAndReturned() throws Exception {
        startServer();
        try {
            // Stopping the server in finally frees the port even when a check fails.
            pickDownloadedEffect();
        } finally {
            LocalServer.stop();
        }
    }

    private void pickDownloadedEffect() {
        AudioListActivity picker = open(new Intent().putExtra("type", "type_blend"));
        ((TabLayout) picker.findViewById(R.id.tab_layout)).getTabAt(2).select();
        RecyclerView list = list(picker, SoundEffectFragment.class);
        // The server's list is expected to hold nine effects.
        Await.until("sound effects", () -> list.getAdapter().getItemCount() == 9);

        // Tapping an effect before it is downloaded only shows a toast and does not select it.
        row(list, 0).performClick();
        assertEquals(context.getString(R.string.vba_toast_02), toast());
        row(list, 0).findViewById(R.id.iv_down).performClick();
        File saved = new File(FileUtils.getSavePath(context), "Thunder.mp3");
        // The row's done mark appears once the download ends. The file is then non-empty, and the
        // download table keys it by its server path.
        Await.until("download", () -> row(list, 0).findViewById(R.id.iv_down_ok).getVisibility() == View.VISIBLE);
        assertTrue(saved.length() > 0);
        assertEquals(saved.getPath(), DatabaseManager.getInstance(context).getMusicDownDao().query("effects/thunder.mp3").getSavePath());

        // Once downloaded, the same tap selects the effect, and confirm returns the saved file
        // with its title and a duration of 00:03.
        row(list, 0).performClick();
        AudioItemBaseEntity audio = confirm(picker);
        assertEquals(saved.getPath(), audio.getUrl());
        assertEquals("Thunder.mp3", audio.getTitle());
        assertEquals("00:03", audio.getDuration());
    }

    @Test
    public void videoGivesItsExtractedSound() {
        // A 2 s video is added to the fake store. The fourth tab lists it.
        FakeMediaStore.addVideo(TestMedia.video(dir, "clip.mp4", 2.0));
        AudioListActivity picker = open(new Intent());
        ((TabLayout) picker.findViewById(R.id.tab_layout)).getTabAt(3).select();
        RecyclerView list = list(picker, VideoListFragment.class);
        Await.until("device video", () -> list.getAdapter().getItemCount() == 1);
        Await.until("the media store's cursors closed", FakeMediaStore::cursorsClosed);
        row(list, 0).performClick();

        AudioItemBaseEntity audio = confirm(picker);
        File wav = new File(audio.getUrl());
        // The returned sound is a WAV written to the save folder, holding one audio stream of
        // 00:02.
        assertEquals(FileUtils.getSavePath(context), wav.getParent());
        assertTrue(wav.getName().endsWith(".wav"));
        assertEquals("audio", TestMedia.probe(wav, "stream=codec_type"));
        assertEquals("00:02", audio.getDuration());
    }

    @Test
    public void emptyChoiceGivesNoResultAndBackCancels() {
        AudioListActivity picker = open(new Intent());
        // With nothing chosen, confirm keeps the screen open and shows the empty-choice toast.
        picker.findViewById(R.id.tv_confirm).performClick();
        assertFalse(picker.isFinishing());
        assertEquals(context.getString(R.string.vba_picker_empty), toast());

        picker.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(picker.isFinishing());
        // Back ends the screen with RESULT_CANCELED and no result intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }

    /** The sound-effect host; another test run on this machine may hold its port for a while. */
    private static void startServer() throws Exception {
        // Retries every 500 ms. After 121 failed binds, about 60 s of waiting, it rethrows the
        // last BindException.
        for (int i = 0; ; i++) {
            try {
                LocalServer.start(18765);
                return;
            } catch (java.net.BindException e) {
                if (i == 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    private static AudioListActivity open(Intent extras) {
        // The caller's extras are copied onto an explicit intent for the picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioListActivity.class).putExtras(extras);
        AudioListActivity picker = Robolectric.buildActivity(AudioListActivity.class, intent).setup().get();
        // Lets queued work on the main looper run before the test looks at the screen.
        idle();
        return picker;
    }

    /** Taps confirm and waits for the screen to end with its result. */
    private static AudioItemBaseEntity confirm(AudioListActivity picker) {
        picker.findViewById(R.id.tv_confirm).performClick();
        // Waits for the screen to finish, requires RESULT_OK, and reads the entity from the
        // "audio" extra.
        Await.until("the picker's result", picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return (AudioItemBaseEntity) shadowOf(picker).getResultIntent().getSerializableExtra("audio");
    }
}
