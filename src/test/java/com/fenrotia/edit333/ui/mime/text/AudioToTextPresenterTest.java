/*
 * Runs the presenter's speech chain against a local server on a fixed port: it fetches a key, then
 * a token with that key, synthesises speech from text, converts the result to raw PCM with ffmpeg
 * and recognises it back to text. Each view callback stores its answer in an AtomicReference, and
 * await polls it while idling the main looper, so every step waits for the one before. Last, a bad
 * token must answer an empty path.
 */
package com.fenrotia.edit333.ui.mime.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenrotia.edit333.entitys.BaiDuKeyEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import localserver.LocalServer;

/** The speech chain of the text screens against the local server: key → token → speech → text. */
@RunWith(RobolectricTestRunner.class)
public class AudioToTextPresenterTest {
    /**
     * These are written from view callbacks and read by the polling test thread, hence
     * AtomicReference.
     */
    private final AtomicReference<List<BaiDuKeyEntity>> keys = new AtomicReference<>();
    private final AtomicReference<String> token = new AtomicReference<>();
    private final AtomicReference<String> audio = new AtomicReference<>();
    private final AtomicReference<List<String>> text = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        LocalServer.start(18765);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void keyTokenSpeechAndRecognition() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AudioToTextPresenter presenter = new AudioToTextPresenter(new TextToAudioView() {
            public void showLoadingDialog() { }
            public void hideLoading() { }
            public void getTextSuccess(List<String> result) { text.set(result); }
            public void getTokenSuccess(String result) { token.set(result); }
            public void queryBaiduKeySuccess(List<BaiDuKeyEntity> contents) { keys.set(contents); }
            public void downloadAudioSuccess(String result, boolean save) { audio.set(result); }
        });

        presenter.queryBaiduKey("vtb_baidu_type_audio_identify_short");
        // Uses the first key returned; an empty list fails with IndexOutOfBoundsException.
        BaiDuKeyEntity key = await(keys::get).get(0);
        presenter.fetchBaiduToken(key.getKey(), key.getSecret());
        presenter.requestAudio(context, await(token::get), "hello world", 5, "1", true);
        String wav = await(audio::get);
        assertTrue(wav.endsWith(".wav") && new File(wav).length() > 1000);

        // As the recognition screen does: 16 kHz mono s16le PCM, then recognition with the token.
        File pcm = new File(context.getCacheDir(), "speech.pcm");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-i", wav, "-acodec", "pcm_s16le", "-f", "s16le", "-ac", "1", "-ar", "16000", pcm.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, ffmpeg.waitFor());
        presenter.downloadAudio(context, token.get(), pcm.getPath());
        List<String> result = await(text::get);
        assertFalse(String.join("", result).trim().isEmpty());

        // Cleared so the await below waits for the new answer instead of returning the earlier
        // path.
        audio.set(null);
        presenter.requestAudio(context, "not-a-token", "hello", 5, "0", false);
        // A rejected token still calls downloadAudioSuccess, with an empty string rather than
        // null.
        assertEquals("", await(audio::get));
    }

    private <T> T await(Supplier<T> value) throws InterruptedException {
        // 600 rounds of 50 ms bound the wait at 30 s; idling the main looper runs the callbacks
        // posted there.
        for (int i = 0; i < 600 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("no answer in 30 s", value.get() != null);
        return value.get();
    }
}
