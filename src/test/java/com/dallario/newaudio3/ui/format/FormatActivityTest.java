/*
 * Robolectric tests that open FormatActivity the way the conversion tab does, using a generated
 * 160x120 video at 10 fps. Each test checks the details the screen shows, then drives the save
 * flow: pick mkv, enter a name, save, and confirm. It then inspects the toast, whether the screen
 * finishes, the output file read through TestMedia.probe, and the record saved under key "Format".
 * After each test, the DatabaseManager singleton's database is closed and the singleton reset, so
 * the next test builds a fresh one. saveAs waits for a toast, which ends a conversion whether it
 * succeeds or fails.
 */
package com.dallario.newaudio3.ui.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenrotia.edit333.dao.AppDatabase;
import com.fenrotia.edit333.dao.DatabaseManager;
import com.lsrkobi.kmjy.R;
import com.lsrkobi.kmjy.testsupport.Await;
import com.lsrkobi.kmjy.testsupport.FakeMediaStore;
import com.lsrkobi.kmjy.testsupport.TestMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FormatActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File source;
    private FormatActivity activity;

    @Before
    public void openWithVideo() {
        // Both storage permissions are granted before the screen opens, so permission checks find
        // them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        source = TestMedia.video(tmp.getRoot(), "clip.mp4", 2.0);
        // The device's extractor reports the source's frame rate (ffprobe: 10/1).
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 160, 120);
        // r_frame_rate has the form "num/den"; only the numerator is used, so "10/1" gives 10.
        video.setInteger(MediaFormat.KEY_FRAME_RATE, Integer.parseInt(TestMedia.probe(source, "stream=r_frame_rate").split("/")[0]));
        // Empty sample data: the screen only needs the track's format.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source.getPath()), video, new byte[0]);
        // As the conversion tab does after its video picker.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is launched through FormatActivity.startActivity and rebuilt from the intent
        // that call fired. It therefore reads its extras exactly as a real launch sets them.
        FormatActivity.startActivity(caller, source.getPath(), "Format");
        activity = Robolectric.buildActivity(FormatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @After
    public void closeDatabase() throws Exception {
        // The fields are looked up by name; renaming either one in DatabaseManager makes this
        // throw NoSuchFieldException.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The singleton is still null when a test never touched the database.
        if (instance.get(null) != null) {
            Field database = DatabaseManager.class.getDeclaredField("database");
            database.setAccessible(true);
            ((AppDatabase) database.get(instance.get(null))).close();
            // Clearing the singleton makes the next test's getInstance build a database for that
            // test's application.
            instance.set(null, null);
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void saveAs(String name) {
        // mkv is picked before saving, and the output name gains its extension, as
        // output("converted.mkv") shows.
        activity.findViewById(R.id.tv_format_mkv).performClick();
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        activity.findViewById(R.id.btn_save).performClick();
        // The main looper runs its pending work, so the confirm dialog that save opens exists
        // before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until any toast appears, since the conversion finishes later than the click that
        // started it.
        Await.until("the conversion's toast", () -> ShadowToast.getLatestToast() != null);
    }

    private File output(String name) {
        // Output goes in the folder named by R.string.file_name, inside the app's external files
        // directory.
        return new File(activity.getExternalFilesDir(null), activity.getString(R.string.file_name) + "/" + name);
    }

    @Test
    public void convertsToTheChosenContainerWithTheSourcesSizeBitRateAndFrameRate() throws Exception {
        // The bit rate in bits per second, divided by 1000 with integer division: 123456 gives
        // 123, shown as "123kbs".
        long kbs = Long.parseLong(TestMedia.probe(source, "format=bit_rate")) / 1000;
        assertEquals(source.getPath(), text(R.id.tv_01));
        assertEquals("160x120", text(R.id.tv_02));
        // The frame rate comes from the extractor track registered in openWithVideo.
        assertEquals("10", text(R.id.tv_03));
        assertEquals(kbs + "kbs", text(R.id.tv_04));
        assertEquals("mp4", text(R.id.tv_05));

        saveAs("converted");

        assertEquals(activity.getString(R.string.vba_toast_warn_success_save), ShadowToast.getTextOfLatestToast());
        // A successful save finishes the screen.
        assertTrue(activity.isFinishing());
        File out = output("converted.mkv");
        // ffprobe reports matroska files under this format name.
        assertEquals("matroska,webm", TestMedia.probe(out, "format=format_name"));
        assertEquals("160", TestMedia.probe(out, "stream=width"));
        assertEquals("120", TestMedia.probe(out, "stream=height"));
        assertEquals("10/1", TestMedia.probe(out, "stream=r_frame_rate"));
        // x264 writes the bit rate it was asked for into the stream.
        assertTrue(new String(Files.readAllBytes(out.toPath()), "ISO-8859-1").contains("bitrate=" + kbs + " "));
        // The record stored under key "Format" holds the output's path.
        assertEquals(out.getPath(), DatabaseManager.getInstance(app).getRecordDao().getRecordsByKey("Format").get(0).getPath());
    }

    @Test
    public void failedConversionIsReportedAndNotSaved() {
        // With the source deleted, the screen still shows its details, but the conversion has
        // nothing to read.
        assertTrue(source.delete());

        saveAs("lost");

        // The failure text is compared literally rather than through a string resource, so a
        // change to it in the activity must be made here too.
        assertEquals("处理失败,请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A failed conversion writes no record.
        assertTrue(DatabaseManager.getInstance(app).getRecordDao().getRecordsByKey("Format").isEmpty());

        // Saved before any video was chosen: there is nothing to convert.
        ShadowToast.reset();
        // Built without extras, so the screen has no video path.
        activity = Robolectric.buildActivity(FormatActivity.class).setup().get();
        saveAs("nothing");
        assertEquals("处理失败,请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aVideoWithoutABitRateIsConvertedAtTheDefaultRate() throws Exception {
        // A raw H.264 stream carries no bit rate entry.
        File raw = new File(tmp.getRoot(), "raw.h264");
        // Writes 2 seconds of the lavfi test pattern at 160x120 and 10 fps; the .h264 extension
        // makes ffmpeg write a raw stream.
        TestMedia.run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=2", "-pix_fmt", "yuv420p", raw.getPath());
        // Opened directly with the "videoPath" extra, so this key must match the one
        // FormatActivity reads.
        activity = Robolectric.buildActivity(FormatActivity.class, new Intent(app, FormatActivity.class).putExtra("videoPath", raw.getPath())).setup().get();
        assertEquals("160x120", text(R.id.tv_02));

        saveAs("plain");

        assertEquals(activity.getString(R.string.vba_toast_warn_success_save), ShadowToast.getTextOfLatestToast());
        // 500 is the rate the conversion falls back on when the source reports none; x264 records
        // it as "bitrate=500 " in the stream.
        assertTrue(new String(Files.readAllBytes(output("plain.mkv").toPath()), "ISO-8859-1").contains("bitrate=500 "));
    }
}
