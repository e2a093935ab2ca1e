package com.fenrotia.edit333.ui.mime;

import android.os.Bundle;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.frank.ffmpeg.handler.FFmpegHandler;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrotia.edit333.audioplayer.SimpleAudioPlayerPresenter;
import com.fenrotia.edit333.databinding.VbaLayoutAudioPlayer0313M481Binding;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;

import java.io.File;

/**
 * Base of the editors of one file, given as the "path" extra (an audio's length as the
 * "duration" text): the layout of onSetLayoutId under a light status bar, and the file's player.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerPresenter != null) {
            playerPresenter.unsubscribe();
        }
    }
}
