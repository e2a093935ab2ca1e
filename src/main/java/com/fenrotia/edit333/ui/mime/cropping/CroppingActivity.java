package com.fenrotia.edit333.ui.mime.cropping;

import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lhd.audiowave333.AudioWaveView;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityCroppingBinding;
import com.fenrotia.edit333.ui.mime.FileEditorActivity;
import com.fenrotia.edit333.utils.ExitCodeListener;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.talrizo.widget.dialog.AudioExportDialog;
import com.viterbi.common.utils.ToastUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 音频裁剪: the part between the two edges of the waveform's range is saved. Extras "path",
 * "duration" (text) and "type": 0 crops; 2 is the home's "transformation" key, whose result is
 * recorded under that key (the conversion tab lists it) and whose title says so.
 */
public class CroppingActivity extends FileEditorActivity<VbaActivityCroppingBinding> {

    /** Shorter parts are refused. */
    private static final int MIN_LENGTH_MS = 500;

    private String title;
    private String key;

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_activity_cropping;
    }

    @Override
    public void initView() {
        boolean transformation = getIntent().getIntExtra("type", 0) == 2;
        title = getString(transformation ? R.string.vba_text_format_conversion : R.string.ed_title_crop);
        key = transformation ? "type_transformation" : "type_cropping";
        binding.tvTitle.setText(title);

        loadPlayer(binding.tvName, binding.layoutPlayer, movingThumbOf(binding.audioView));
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
            if (end - start < MIN_LENGTH_MS) {
                ToastUtils.showShort(getString(R.string.vba_toast_45));
                return;
            }
            playerPresenter.pauseIfPlaying();
            String name = VTBVbaStringUtils.getSaveFileName(title) + TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));
            new AudioExportDialog(mContext, name, (fileName, format) -> crop(fileName, format, (long) start, (long) end)).show();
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
                showRange();
            }
        });
        binding.audioView.setAudioListener(new AudioWaveView.IAudioListener() {
            @Override
            public void onLoadingAudio(int progress, boolean isContinue) {
            }

            @Override
            public void onLoadingAudioComplete() {
                showRange();
            }

            @Override
            public void onLoadingAudioError(Exception exception) {
            }
        });
        showRange();
        showWaveform(binding.audioView);
    }

    private void showRange() {
        binding.tvStart.setText(String.format(getString(R.string.ed_crop_start), VTBVbaStringUtils.millisecondsConvertToHMSS((long) binding.audioView.getMinProgress())));
        binding.tvEnd.setText(String.format(getString(R.string.ed_crop_end), VTBVbaStringUtils.millisecondsConvertToHMSS((long) binding.audioView.getMaxProgress())));
    }

    /** Saves start..end (ms) of the audio as savePath/name.format, then records it. */
    private void crop(String name, String format, long start, long end) {
        showLoadingDialog();
        Observable.fromCallable(() -> {
                    String outPath = FileUtils.getSavePath(mContext) + File.separator + VTBVbaStringUtils.getSaveFileName(name) + "." + format;
                    if (FileUtils.isPathExist(outPath)) {
                        outPath = FileUtils.getSavePath(mContext) + File.separator + VTBVbaStringUtils.getSaveFileName(name) + VTBTimeUtils.currentDateParserLong() + "." + format;
                    }
                    ExitCodeListener listener = new ExitCodeListener();
                    ffmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd("ffmpeg -i %s -ss %s -to %s -vn %s", filePath,
                            VTBVbaStringUtils.millisecondsConvertToHMSS(start), VTBVbaStringUtils.millisecondsConvertToHMSS(end), outPath), listener);
                    return listener.getResultCode() == 0 && FileUtils.isPathExist(outPath) ? outPath : "";
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    hideLoadingDialog();
                    if (!StringUtils.isEmpty(path)) {
                        ToastUtils.showShort(String.format(getString(R.string.vba_alert_title_success), title));
                        VTBVbaStringUtils.insert(mContext, path, key);
                    } else {
                        ToastUtils.showShort(String.format(getString(R.string.vba_toast_warn_error_04), title));
                    }
                });
    }
}
