/*
 * Tests the mixing screen, whose second audio arrives from the audio picker as an activity result
 * that the test fakes. The first test picks a 3 s file over a 2 s voice, saves it as MP3, and
 * expects the mix to last as long as the longer input. The second test picks two files one after
 * the other. It watches the media players created through Robolectric's shadow and expects the
 * newest one to play the file picked last.
 */
package com.fenrotia.edit333.ui.mime;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.awaitRecord;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.export;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.RecordEntity;
import com.fenrotia.edit333.ui.mime.audioList.AudioListActivity;
import com.fenrotia.edit333.ui.mime.blend.BlendActivity;
import com.lsrkobi.kmjy.testsupport.Await;
import com.lsrkobi.kmjy.testsupport.TestMedia;
import com.viterbi.common.entitys.AudioItemBaseEntity;
import com.viterbi.common.utils.VTBStringBaseUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BlendActivityTest extends EditorTestBase {

    @Test
    public void mixesWithThePickedAudioAsLongAsTheLongerOne() {
        BlendActivity activity = open(BlendActivity.class, TestMedia.tone(folder.getRoot(), "voice.mp3", 2.0), new Intent());
        File second = TestMedia.tone(folder.getRoot(), "music.wav", 3.0);

        activity.findViewById(R.id.tv_add).performClick();
        // The add tap must have started the picker for a result. Its intent is reused below, so
        // the result matches that request.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AudioListActivity.class.getName(), picker.getComponent().getClassName());
        AudioItemBaseEntity picked = new AudioItemBaseEntity();
        picked.setUrl(second.getPath());
        // The duration is stored as the picker would format it, from 3000 ms.
        picked.setDuration(VTBStringBaseUtils.formatTime2(3000));
        // Hands the screen the entity under the extra "audio", as if the picker had returned
        // RESULT_OK. The second name label then shows the file name.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("audio", picked));
        assertEquals("music.wav", ((TextView) activity.findViewById(R.id.tv_name2)).getText().toString());

        activity.findViewById(R.id.btn_save).performClick();
        // Saves under the name "mix" in the MP3 format.
        export("mix", R.id.tv_mp3);

        RecordEntity record = awaitRecord("type_blend");
        assertEquals("mix.mp3", record.getName());
        // 2 s and 3 s inputs give 3000 ms, within 80 ms, so the output follows the longer one.
        assertEquals(3000, TestMedia.durationMs(record.getPath()), 80);
    }

    @Test
    public void theSecondPlayerPlaysTheAudioPickedLast() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener is static. It collects the shadow of every MediaPlayer created from
        // here on, so the newest player is the last entry.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        BlendActivity activity = open(BlendActivity.class, TestMedia.tone(folder.getRoot(), "voice.mp3", 2.0), new Intent());
        View play = activity.findViewById(R.id.layout_player2).findViewById(R.id.iv_play);
        for (String name : new String[]{"music.wav", "drums.wav"}) {
            File picked = TestMedia.tone(folder.getRoot(), name, 2.0);
            activity.findViewById(R.id.tv_add).performClick();
            AudioItemBaseEntity entity = new AudioItemBaseEntity();
            entity.setUrl(picked.getPath());
            entity.setDuration("00:02");
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("audio", entity));
            play.performClick();
            // Waits until the newest player has started after the play tap.
            Await.until(name + " plays", () -> !players.isEmpty() && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
            // The newest player's source must be the file just picked. On the second pass that is
            // drums.wav, not music.wav.
            assertEquals(DataSource.toDataSource(picked.getPath()), players.get(players.size() - 1).getDataSource());
        }
        // Clears the static listener so that later tests do not keep adding to this list.
        ShadowMediaPlayer.setCreateListener(null);
    }
}
