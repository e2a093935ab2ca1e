/*
 * Loads a generated WAV into AudioWaveView and checks that it reports the length in milliseconds,
 * starts with the whole file selected in FLEXIBLE thumb mode, and keeps the bounds it is given.
 * Loading reports completion through the listener, so the test polls a flag while idling the main
 * looper.
 */
package com.lhd.audiowave333;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class AudioWaveViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadedWavGivesDurationInMsAndWholeFileRange() throws Exception {
        File wav = writeWav(folder.newFile("tone.wav"), 8000, 2);
        AudioWaveView view = new AudioWaveView(RuntimeEnvironment.getApplication());
        // An array, so the anonymous listener can set it.
        final boolean[] complete = new boolean[1];
        view.setAudioListener(new AudioWaveView.IAudioListener() {
            @Override
            public void onLoadingAudio(int progress, boolean isContinue) {
            }

            @Override
            public void onLoadingAudioComplete() {
                complete[0] = true;
            }

            @Override
            public void onLoadingAudioError(Exception exception) {
                // Any loading error fails the test through this assertion.
                throw new AssertionError(exception);
            }
        });

        view.setAudioPath(wav.getPath());
        // Up to 500 rounds of 10 ms, about 5 s, for loading to complete.
        for (int i = 0; i < 500 && !complete[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(complete[0]);
        // 8000 Hz for 2 s is 16000 frames, read as 2000 ms.
        assertEquals(2000f, view.getDuration(), 0.001f);
        assertEquals(0f, view.getMinProgress(), 0f);
        assertEquals(view.getDuration(), view.getMaxProgress(), 0f);
        assertEquals(AudioWaveView.ProgressMode.FLEXIBLE, view.getThumbProgressMode());

        view.setMinProgress(500f);
        view.setMaxProgress(1500f);
        assertEquals(500f, view.getMinProgress(), 0f);
        assertEquals(1500f, view.getMaxProgress(), 0f);
    }

    /** Writes a mono 16-bit PCM WAV of the given length holding a 440 Hz tone. */
    private static File writeWav(File file, int sampleRate, int seconds) throws IOException {
        int frames = sampleRate * seconds;
        // A 44-byte header plus 2 bytes per mono 16-bit frame: 16000 frames give 32044 bytes.
        ByteBuffer buf = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data.
        buf.put("RIFF".getBytes("US-ASCII")).putInt(36 + frames * 2).put("WAVE".getBytes("US-ASCII"));
        buf.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        buf.put("data".getBytes("US-ASCII")).putInt(frames * 2);
        for (int i = 0; i < frames; i++) {
            // An amplitude of 16000 stays inside the short range of ±32767.
            buf.putShort((short) (Math.sin(2 * Math.PI * 440 * i / sampleRate) * 16000));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(buf.array());
        }
        return file;
    }
}
