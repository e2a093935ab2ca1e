/*
 * Covers two video screens, each started through its static start method from a bare activity, the
 * way the caller would start it. Video-to-audio must show the clip's name and load it into its
 * player, then export an M4A that holds only an audio stream of the clip's length. Video-show,
 * given an empty title, must show the file name, play the clip and close on back.
 */
package com.fenrotia.edit333.ui.mime;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.awaitRecord;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.export;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.RecordEntity;
import com.fenrotia.edit333.ui.mime.extract.VideoToAudioActivity;
import com.fenrotia.edit333.ui.mime.video.VideoShowActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lsrkobi.kmjy.testsupport.Await;
import com.lsrkobi.kmjy.testsupport.TestMedia;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class VideoScreensTest extends EditorTestBase {

    @Test
    public void videoToAudioSavesTheSoundTrackAlone() {
        File video = TestMedia.video(folder.getRoot(), "clip.mp4", 2.0);
        // As the home does with the picked video
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The start call receives the path, 2000 ms and true, as it would for the picked video.
        // The screen is then built from the intent that call started.
        VideoToAudioActivity.startActivity(home, video.getPath(), 2000L, true);
        VideoToAudioActivity activity = Robolectric.buildActivity(VideoToAudioActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("clip.mp4", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(Uri.fromFile(video), mediaUri(activity.findViewById(R.id.player_view)));

        activity.findViewById(R.id.btn_save).performClick();
        // Exports the sound track under the name "track" in the M4A format.
        export("track", R.id.tv_m4a);

        RecordEntity record = awaitRecord("type_video_to_audio");
        assertEquals("track.m4a", record.getName());
        // ffprobe prints one line per stream, so a trimmed result of "audio" means the file holds
        // one audio stream and no video.
        assertEquals("audio", TestMedia.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", record.getPath()).trim());
        // Must keep the clip's 2000 ms, within 100 ms.
        assertEquals(2000, TestMedia.durationMs(record.getPath()), 100);
    }

    @Test
    public void videoShowPlaysTheVideo() {
        File video = TestMedia.video(folder.getRoot(), "clip.mp4", 2.0);
        // As the device-video list does, with an empty title
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        VideoShowActivity.startActivity(list, video.getPath(), "");
        VideoShowActivity activity = Robolectric.buildActivity(VideoShowActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();

        // The title was passed empty, and the file name is shown in its place.
        assertEquals("clip.mp4", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        PlayerView view = activity.findViewById(R.id.player_view);
        assertEquals(Uri.fromFile(video), mediaUri(view));
        // The player is set to start on its own. The wait then checks that it really plays.
        assertTrue(view.getPlayer().getPlayWhenReady());
        Await.until("the video playing", () -> view.getPlayer().isPlaying());
        activity.findViewById(R.id.iv_back).performClick();
        // The back icon must finish the screen.
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the URI of the item loaded into the view's player.
     */
    private static Uri mediaUri(PlayerView view) {
        Player player = view.getPlayer();
        return player.getCurrentMediaItem().playbackProperties.uri;
    }
}
