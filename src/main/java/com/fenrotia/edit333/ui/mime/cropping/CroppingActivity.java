/*
 * Lets the user set a range on the waveform, shows its edges as start and end times, and saves
 * that span with ffmpeg's -ss and -to. The waveform's progress values are used as milliseconds and
 * as the player seek bar's progress, so a tap on the waveform moves both. initView picks the title
 * and work key from the type extra, and the export reuses both.
 */
package com.fenrotia.edit333.ui.mime.cropping;

import android.view.View;

import com.lhd.audiowave333.AudioWaveView;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityCroppingBinding;
import com.fenrotia.edit333.ui.mime.FileEditorActivity;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.viterbi.common.utils.ToastUtils;

/**
 * 音频裁剪: the part between the two edges of the waveform's range is saved. Extras "path",
 * "duration" (text) and "type": 0 crops; 2 is the home's "transformation" key, whose result is
 * recorded under that key (the conversion tab lists it) and whose title says so.
 */
public class CroppingActivity extends FileEditorActivity<VbaActivityCroppingBinding> {

    /** Shorter parts are refused. */
    private static final int MIN_LENGTH_MS = 500;

    /**
     * Set once in initView. It is used for the heading, the export dialog and the success or
     * failure toast.
     */
    private String title;
    /**
     * The key under which saveWork records the result as a work.
     */
    private String key;

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_activity_cropping;
    }

    @Override
    public void initView() {
        // A missing type, or any value other than 2, gives the crop title and the type_cropping
        // key.
        boolean transformation = getIntent().getIntExtra("type", 0) == 2;
        title = getString(transformation ? R.string.vba_text_format_conversion : R.string.ed_title_crop);
        key = transformation ? "type_transformation" : "type_cropping";
        binding.tvTitle.setText(title);

        loadPlayer(binding.tvName, binding.layoutPlayer, movingThumbOf(binding.audioView));
        // Sets both listeners before the waveform is given the file, so onLoadingAudioComplete can
        // refresh the range labels.
        initAudioWaveView();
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
            float start = binding.audioView.getMinProgress();
            float end = binding.audioView.getMaxProgress();
            // A range under 500 ms is refused. For example, edges at 1200 and 1600 give 400, so a
            // toast shows and no dialog opens.
            if (end - start < MIN_LENGTH_MS) {
                ToastUtils.showShort(getString(R.string.vba_toast_45));
                return;
            }
            playerPresenter.pauseIfPlaying();
            // start and end are truncated to whole milliseconds and formatted as time text for -ss
            // and -to. saveWork appends the output path.
            showExportDialog(title, (fileName, format) -> saveWork(fileName, format, title, key, "ffmpeg -i %s -ss %s -to %s -vn %s", filePath,
                    VTBVbaStringUtils.millisecondsConvertToHMSS((long) start), VTBVbaStringUtils.millisecondsConvertToHMSS((long) end)));
        }
    }

    private void initAudioWaveView() {
        binding.audioView.setInteractedListener(new AudioWaveView.IInteractedListener() {
            @Override
            public void onStartFling() {
            }

            @Override
            public void onStopFling(boolean byForce) {
            }

            @Override
            public void onAudioBarScaling() {
            }

            @Override
            public void onClickAudioBar(float progress, boolean isFlingBar) {
                // Taps move the thumb only in FLEXIBLE mode. The seek bar is set too, so the
                // player follows; a tap at 1234.6 seeks to 1235.
                if (binding.audioView.getThumbProgressMode() == AudioWaveView.ProgressMode.FLEXIBLE) {
                    binding.audioView.setProgress(progress, true);
                    binding.layoutPlayer.seekBar.setProgress(Math.round(progress));
                }
            }

            @Override
            public void onTouchDownAudioBar(float progress, boolean isFlingBar) {
            }

            @Override
            public void onTouchReleaseAudioBar(float progress, boolean isFlingBar) {
            }

            @Override
            public void onProgressThumbChanging(float progress, AudioWaveView.ProgressAdjustMode adjustMode) {
            }

            @Override
            public void onRangerChanging(float minProgress, float maxProgress, AudioWaveView.AdjustMode adjustMode) {
                // The edge labels update live while the range is being dragged.
                showRange();
            }
        });
        binding.audioView.setAudioListener(new AudioWaveView.IAudioListener() {
            @Override
            public void onLoadingAudio(int progress, boolean isContinue) {
            }

            @Override
            public void onLoadingAudioComplete() {
                // Shows the range again once the audio has loaded.
                showRange();
            }

            @Override
            public void onLoadingAudioError(Exception exception) {
            }
        });
        // Fills the labels before loading, so they are not blank while the waveform loads.
        showRange();
        showWaveform(binding.audioView);
    }

    /**
     * Both labels show the range's edges, truncated to whole milliseconds and formatted as time
     * text.
     */
    private void showRange() {
        binding.tvStart.setText(String.format(getString(R.string.ed_crop_start), VTBVbaStringUtils.millisecondsConvertToHMSS((long) binding.audioView.getMinProgress())));
        binding.tvEnd.setText(String.format(getString(R.string.ed_crop_end), VTBVbaStringUtils.millisecondsConvertToHMSS((long) binding.audioView.getMaxProgress())));
    }
}
