/*
 * Drives the two speech screens against the local speech server. Audio-to-text recognises a spoken
 * wav made by espeak-ng, then copies, saves, shares and clears the edited text. Text-to-audio
 * checks empty input, voice, speed and format choices, playing and saving. Every MediaPlayer
 * created is collected in order, so plays are counted from one across each test. Saved work is
 * found in the database by record type, and the database is forgotten after each test.
 */
package com.fenrotia.edit333.ui.mime.text;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.RecordEntity;
import com.fenrotia.edit333.utils.FileUtils;
import com.lsrkobi.kmjy.testsupport.Await;
import com.lsrkobi.kmjy.testsupport.TestMedia;
import com.xw.repo.BubbleSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** Audio to text and text to audio through the local speech server. */
@RunWith(RobolectricTestRunner.class)
public class SpeechScreensTest {
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        LocalServer.start(18765);
        TestMedia.install();
        grantStorage();
        // play(activity, n) indexes this list, so it relies on one new player per play.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        ShadowMediaPlayer.setCreateListener(null);
        LocalServer.stop();
        forgetDatabase();
    }

    @Test
    public void audioToTextRecognisesThenCopiesSavesAndSharesTheEditedText() throws Exception {
        File speech = new File(RuntimeEnvironment.getApplication().getCacheDir(), "speech.wav");
        TestMedia.run("espeak-ng", "-v", "en-us", "-w", speech.getPath(), "hello world");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioToTextActivity.class)
                .putExtra("path", speech.getPath()).putExtra("duration", "00:01");
        AudioToTextActivity activity = Robolectric.buildActivity(AudioToTextActivity.class, intent).setup().get();
        assertEquals("speech.wav", text(activity, R.id.tv_audio));
        EditText box = activity.findViewById(R.id.et_context);
        // Recognition is asynchronous; the box is empty until the server's answer arrives.
        Await.until("the recognised text", () -> box.getText().toString().trim().length() > 0);

        box.setText(box.getText() + " edited");
        String edited = box.getText().toString();
        // tv_size counts the box's characters, including the appended " edited".
        assertEquals(String.valueOf(edited.length()), text(activity, R.id.tv_size));
        tap(activity.findViewById(R.id.tv_copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the trimmed text on the clipboard.
        assertEquals(edited.trim(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(activity.findViewById(R.id.tv_save_name));
        enterName("notes");
        tap(activity.findViewById(R.id.tv_save));
        confirm(R.string.vba_toast_warn_01);
        assertEquals(string(R.string.vba_toast_warn_success_save), toast());
        File saved = new File(FileUtils.getSavePath(activity), "notes.txt");
        // The file's content is trimmed before comparing, so any leading or trailing whitespace in
        // it is not checked.
        assertEquals(edited, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).trim());

        tap(activity.findViewById(R.id.tv_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream extra is the content URI of the saved
        // notes.txt.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lsrkobi.kmjy.fileProvider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("/notes.txt"));

        // Cleared text cannot be copied.
        tap(activity.findViewById(R.id.iv_clear));
        confirm(R.string.vba_hint_35);
        tap(activity.findViewById(R.id.tv_copy));
        assertEquals(string(R.string.vba_toast_36), toast());
    }

    @Test
    public void textToAudioPlaysAndSavesWithTheChosenVoiceSpeedAndFormat() {
        TextToAudioActivity activity = openTextToAudio();
        tap(activity.findViewById(R.id.tv_play));
        // Empty text is refused with the same toast as copying empty text, and no player is
        // created.
        assertEquals(string(R.string.vba_toast_36), toast());
        assertTrue(players.isEmpty());

        ((EditText) activity.findViewById(R.id.et_context)).setText("hello world");
        // The 11 characters of "hello world" against a limit of 60.
        assertEquals("11/60", text(activity, R.id.tv_size));
        RecyclerView voices = activity.findViewById(R.id.rv_audio_type);
        // Picks the third voice in the list; tv_audio then shows that voice's label.
        tap(voices.getChildAt(2));
        assertEquals(string(R.string.vba_menu_38), text(activity, R.id.tv_audio));
        ((BubbleSeekBar) activity.findViewById(R.id.seek_speed)).setProgress(8);
        assertEquals("x8", text(activity, R.id.tv_speed));

        // The first play creates player 1, whose source is the synthesised wav.
        assertTrue(play(activity, 1).endsWith(".wav"));

        // The tap goes to the parent of the name label, not the label itself.
        tap((View) activity.findViewById(R.id.tv_save_name).getParent());
        enterName("speech");
        tap(activity.findViewById(R.id.con_se_type));
        choose("FLAC");
        // The chosen format is shown in lower case.
        assertEquals("flac", text(activity, R.id.tv_se_type));
        tap(activity.findViewById(R.id.btn_save));
        confirm(R.string.vba_toast_warn_01);
        // Saving is asynchronous here, so the record is awaited rather than read at once.
        RecordEntity record = awaitRecord("type_text_to_audio");
        File saved = new File(record.getPath());
        assertEquals(new File(FileUtils.getSavePath(activity), "speech.flac"), saved);
        assertEquals("flac", TestMedia.probe(saved, "format=format_name"));
        assertTrue(TestMedia.durationMs(saved.getPath()) > 500);
        assertEquals(string(R.string.vba_toast_warn_success_save), toast());
        // Unlike the splice screen, saving leaves this screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void textToAudioReusesItsSpeechUntilTheTextChangesAndSavesWavAsItCame() throws Exception {
        TextToAudioActivity activity = openTextToAudio();
        EditText box = activity.findViewById(R.id.et_context);
        box.setText("good morning");
        String first = play(activity, 1);
        // Playing the same text again uses the file made the first time, through a second player.
        assertEquals(first, play(activity, 2));
        assertEquals("the player before is released", ShadowMediaPlayer.State.END, players.get(0).getState());
        box.setText("good evening");
        String second = play(activity, 3);
        // Changed text gives new speech with a different file path.
        assertFalse(second.equals(first));

        tap(activity.findViewById(R.id.con_se_type));
        choose("WAV");
        tap(activity.findViewById(R.id.tv_save));
        confirm(R.string.vba_toast_warn_01);
        File saved = new File(records("type_text_to_audio").get(0).getPath());
        assertTrue(saved.getName().endsWith(".wav"));
        // Saving as WAV writes the same bytes as the second speech file, so a wav source is kept
        // unconverted.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(second).toPath()), Files.readAllBytes(saved.toPath())));
    }

    private TextToAudioActivity openTextToAudio() {
        TextToAudioActivity activity = Robolectric.buildActivity(TextToAudioActivity.class).setup().get();
        // Waits until the screen's private token field is set by its start-up fetch, so later taps
        // do not race it.
        Await.until("the speech token", () -> ReflectionHelpers.getField(activity, "token") != null);
        return activity;
    }

    /** Taps play; answers the file the n-th player of the test plays once it has started. */
    private String play(TextToAudioActivity activity, int n) {
        tap(activity.findViewById(R.id.tv_play));
        // n counts players created in the whole test, from one; the n-th must be STARTED, not
        // merely created.
        Await.until("speech playing", () -> players.size() >= n && players.get(n - 1).getState() == ShadowMediaPlayer.State.STARTED);
        // DataSource keeps the path in a private field named dataSource, which is read here by
        // reflection.
        return ReflectionHelpers.getField(players.get(n - 1).getDataSource(), "dataSource");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
