package com.fenrotia.edit333.ui.mime;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.frank.ffmpeg.handler.FFmpegHandler;
import com.gyf.immersionbar.ImmersionBar;
import com.lhd.audiowave333.AudioWaveView;
import com.fenrotia.edit333.audioplayer.SimpleAudioPlayerPresenter;
import com.fenrotia.edit333.databinding.VbaLayoutAudioPlayer0313M481Binding;
import com.fenrotia.edit333.utils.ExitCodeListener;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

/**
 * Base of the editors of one file, given as the "path" extra (an audio's length as the
 * "duration" text): the layout of onSetLayoutId under a light status bar, the file's player and
 * its waveform.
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

    /** Shows the file in the waveform, which reads WAV only: other files are converted first, off the main thread. */
    protected void showWaveform(AudioWaveView wave) {
        Observable.fromCallable(() -> {
                    if (filePath.toLowerCase().endsWith(".wav")) {
                        return filePath;
                    }
                    String wavPath = getCacheDir() + File.separator + VTBTimeUtils.currentDateParserLong() + ".wav";
                    ffmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd("ffmpeg -i %s -f wav %s", filePath, wavPath), new ExitCodeListener());
                    return wavPath;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> wave.setAudioPath(path), Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerPresenter != null) {
            playerPresenter.unsubscribe();
        }
    }
}
