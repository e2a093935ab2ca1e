/*
 * Tests the noise-reduction and volume screens by measuring levels of the saved files with ffmpeg.
 * The noise test uses a file whose first second is hiss alone, followed by a tone over the hiss.
 * It expects the hiss-only stretch to drop while the tone stretch keeps its level. The volume test
 * first checks that saving with no change is refused. It then steps the gain to +6 dB and expects
 * the exported FLAC to be 6 dB louder.
 */
package com.fenrotia.edit333.ui.mime;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.awaitRecord;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.export;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.open;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.toast;
import static com.lsrkobi.kmjy.testsupport.TestMedia.meanVolume;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.RecordEntity;
import com.fenrotia.edit333.ui.mime.banzou.AudioNoiseActivity;
import com.fenrotia.edit333.ui.mime.banzou.VolumeAdjustActivity;
import com.lsrkobi.kmjy.testsupport.TestMedia;

import org.junit.Test;

import java.io.File;

public class NoiseAndVolumeTest extends EditorTestBase {

    @Test
    public void noiseReductionLowersTheNoiseAndKeepsTheTone() {
        // One second of hiss alone, then a tone over the hiss
        File noisy = new File(folder.getRoot(), "noisy.mp3");
        // White noise lasts 3 s. The 2 s tone is delayed 1000 ms on both channels, and normalize=0
        // keeps amix from scaling either input down. Only 0–1 s is hiss alone.
        TestMedia.run("ffmpeg", "-y", "-f", "lavfi", "-i", "anoisesrc=color=white:amplitude=0.05:duration=3", "-f", "lavfi", "-i", "sine=frequency=440:duration=2",
                "-filter_complex", "[1]adelay=1000|1000[s];[0][s]amix=inputs=2:duration=longest:normalize=0", "-ac", "2", noisy.getPath());
        AudioNoiseActivity activity = open(AudioNoiseActivity.class, noisy, new Intent());

        activity.findViewById(R.id.btn_save).performClick();
        export("clean", R.id.tv_wav);

        File clean = new File(awaitRecord("type_noise").getPath());
        // The hiss alone (first second) drops; the tone with hiss stays as loud
        assertTrue(meanVolume(clean, "atrim=0:1") < meanVolume(noisy, "atrim=0:1") - 10);
        // From 1.5 to 2.5 s the tone is present, and the level must stay within 1.5 dB.
        assertEquals(meanVolume(noisy, "atrim=1.5:2.5"), meanVolume(clean, "atrim=1.5:2.5"), 1.5);
    }

    @Test
    public void volumeChangesByTheChosenDecibels() {
        File song = TestMedia.tone(folder.getRoot(), "song.wav", 2.0);
        VolumeAdjustActivity activity = open(VolumeAdjustActivity.class, song, new Intent());
        activity.findViewById(R.id.btn_save).performClick();
        // Saving before any change only shows the same-volume toast.
        assertEquals(activity.getString(R.string.ed_toast_volume_same), toast());

        // Seven raises and one lowering leave +6 dB on the label, so each tap moves the label by
        // one step.
        for (int i = 0; i < 7; i++) {
            activity.findViewById(R.id.iv_add).performClick();
        }
        activity.findViewById(R.id.iv_reduce).performClick();
        assertEquals("+6 dB", ((TextView) activity.findViewById(R.id.tv_volume)).getText().toString());
        activity.findViewById(R.id.tv_save).performClick();
        export("louder", R.id.tv_flac);

        RecordEntity record = awaitRecord("type_volume");
        assertEquals("louder.flac", record.getName());
        // The exported level must be the source's plus 6 dB, within 0.3 dB.
        assertEquals(meanVolume(song) + 6, meanVolume(new File(record.getPath())), 0.3);
    }
}
