package com.fenrotia.edit333.ui.mime.banzou;

import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityVolumeAdjustBinding;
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
            volumeDb = Math.max(-MAX_DB, Math.min(MAX_DB, volumeDb + (id == R.id.iv_add ? 1 : -1)));
            showVolume();
        } else if (id == R.id.tv_save || id == R.id.btn_save) {
            if (volumeDb == 0) {
                ToastUtils.showShort(getString(R.string.ed_toast_volume_same));
                return;
            }
            playerPresenter.pauseIfPlaying();
            String name = VTBVbaStringUtils.getSaveFileName(getString(R.string.ed_title_volume)) + TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));
            new AudioExportDialog(mContext, name, this::save).show();
        }
    }

    private void showVolume() {
        binding.tvVolume.setText(String.format(getString(R.string.ed_volume_value), (volumeDb > 0 ? "+" : "") + volumeDb));
    }

    /** Writes the audio with its volume changed by volumeDb to savePath/name.format, then records it. */
    private void save(String name, String format) {
        showLoadingDialog();
        Observable.fromCallable(() -> {
                    String outPath = FileUtils.getSavePath(mContext) + File.separator + VTBVbaStringUtils.getSaveFileName(name) + "." + format;
                    if (FileUtils.isPathExist(outPath)) {
                        outPath = FileUtils.getSavePath(mContext) + File.separator + VTBVbaStringUtils.getSaveFileName(name) + VTBTimeUtils.currentDateParserLong() + "." + format;
                    }
                    ExitCodeListener listener = new ExitCodeListener();
                    ffmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd("ffmpeg -i %s -af volume=%sdB -vn %s", filePath, String.valueOf(volumeDb), outPath), listener);
                    return listener.getResultCode() == 0 && FileUtils.isPathExist(outPath) ? outPath : "";
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    hideLoadingDialog();
                    if (!StringUtils.isEmpty(path)) {
                        ToastUtils.showShort(String.format(getString(R.string.vba_alert_title_success), getString(R.string.ed_title_volume)));
                        VTBVbaStringUtils.insert(mContext, path, "type_volume");
                    } else {
                        ToastUtils.showShort(String.format(getString(R.string.vba_toast_warn_error_04), getString(R.string.ed_title_volume)));
                    }
                });
    }
}
