/*
 * Holds two players: the base class's player for the given file, which the waveform follows, and a
 * second one for the audio picked in AudioListActivity. Starting either player pauses the other,
 * so only one sounds at a time. Saving needs a second audio. Both players are paused, and the two
 * paths go, in that order, to ffmpeg's amix filter through the export dialog and saveWork.
 */
package com.fenrotia.edit333.ui.mime.blend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.blankj.utilcode.util.StringUtils;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.audioplayer.SimpleAudioPlayerPresenter;
import com.fenrotia.edit333.databinding.VbaActivityBlendBinding;
import com.fenrotia.edit333.ui.mime.FileEditorActivity;
import com.fenrotia.edit333.ui.mime.audioList.AudioListActivity;
import com.viterbi.common.entitys.AudioItemBaseEntity;
import com.viterbi.common.utils.ToastUtils;

import java.io.File;

/**
 * 音频混音: the given audio ("path", "duration") is mixed with a second one picked in the audio
 * list; the mix lasts as long as the longer of the two.
 */
public class BlendActivity extends FileEditorActivity<VbaActivityBlendBinding> {

    /**
     * Null until a pick returns, and the save is refused while it is empty.
     */
    private String secondPath;
    /**
     * Plays the picked audio. Its listener pauses the main player on play and ignores progress,
     * since the waveform shows only the given file.
     */
    private SimpleAudioPlayerPresenter secondPlayerPresenter;

    // The audio list hands back the picked audio as "audio"
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            AudioItemBaseEntity entity = (AudioItemBaseEntity) result.getData().getSerializableExtra("audio");
            if (entity != null) {
                // A new pick replaces the earlier one, so the old audio is paused before this
                // player is reloaded with the new path and its duration text.
                secondPlayerPresenter.pauseIfPlaying();
                secondPath = entity.getUrl();
                binding.tvName2.setText(new File(secondPath).getName());
                binding.layoutPlayer2.getRoot().setVisibility(View.VISIBLE);
                secondPlayerPresenter.loadAudio(secondPath, entity.getDuration());
            }
        }
    });

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_activity_blend;
    }

    @Override
    public void initView() {
        loadPlayer(binding.tvName, binding.layoutPlayer, new SimpleAudioPlayerPresenter.PlaybackListener() {
            @Override
            public void onPlay() {
                secondPlayerPresenter.pauseIfPlaying();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.audioView.setProgress(progress);
            }
        });
        secondPlayerPresenter = new SimpleAudioPlayerPresenter(this, binding.layoutPlayer2, new SimpleAudioPlayerPresenter.PlaybackListener() {
            @Override
            public void onPlay() {
                playerPresenter.pauseIfPlaying();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        secondPlayerPresenter.hideAudioInfo();
        showWaveform(binding.audioView);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_add) {
            // Opened without a maxtime extra, so the picker keeps its upper length limit at
            // Long.MAX_VALUE. The pick comes back through launcher.
            launcher.launch(new Intent(mContext, AudioListActivity.class));
        } else if (id == R.id.tv_save || id == R.id.btn_save) {
            if (StringUtils.isEmpty(secondPath)) {
                ToastUtils.showShort(getString(R.string.ed_toast_pick_second));
                return;
            }
            playerPresenter.pauseIfPlaying();
            secondPlayerPresenter.pauseIfPlaying();
            String title = getString(R.string.vba_text_mix);
            // filePath fills the first -i and secondPath the second. saveWork appends the output
            // path for the last %s.
            showExportDialog(title, (name, format) -> saveWork(name, format, title, "type_blend", "ffmpeg -i %s -i %s -filter_complex amix=inputs=2:duration=longest -vn %s",
                    filePath, secondPath));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The second player holds its own subscription, which the base class's onDestroy does not
        // release.
        if (secondPlayerPresenter != null) {
            secondPlayerPresenter.unsubscribe();
        }
    }
}
