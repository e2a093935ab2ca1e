/*
 * Keeps a signed decibel change, set by the reduce and add buttons, and shows it on screen. On
 * save, the change and the file go to ffmpeg's volume filter through the base class's export
 * dialog and saveWork. The player and waveform come from the base class.
 */
package com.fenrotia.edit333.ui.mime.banzou;

import android.view.View;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityVolumeAdjustBinding;
import com.fenrotia.edit333.ui.mime.FileEditorActivity;
import com.viterbi.common.utils.ToastUtils;

/**
 * 音量调节: the audio is made louder or quieter by whole decibels.
 */
public class VolumeAdjustActivity extends FileEditorActivity<VbaActivityVolumeAdjustBinding> {

    private static final int MAX_DB = 20;
    /** The change in dB, -MAX_DB..MAX_DB. */
    private int volumeDb;

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_activity_volume_adjust;
    }

    @Override
    public void initView() {
        showVolume();
        loadPlayer(binding.tvName, binding.layoutPlayer, movingThumbOf(binding.audioView));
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
        } else if (id == R.id.iv_reduce || id == R.id.iv_add) {
            // Each tap moves the change by one step and clamps it to the range. At 20, another add
            // still gives 20, and at -20, reduce keeps -20.
            volumeDb = Math.max(-MAX_DB, Math.min(MAX_DB, volumeDb + (id == R.id.iv_add ? 1 : -1)));
            showVolume();
        } else if (id == R.id.tv_save || id == R.id.btn_save) {
            // A zero change would leave the loudness as it is, so the save is refused with a
            // toast.
            if (volumeDb == 0) {
                ToastUtils.showShort(getString(R.string.ed_toast_volume_same));
                return;
            }
            playerPresenter.pauseIfPlaying();
            String title = getString(R.string.ed_title_volume);
            // The change goes into the filter as text, so -5 gives volume=-5dB. saveWork appends
            // the output path after the two args.
            showExportDialog(title, (name, format) -> saveWork(name, format, title, "type_volume", "ffmpeg -i %s -af volume=%sdB -vn %s",
                    filePath, String.valueOf(volumeDb)));
        }
    }

    private void showVolume() {
        // Only positive values get a leading plus, so 3 shows as +3, while -3 and 0 show as they
        // are.
        binding.tvVolume.setText(String.format(getString(R.string.ed_volume_value), (volumeDb > 0 ? "+" : "") + volumeDb));
    }
}
