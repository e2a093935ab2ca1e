/*
 * Checks two helpers: getFFmpegCmd filling %s placeholders in order, including an input argument
 * whose separator markers become separate words, and SilenceAudioUtils writing a silent WAV of the
 * asked length.
 */
package com.fenrotia.edit333.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void ffmpegCmdFillsArgumentsAndSplitsOnMarker() {
        assertEquals("ffmpeg -i /a.wav -ss 00:00:01.500 /o.wav",
                VTBVbaStringUtils.getFFmpegCmd("ffmpeg -i %s -ss %s %s", "/a.wav", "00:00:01.500", "/o.wav"));
        // SplicingActivity passes every input in one argument, joined by marker, -i, marker.
        String inputs = "/a.wav" + VTBVbaStringUtils.ARG_SEPARATOR + "-i" + VTBVbaStringUtils.ARG_SEPARATOR + "/b.wav";
        // The marker-joined argument comes out as "/a.wav -i /b.wav", so one placeholder yields
        // several inputs.
        assertEquals("ffmpeg -i /a.wav -i /b.wav -filter_complex [0:0][1:0]concat=n=2:v=0:a=1[out] -map [out] /o.wav",
                VTBVbaStringUtils.getFFmpegCmd("ffmpeg -i %s -filter_complex [0:0][1:0]concat=n=%s:v=0:a=1[out] -map [out] %s",
                        inputs, "2", "/o.wav"));
    }

    @Test
    public void silenceWavHasTheAskedLength() throws Exception {
        File wav = new File(folder.getRoot(), "blank.wav");
        // 1500 ms gives 66150 frames, so the file is 44 + 264600 = 264644 bytes.
        SilenceAudioUtils.makeSilenceWav(wav.getPath(), 1500);
        // 44 header bytes, then 1.5 s of 44100 Hz, 2 channels, 2 bytes per sample.
        assertEquals(44 + 66150 * 4, wav.length());
    }
}
