package com.fenrotia.edit333.ui.mime.banzou;

import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityAudioNoiseBinding;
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
            String name = VTBVbaStringUtils.getSaveFileName(getString(R.string.ed_title_noise)) + TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));
            new AudioExportDialog(mContext, name, this::save).show();
        }
    }

    /** Writes the denoised audio to savePath/name.format, then records it. */
    private void save(String name, String format) {
        showLoadingDialog();
        Observable.fromCallable(() -> {
                    String outPath = FileUtils.getSavePath(mContext) + File.separator + VTBVbaStringUtils.getSaveFileName(name) + "." + format;
                    if (FileUtils.isPathExist(outPath)) {
                        outPath = FileUtils.getSavePath(mContext) + File.separator + VTBVbaStringUtils.getSaveFileName(name) + VTBTimeUtils.currentDateParserLong() + "." + format;
                    }
                    ExitCodeListener listener = new ExitCodeListener();
                    ffmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd("ffmpeg -i %s -af " + DENOISE + " -vn %s", filePath, outPath), listener);
                    return listener.getResultCode() == 0 && FileUtils.isPathExist(outPath) ? outPath : "";
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    hideLoadingDialog();
                    if (!StringUtils.isEmpty(path)) {
                        ToastUtils.showShort(String.format(getString(R.string.vba_alert_title_success), getString(R.string.ed_title_noise)));
                        VTBVbaStringUtils.insert(mContext, path, "type_noise");
                    } else {
                        ToastUtils.showShort(String.format(getString(R.string.vba_toast_warn_error_04), getString(R.string.ed_title_noise)));
                    }
                });
    }
}
