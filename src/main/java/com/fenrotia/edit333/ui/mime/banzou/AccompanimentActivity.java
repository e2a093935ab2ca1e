/*
 * Plays the one audio file named by the "path" intent extra and lets the user save a copy of it.
 * initView sets up the player wrapper, reads the path, shows the file's length and starts a
 * one-second timer. The play button flips isPlay and then starts, resumes or pauses playback. The
 * timer moves the seek bar only while isPlay is set and the player reports playing, so a paused or
 * finished track leaves the bar where it stopped. Saving copies the file, records it and closes
 * the page, and onDestroy releases the player and stops the timer.
 */
package com.fenrotia.edit333.ui.mime.banzou;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityAccompaniment0313M493Binding;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.MediaPlayerUtil;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 伴奏页面
 */
public class AccompanimentActivity extends WrapperBaseActivity<VbaActivityAccompaniment0313M493Binding, BasePresenter> {

    /**
     * Read once from the intent and used three ways: for the duration label, as the player's
     * source and for the saved file's name.
     */
    private String audioPath;
    private MediaPlayerUtil playerUtil;
    /**
     * Set by the play button and cleared on completion and in onDestroy; the timer checks it along
     * with isPlaying.
     */
    private boolean isPlay;

    Disposable timerDisposable = null;

    private void startProgressTimer() {
        // The null check keeps repeat calls from stacking a second interval. The field is never
        // set back to null, so the timer starts at most once for each activity.
        if (timerDisposable == null) {
            // The first tick comes one second after subscribing and then one each second.
            // Observing on the main thread lets the callback touch the views.
            timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            if (isPlay && playerUtil.isPlaying()) {
                                VtbLogUtil.e("-------------------", "定时器" + playerUtil.getCurrentPosition());
                                binding.seekBar.setProgress(playerUtil.getCurrentPosition());
                                binding.tvCurrent.setText(VTBVbaStringUtils.durationToString(playerUtil.getCurrentPosition()));
                            }
                        }
                    });
        }
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag only reaches the player while it is playing. A drag made while paused
                // moves the bar alone, and the next tick during playback puts the bar back at the
                // real position.
                if (playerUtil.isPlaying()) {
                    playerUtil.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    @Override
    public void initView() {
        // The wrapper is created before startProgressTimer runs, so the timer and click code can
        // call it without a null check.
        playerUtil = new MediaPlayerUtil(null);
        initToolBar(getString(R.string.vba_title_06));
        setToolBarBg(null);
        getTopicTitle().setTextColor(ContextCompat.getColor(mContext, R.color.colorWhiteFFF));
        getImageViewLeft().setImageResource(R.mipmap.vba_ic_back_two);

        audioPath = getIntent().getStringExtra("path");
        // The label is computed once from the file itself, apart from the seek bar maximum, which
        // is set later from the prepared player.
        binding.tvDuration.setText(VTBVbaStringUtils.millisecondsConvertToHMS(VTBVbaStringUtils.getLocalVideoDuration(audioPath)));
        startProgressTimer();
    }

    @Override
    public void onClickCallback(View v) {

        if (v.getId() == R.id.iv_play) {
            // XOR with true flips the flag, so false becomes true and leads to start or resume,
            // while true becomes false and leads to pause.
            isPlay ^= true;
            if (isPlay) {
                // The player is built from audioPath only when isPlayerNull is true. Later taps
                // resume the existing player with rePlayMusic.
                if (playerUtil.isPlayerNull()) {
                    playerUtil.startMusic(audioPath, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {

                            // Playback begins only once the source reports it is prepared.
                            playerUtil.rePlayMusic();

                            // The bar's maximum comes from getDuration, while ticks fill it from
                            // getCurrentPosition and a drag sends its value to seekTo, so all three
                            // share one unit.
                            binding.seekBar.setMax(playerUtil.getDuration());
                        }
                    }, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // 播放完毕，重置播放状态和进度
                            isPlay = false;
                            // Clearing isPlay first means the next tap takes the play branch
                            // again.
                            binding.seekBar.setProgress(0);
                            binding.tvCurrent.setText("00:00");

                        }
                    });

                } else {
                    // 已有播放器，继续播放
                    playerUtil.rePlayMusic();

                }
            } else {
                // 暂停播放
                playerUtil.pauseMusic();
            }
        } else if (v.getId() == R.id.tv_save) {
            // The dialog has an empty title and shows the warning string, and cancel does nothing.
            DialogUtil.showConfirmRreceiptDialog(mContext, "",
                    getString(R.string.vba_toast_warn_01), new ConfirmDialog.OnDialogClickListener() {
                        @Override
                        public void confirm() {
                            // The accompaniment is copied into the save folder and recorded, then the page closes.
                            String savePath = FileUtils.getSavePath(mContext) + File.separator + new File(audioPath).getName();
                            FileUtils.copyFile(audioPath, savePath);
                            // The copy's path is stored under the "type_accompaniment" tag, not
                            // the source path.
                            VTBVbaStringUtils.insert(mContext, savePath, "type_accompaniment");
                            ToastUtils.showShort(getString(R.string.vba_toast_warn_success_save));
                            finish();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is bound here, and ImmersionBar with statusBarDarkFont(false) keeps the
        // status bar text light.
        setDataBindingLayout(R.layout.vba_activity_accompaniment_0313_m_493);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ticks and onDestroy both run on the main thread, so no tick can run between the release
        // and the dispose below.
        isPlay = false;
        if (playerUtil != null) {
            playerUtil.release();
        }
        // Disposing ends the interval, so no further ticks reach the released player.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }
}
