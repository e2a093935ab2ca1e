/*
 * Drives the recorder screen against a fake microphone installed through Robolectric's
 * ShadowAudioRecord source. The source fills each read with a 910 Hz sine in the channel layout
 * the recorder opened, then sleeps for the length of the audio so that recording time passes in
 * real time. The first test picks M4A, stereo and two effects, raising the 910 Hz band on the
 * equalizer. It records for a second and checks the file's codec, channels, rate, length and
 * loudness, and that the file appears in the list. The second test calls the mode list's click
 * listener with a label that matches no chip and checks which chip is shown as chosen.
 */
package com.fenrotia.edit333.ui.mime;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.awaitRecord;
import static com.lsrkobi.kmjy.testsupport.TestMedia.meanVolume;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.edit333.widget.dialog.effect.EffectFragment;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.ui.mime.recorder.RecorderActivity;
import com.google.android.material.tabs.TabLayout;
import com.jaygoo.widget.RangeSeekBar;
import com.lsrkobi.kmjy.testsupport.Await;
import com.lsrkobi.kmjy.testsupport.ScreenActions;
import com.lsrkobi.kmjy.testsupport.TestMedia;
import com.viterbi.common.base.BaseRecylerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Records from the microphone with chosen parameters and effects. */
public class RecorderActivityTest extends EditorTestBase {

    /** The tone the microphone hears: 910 Hz at 1/8 of full scale (a mean volume of -21.1 dB). */
    private static final double TONE_DB = -21.1;

    /**
     * Runs before each test, so every recorder built afterwards reads from this microphone.
     */
    @Before
    public void microphone() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The device's microphone delivers the tone in real time, in the channels it was opened with.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            // Kept across reads so the sine continues where the previous buffer stopped, without a
            // phase jump.
            long frame;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                int channels = record.getChannelCount();
                // Each 16-bit sample takes 2 bytes per channel. For example, 4096 bytes in stereo
                // is 1024 frames.
                int frames = size / (2 * channels);
                for (int i = 0; i < frames; i++, frame++) {
                    // The peak is about 4096, one eighth of 32767. The frame count divided by the
                    // sample rate gives the time of each sample.
                    short sample = (short) (32767 / 8.0 * Math.sin(2 * Math.PI * 910 * frame / record.getSampleRate()));
                    for (int c = 0; c < channels; c++) {
                        // Little-endian 16-bit PCM: the low byte goes first, and the same sample
                        // is written to every channel.
                        buffer[offset++] = (byte) sample;
                        buffer[offset++] = (byte) (sample >> 8);
                    }
                }
                try {
                    // Sleeps as long as the audio delivered, for example 1024 frames at 22050 Hz
                    // is about 46 ms. Without it the timer would not track the amount recorded.
                    Thread.sleep(frames * 1000L / record.getSampleRate());
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that sleep cleared, so the recording thread can
                    // still see it.
                    Thread.currentThread().interrupt();
                }
                // Reports only the whole frames written. A few trailing bytes of an odd size are
                // left unfilled.
                return frames * 2 * channels;
            }
        });
    }

    @After
    public void unplug() {
        // Removes the static source so later tests do not record this tone.
        ShadowAudioRecord.clearSource();
    }

    /** As the home starts it, after the permissions: no extras. */
    private RecorderActivity open() {
        return Robolectric.buildActivity(RecorderActivity.class, new Intent(app, RecorderActivity.class)).setup().get();
    }

    @Test
    public void recordsInTheChosenFormatWithTheChosenEffects() {
        RecorderActivity activity = open();
        tapLabel(activity.findViewById(R.id.ry_format), "M4A");
        tapLabel(activity.findViewById(R.id.ry_channels), activity.getString(R.string.rc_stereo));
        // Equalizer tab (shown first): the vocal preset lifts the 910 Hz band by 5 dB, a drag of its slider to the top by 10
        tapLabel(effectList(activity, 0), activity.getString(R.string.vba_title_51));
        // Fragments are looked up by tab position. Index 0 holds the equalizer page and its third
        // band slider.
        RangeSeekBar band = activity.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.seekbar3);
        long t = SystemClock.uptimeMillis();
        // Presses the middle of the slider and moves it to the top edge (y 0), raising that band
        // as far as the drag allows.
        band.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, band.getWidth() / 2f, band.getHeight() / 2f, 0));
        band.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, band.getWidth() / 2f, 0, 0));
        band.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, band.getWidth() / 2f, 0, 0));
        tapLabel(effectList(activity, 3), activity.getString(R.string.vba_title_62));

        TextView button = activity.findViewById(R.id.btn_record);
        button.performClick();
        // While recording, the button reads stop. Tapping it again after the timer shows 00:01
        // ends the recording and saves it.
        assertEquals(activity.getString(R.string.rc_stop), button.getText().toString());
        TextView time = activity.findViewById(R.id.tv_time);
        Await.until("a second of recording", () -> "00:01".contentEquals(time.getText()));
        button.performClick();

        File saved = new File(awaitRecord("type_establish").getPath());
        assertTrue(saved.getName(), saved.getName().endsWith(".m4a"));
        assertEquals("aac", TestMedia.probe(saved, "stream=codec_name"));
        assertEquals("2", TestMedia.probe(saved, "stream=channels"));
        // These are the codec, channel count and rate the saved file must have with the choices
        // made above.
        assertEquals("22050", TestMedia.probe(saved, "stream=sample_rate"));
        assertTrue(TestMedia.durationMs(saved.getPath()) >= 1000);
        // The tone alone averages TONE_DB. The effects must lift it by more than 8 dB, to above
        // -13.1 dB.
        assertTrue(meanVolume(saved) > TONE_DB + 8);
        assertEquals(activity.getString(R.string.rc_start), button.getText().toString());

        // The recording is listed under the controls
        RecyclerView list = activity.findViewById(R.id.fl_list).findViewById(R.id.recycler);
        // The list below the controls must show exactly this one recording, named as the saved
        // file.
        Await.until("the recording in the list", () -> list.getChildCount() == 1);
        assertEquals(saved.getName(), ((TextView) list.getChildAt(0).findViewById(R.id.ad_name)).getText().toString());
    }

    /** A mode choice that matches no label sends mode 1 and keeps its chip, Default, chosen. */
    @Test
    public void anUnmatchedModeFallsBackToTheDefaultChip() {
        RecorderActivity activity = open();
        // The second effect tab holds the mode chips. A real chip is tapped first, so the
        // unmatched choice that follows has to replace it.
        RecyclerView modes = effectList(activity, 1);
        tapLabel(modes, activity.getString(R.string.vba_title_54));
        // Reads the adapter's private listener field so it can be called with an item that no row
        // shows.
        BaseRecylerAdapter.OnItemClickLitener<String> click = ReflectionHelpers.getField(modes.getAdapter(), "mOnItemClickLitener");
        // Sends "?" at position 0, a label that matches no mode.
        click.onItemClick(modes.getChildAt(0), 0, "?");

        // The list is rebuilt from the kept choice
        ((EffectFragment) activity.getSupportFragmentManager().getFragments().get(1)).initDate();
        ScreenActions.idle();
        int chosen = ContextCompat.getColor(activity, R.color.colorMainTone);
        // The first chip is drawn in the main tone colour that marks a chosen chip.
        assertEquals(chosen, ((TextView) modes.getChildAt(0).findViewById(R.id.tv_name)).getCurrentTextColor());
    }

    /** The chip list of the effect tab at the given position, after selecting the tab. */
    private static RecyclerView effectList(RecorderActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.tab_effect)).getTabAt(tab).select();
        // Idling lets the selected tab's fragment build its view before it is read.
        ScreenActions.idle();
        // Assumes the fragment manager lists the effect fragments in tab order.
        return activity.getSupportFragmentManager().getFragments().get(tab).requireView().findViewById(R.id.ry_type);
    }

    /** Taps the row of a list that shows the label. */
    private static void tapLabel(ViewGroup list, String label) {
        // Compares each row's name text with the label and taps the first match. If no row matches
        // it fails and reports the row count.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (label.contentEquals(name.getText())) {
                ScreenActions.tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + label + " in " + list.getChildCount() + " rows");
    }
}
