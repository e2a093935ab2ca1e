package com.fenrotia.edit333.ui.mime;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.gyf.immersionbar.ImmersionBar;
import com.lhd.audiowave333.AudioWaveView;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.audioplayer.SimpleAudioPlayerPresenter;
import com.fenrotia.edit333.databinding.VbaLayoutAudioPlayer0313M481Binding;
import com.fenrotia.edit333.utils.ExitCodeListener;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.talrizo.widget.dialog.AudioExportDialog;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.ToastUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/**
 * Base of the editors of one file, given as the "path" extra (an audio's length as the
 * "duration" text): the layout of onSetLayoutId under a light status bar, the file's player, its
 * waveform, and the export of the result as a work.
 */
public abstract class FileEditorActivity<VDB extends ViewDataBinding> extends BaseActivity<VDB, BasePresenter> {

    protected String filePath;
    protected final FFmpegHandler ffmpegHandler = new FFmpegHandler(null);
    protected SimpleAudioPlayerPresenter playerPresenter;

    public abstract int onSetLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra("path");
        setDataBindingLayout(onSetLayoutId());
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    /** Shows the file's name and loads the file into the player of layout, whose own name and size are hidden. */
    protected void loadPlayer(TextView name, VbaLayoutAudioPlayer0313M481Binding layout, SimpleAudioPlayerPresenter.PlaybackListener listener) {
        name.setText(new File(filePath).getName());
        playerPresenter = new SimpleAudioPlayerPresenter(this, layout, listener);
        playerPresenter.loadAudio(filePath, getIntent().getStringExtra("duration"));
        playerPresenter.hideAudioInfo();
    }

    /** A player listener that moves the thumb of the waveform as the file plays. */
    protected static SimpleAudioPlayerPresenter.PlaybackListener movingThumbOf(AudioWaveView wave) {
        return new SimpleAudioPlayerPresenter.PlaybackListener() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                wave.setProgress(progress);
            }
        };
    }

    /** Shows the file in the waveform. */
    protected void showWaveform(AudioWaveView wave) {
        wave.setAudioPath(filePath);
    }

    /** The export dialog, with the title and the time as the name it offers. */
    protected void showExportDialog(String title, AudioExportDialog.OnConfirmListener listener) {
        String name = VTBVbaStringUtils.getSaveFileName(title) + TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));
        new AudioExportDialog(mContext, name, listener).show();
    }

    /**
     * Runs command, whose %s take args and last the output path savePath/name.format (with the
     * time added when that file exists). A file made is recorded as a work under key; a toast
     * naming title says whether it was.
     */
    protected void saveWork(String name, String format, String title, String key, String command, String... args) {
        showLoadingDialog();
        Observable.fromCallable(() -> {
                    String outPath = FileUtils.getSavePath(mContext) + File.separator + VTBVbaStringUtils.getSaveFileName(name) + "." + format;
                    if (FileUtils.isPathExist(outPath)) {
                        outPath = FileUtils.getSavePath(mContext) + File.separator + VTBVbaStringUtils.getSaveFileName(name) + VTBTimeUtils.currentDateParserLong() + "." + format;
                    }
                    String[] commandArgs = Arrays.copyOf(args, args.length + 1);
                    commandArgs[args.length] = outPath;
                    ExitCodeListener listener = new ExitCodeListener();
                    ffmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd(command, commandArgs), listener);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerPresenter != null) {
            playerPresenter.unsubscribe();
        }
    }
}
