package com.fenrotia.edit333.ui.mime;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.awaitRecord;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.export;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.RecordEntity;
import com.fenrotia.edit333.ui.mime.audioList.AudioListActivity;
import com.fenrotia.edit333.ui.mime.blend.BlendActivity;
import com.lsrkobi.kmjy.testsupport.TestMedia;
import com.viterbi.common.entitys.AudioItemBaseEntity;
import com.viterbi.common.utils.VTBStringBaseUtils;

import org.junit.Test;

import java.io.File;

public class BlendActivityTest extends EditorTestBase {

    @Test
    public void mixesWithThePickedAudioAsLongAsTheLongerOne() {
        BlendActivity activity = open(BlendActivity.class, TestMedia.tone(folder.getRoot(), "voice.mp3", 2.0), new Intent());
        File second = TestMedia.tone(folder.getRoot(), "music.wav", 3.0);

        activity.findViewById(R.id.tv_add).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AudioListActivity.class.getName(), picker.getComponent().getClassName());
        AudioItemBaseEntity picked = new AudioItemBaseEntity();
        picked.setUrl(second.getPath());
        picked.setDuration(VTBStringBaseUtils.formatTime2(3000));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("audio", picked));
        assertEquals("music.wav", ((TextView) activity.findViewById(R.id.tv_name2)).getText().toString());

        activity.findViewById(R.id.btn_save).performClick();
        export("mix", R.id.tv_mp3);

        RecordEntity record = awaitRecord("type_blend");
        assertEquals("mix.mp3", record.getName());
        assertEquals(3000, TestMedia.durationMs(record.getPath()), 80);
    }
}
