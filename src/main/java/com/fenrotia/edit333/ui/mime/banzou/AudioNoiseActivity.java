package com.fenrotia.edit333.ui.mime.banzou;

import android.view.View;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityAudioNoiseBinding;
import com.fenrotia.edit333.ui.mime.FileEditorActivity;

/**
 * 音频降噪: steady background noise is reduced with ffmpeg's FFT denoiser (afftdn); parts
 * louder than its noise floor pass almost unchanged.
 */
public class AudioNoiseActivity extends FileEditorActivity<VbaActivityAudioNoiseBinding> {

    /** Reduce by 20 dB what stays under a -30 dB noise floor. */
    private static final String DENOISE = "afftdn=nr=20:nf=-30";

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_activity_audio_noise;
    }

    @Override
    public void initView() {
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
        } else if (id == R.id.tv_save || id == R.id.btn_save) {
            playerPresenter.pauseIfPlaying();
            String title = getString(R.string.ed_title_noise);
            showExportDialog(title, (name, format) -> saveWork(name, format, title, "type_noise", "ffmpeg -i %s -af " + DENOISE + " -vn %s", filePath));
        }
    }
}
