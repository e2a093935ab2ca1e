/*
 * Tests the cover screen, which saves an audio file with a picked picture attached as its cover.
 * It makes a one-frame JPEG with ffmpeg and feeds it back through a faked picker result. It then
 * tries a WAV export, which is refused with a toast. An MP3 export follows, and ffprobe checks
 * that the file carries the picture as an attached stream next to the audio.
 */
package com.fenrotia.edit333.ui.mime;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.awaitRecord;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.export;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.open;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.RecordEntity;
import com.fenrotia.edit333.ui.mime.cover.CoverActivity;
import com.lsrkobi.kmjy.testsupport.TestMedia;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

public class CoverActivityTest extends EditorTestBase {

    @Test
    public void savesTheAudioWithThePickedPictureAsItsCover() {
        CoverActivity activity = open(CoverActivity.class, TestMedia.tone(folder.getRoot(), "song.mp3", 2.0), new Intent());
        File picture = new File(folder.getRoot(), "picture.jpg");
        // Makes a single 64x64 red frame to act as the picked picture.
        TestMedia.run("ffmpeg", "-y", "-f", "lavfi", "-i", "color=red:s=64x64", "-frames:v", "1", picture.getPath());

        // The picker ignores taps within 0.6 s of the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.iv_cover).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Both path and real path are set on the media item, and PictureSelector.putIntentResult
        // packs it the way the picker library returns its selection.
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setRealPath(picture.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));

        activity.findViewById(R.id.btn_save).performClick();
        export("covered", R.id.tv_wav);
        // A WAV export is refused with the cover-format toast, so the save is repeated in the MP3
        // format.
        assertEquals(activity.getString(R.string.ed_toast_cover_format), toast());
        activity.findViewById(R.id.btn_save).performClick();
        export("covered", R.id.tv_mp3);

        RecordEntity record = awaitRecord("type_cover");
        assertEquals("covered.mp3", record.getName());
        // Prints one CSV line per stream with its type and attached_pic flag. The picture should
        // show as "video,1" and the sound as "audio,0".
        String streams = TestMedia.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:stream_disposition=attached_pic", "-of", "csv=p=0", record.getPath());
        assertTrue(streams, streams.contains("video,1"));
        assertTrue(streams, streams.contains("audio,0"));
    }
}
