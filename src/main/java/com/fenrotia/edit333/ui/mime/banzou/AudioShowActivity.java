/*
 * Shows one audio file on a screen: it plays the file, draws it in two wave views, and keeps a
 * seek bar and time label in step with playback. When the screen is opened for editing, it also
 * offers crop, splice, blend, transform and set-as-ringtone actions. initView reads the path from
 * the intent and finishes at once if the file is missing. Otherwise it fills the labels, starts a
 * one-second progress timer, starts playback and hands the audio to both wave views; an .mp3 is
 * first converted to a .wav on a background thread. The playback state in isPlay and playerUtil is
 * shared by play, the player's handler, the timer, onPause and onDestroy, and onDestroy releases
 * the player, stops the timer and deletes any .wav copy.
 */
package com.fenrotia.edit333.ui.mime.banzou;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lhd.audiowave333.AudioWaveView;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityAudioShowBinding;
import com.fenrotia.edit333.ui.mime.audioList.AudioListActivity;
import com.fenrotia.edit333.ui.mime.blend.BlendActivity;
import com.fenrotia.edit333.ui.mime.cropping.CroppingActivity;
import com.fenrotia.edit333.ui.mime.splicing.SplicingActivity;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.MediaPlayerUtil;
import com.fenrotia.edit333.utils.MediaUtils;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.fenrotia.edit333.widget.pop.AnchorPopup;
import com.viterbi.basecore.PermissionChecker;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VTBStringBaseUtils;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.widget.pop.PopupWindowBase;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AudioShowActivity extends WrapperBaseActivity<VbaActivityAudioShowBinding, BasePresenter> {

    /**
     * Created in initView before anything plays; isPlayerNull() tells apart "no player made yet",
     * which play uses to decide between startMusic and rePlayMusic.
     */
    private MediaPlayerUtil playerUtil;
    /**
     * The play state the user asked for, flipped by play and cleared on completion, pause and
     * destroy; the timer only moves the seek bar while this is true.
     */
    private boolean isPlay;
    /**
     * Popup that asks which kind of ringtone to set; the object it passes back is turned into the
     * type string for setMyRingtone.
     */
    private AnchorPopup pop;

    private String audioPath;
    /**
     * Treated as milliseconds: it is formatted with millisecondsConvertToHMS, used as the divisor
     * for the wave's played fraction, and every edit action needs it to be at least 1000.
     */
    private int audioDu;
    /**
     * Read from the intent with false as default, so a screen opened through the two-argument
     * start is view-only and its five action labels are hidden.
     */
    private boolean isEdit;
    /**
     * Made with a null handler and used only for the blocking mp3-to-wav conversion in
     * initAudioWaveView.
     */
    private FFmpegHandler ffmpegHandler = null;
    // The .wav copy that the wave view draws for an .mp3, if one was made.
    private String waveCopyPath;

    /**
     * Puts no isEdit extra, so the screen opens in view-only mode.
     */
    public static void start(Context context, String path) {
        Intent starter = new Intent(context, AudioShowActivity.class);
        starter.putExtra("path", path);
        context.startActivity(starter);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires when the timer or a completion sets the bar's progress from code, so
                // the audioView thumb follows playback as well as drags.
                binding.audioView.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag seeks the player whether it is playing or paused, so a resume goes on
                // from the bar's place.
                if (!playerUtil.isPlayerNull()) {
                    playerUtil.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    @Override
    public void initView() {

        // On each message from the player util, while playing, the sound wave gets the played
        // fraction, position divided by audioDu; for example 30000 of 120000 gives 0.25.
        playerUtil = new MediaPlayerUtil(new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Messages can still arrive before the player exists or after it is released, and
                // both cases are ignored here.
                if (playerUtil.isPlayerNull()) {
                    return;
                }

                if (playerUtil.isRelease()) {
                    return;
                }

                if (playerUtil.isPlaying()) {

                    float playedFraction = playerUtil.getCurrentPosition() * 1.0f / audioDu;
                    Log.d("soundWave", "handleMessage: " + playedFraction);
                    binding.soundWave.setPlayPercent(playedFraction);
                }
            }
        });
        ffmpegHandler = new FFmpegHandler(null);

        pop = new AnchorPopup(mContext);

        initToolBar("");
        setToolBarBg(null);
        getImageViewLeft().setImageResource(R.mipmap.vba_ic_back_two);


        // Both extras are read before the file check, so a missing file ends the screen with a
        // toast and nothing further is set up.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        audioPath = getIntent().getStringExtra("path");
        File file = new File(audioPath);
        if (!file.exists()) {
            ToastUtils.showShort(getString(R.string.vba_toast_04));
            finish();
            // The return matters because finish() does not stop the rest of initView from running.
            return;
        }

        binding.tvAudio.setText(file.getName());
        binding.tvAudioSize.setText(VTBVbaStringUtils.bytesToString(file.length()));
        // The duration is read once from the file; the seek bar's max comes later from the player
        // instead.
        audioDu = VTBVbaStringUtils.getLocalVideoDuration(audioPath);
        binding.tvDuration.setText(VTBVbaStringUtils.millisecondsConvertToHMS(audioDu));

        // The timer is started before playback exists, but its ticks do nothing until isPlay is
        // true and the player is playing.
        startProgressTimer();


        binding.tvSave.setVisibility(View.GONE);


        //读取封面
        Bitmap audioCover = MediaUtils.getAudioCover(audioPath);
        if (audioCover != null) {
            binding.ivAudioCover.setImageBitmap(audioCover);
        }

        // INVISIBLE rather than GONE keeps the labels' space in the layout, so the rest of the
        // screen does not move in view-only mode.
        if (!isEdit) {
            binding.tv01.setVisibility(View.INVISIBLE);
            binding.tv02.setVisibility(View.INVISIBLE);
            binding.tv03.setVisibility(View.INVISIBLE);
            binding.tv04.setVisibility(View.INVISIBLE);
            binding.tv05.setVisibility(View.INVISIBLE);
        }

        // isPlay starts false, so this first call flips it to true and creates the player, and the
        // screen starts playing as soon as it opens.
        play();
        // The sound wave gets its path only after its first layout, and the listener removes
        // itself so this happens once.
        binding.soundWave.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.soundWave.setAlignLocation(1);
                binding.soundWave.setAudioPath(audioPath);
                // 移除监听器，防止多次调用
                binding.soundWave.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        initAudioWaveView();
        PermissionChecker.getInstance().requestPermissions(AudioShowActivity.this);

    }

    /**
     * Wires the audioView's touch callbacks and gives it the file to draw, using a .wav copy for
     * .mp3 input.
     */
    private void initAudioWaveView() {
        binding.audioView.setInteractedListener(new AudioWaveView.IInteractedListener() {
            @Override
            public void onStartFling() {
                VtbLogUtil.e("-------------------------", "OnStart Fling");
            }

            @Override
            public void onStopFling(boolean byForce) {
                VtbLogUtil.e("-------------------------", "Stop Fling - ByForce: " + byForce);
            }

            @Override
            public void onAudioBarScaling() {

            }

            @Override
            public void onClickAudioBar(float x, boolean fling) {
                // Taps move the thumb only in FLEXIBLE mode. The value is rounded for the seek
                // bar, for example 1234.6 becomes 1235. A change made from code does not call
                // onStopTrackingTouch, so a tap moves the bars but does not seek the player.
                if (binding.audioView.getThumbProgressMode() == AudioWaveView.ProgressMode.FLEXIBLE) {
                    binding.audioView.setProgress(x, true);
                    binding.seekBar.setProgress(Math.round(x));
                }
            }

            @Override
            public void onTouchDownAudioBar(float x, boolean fling) {

            }

            @Override
            public void onTouchReleaseAudioBar(float x, boolean fling) {

            }

            @Override
            public void onProgressThumbChanging(float progressValue, AudioWaveView.ProgressAdjustMode adjustMode) {

            }

            @Override
            public void onRangerChanging(float startValue, float endValue, AudioWaveView.AdjustMode adjustMode) {

            }
        });


        // Only .mp3 files are converted to a .wav for the wave view; other formats are passed as
        // they are. The name comes from the current time, so each open writes a new file, which
        // is deleted when the screen closes.
        if (audioPath.endsWith(".mp3")) {
            // The copy goes in the app's save folder and is named by the current time, so two
            // opens produce two separate files.
            String outPath = FileUtils.getSavePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong() + ".wav";
            waveCopyPath = outPath;

            // The conversion runs on the io scheduler, and the wave view is handed outPath once
            // executeSync has finished writing the .wav.
            Observable.fromCallable(() -> {
                // executeSync blocks the io thread until ffmpeg returns, and outPath is only
                // emitted after that call.
                ffmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd("ffmpeg -i %s -f wav %s", audioPath, outPath), new OnHandleListener() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onMsg(@NonNull String message) {

                    }

                    @Override
                    public void onProgress(int progress, int progressTime) {
                        VtbLogUtil.e("--------------------", progress + "onProgress" + progressTime);
                    }

                    @Override
                    public void onEnd(int resultCode, @NonNull String message) {

                    }
                });
                return outPath;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(binding.audioView::setAudioPath);
        } else {

            binding.audioView.setAudioPath(audioPath);
        }
    }

    /**
     * Picks an action by view id. Crop, splice, blend and transform all reject audio under 1000
     * and then pass the path and a formatted duration. The ringtone action makes the same check
     * inside setRingtone.
     */
    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.iv_play) {
            play();
        } else if (view.getId() == R.id.tv_01) {
            // For example, a 800 ms clip shows the warning toast and opens nothing.
            if (audioDu < 1000) {
                ToastUtils.showShort(getString(R.string.vba_toast_warn_error_07));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("path", audioPath);
            // The duration is read from the file again here instead of reusing audioDu, and
            // formatTime2 turns it into a string for the next screen.
            bundle.putString("duration", VTBStringBaseUtils.formatTime2(VTBVbaStringUtils.getLocalVideoDuration(audioPath)));
            skipAct(CroppingActivity.class, bundle);
        } else if (view.getId() == R.id.tv_02) {
            if (audioDu < 1000) {
                ToastUtils.showShort(getString(R.string.vba_toast_warn_error_07));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("path", audioPath);
            bundle.putString("duration", VTBStringBaseUtils.formatTime2(VTBVbaStringUtils.getLocalVideoDuration(audioPath)));
            skipAct(SplicingActivity.class, bundle);
        } else if (view.getId() == R.id.tv_03) {
            if (audioDu < 1000) {
                ToastUtils.showShort(getString(R.string.vba_toast_warn_error_07));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("path", audioPath);
            bundle.putString("duration", VTBStringBaseUtils.formatTime2(VTBVbaStringUtils.getLocalVideoDuration(audioPath)));
            skipAct(BlendActivity.class, bundle);
        } else if (view.getId() == R.id.tv_04) {
            setRingtone(view);
        } else if (view.getId() == R.id.tv_05) {
            if (audioDu < 1000) {
                ToastUtils.showShort(getString(R.string.vba_toast_warn_error_07));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("path", audioPath);
            bundle.putString("duration", VTBStringBaseUtils.formatTime2(VTBVbaStringUtils.getLocalVideoDuration(audioPath)));
            skipAct(TransformationActivity.class, bundle);
        } else if (view.getId() == R.id.tv_bt) {
            skipAct(AudioListActivity.class);
        }
    }

    /**
     * Toggles playback. The first play creates and prepares the player, and later taps call pause
     * or resume on the same player.
     */
    private void play() {
        isPlay = !isPlay;
        // A stopped or paused state shows the play icon, and a playing state shows the stop icon.
        binding.ivPlay.setImageResource(!isPlay ? R.mipmap.vba_ic_play : R.mipmap.vba_ic_stop);

        if (isPlay) {
            if (playerUtil.isPlayerNull()) {
                // The player is created on the first play only; later plays resume through
                // rePlayMusic. The seek bar max comes from the player's own duration, so its
                // progress uses the same unit as getCurrentPosition.
                playerUtil.startMusic(audioPath, new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Playback starts only after preparation completes, because startMusic
                        // hands over this listener and the start call is made in it.
                        playerUtil.rePlayMusic();
                        binding.seekBar.setMax(playerUtil.getDuration());
                    }
                }, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // After the end of the track, isPlay is false, so the next tap flips it to
                        // true and, since the player already exists, resumes it through
                        // rePlayMusic.
                        isPlay = false;
                        binding.ivPlay.setImageResource(!isPlay ? R.mipmap.vba_ic_play : R.mipmap.vba_ic_stop);

                        // Resetting the bar also moves the audioView thumb back to the start
                        // through onProgressChanged.
                        binding.seekBar.setProgress(0);
                        binding.tvCurrent.setText("00:00");

                    }
                });
            } else {
                playerUtil.rePlayMusic();
            }
        } else {
            playerUtil.pauseMusic();
        }
    }

    /**
     * Holds the single progress timer; the null check in startProgressTimer makes a second call do
     * nothing.
     */
    Disposable timerDisposable = null;

    private void startProgressTimer() {
        if (timerDisposable == null) {
            // The first tick comes one second after subscribing, and results are observed on the
            // main thread so the view updates happen there.
            timerDisposable = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Throwable {
                    if (isPlay && playerUtil != null) {
                        if (playerUtil.isPlaying()) {
                            VtbLogUtil.e("-------------------", "定时器" + playerUtil.getCurrentPosition());
                            // The progress is in the player's own position units, which match the
                            // max set in onPrepared.
                            binding.seekBar.setProgress(playerUtil.getCurrentPosition());
                            binding.tvCurrent.setText(VTBVbaStringUtils.durationToString(playerUtil.getCurrentPosition()));
                        }
                    }
                }
            });

        }


    }


    /**
     * Needs at least 1000 of duration, then on Android M and later checks the write-settings
     * permission. Without it, the user is sent to this app's system settings page and nothing is
     * set on that tap. With it, the type popup is shown.
     */
    private void setRingtone(View view) {

        if (audioDu < 1000) {
            ToastUtils.showShort(getString(R.string.vba_toast_warn_error_07));
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                pop.showPopup(view, new PopupWindowBase.OnClickListener() {
                    @Override
                    public void onClick(Object o) {
                        // The popup's chosen object is passed as a string. setMyRingtone only acts
                        // on "1", "2" and "3".
                        String type = o.toString();
                        setMyRingtone(type, new File(audioPath));
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is bound here before ImmersionBar styles the status bar with light text.
        setDataBindingLayout(R.layout.vba_activity_audio_show);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }


    @Override
    protected void onDestroy() {
        // Clearing isPlay first means any timer tick that slips through before dispose() leaves
        // the views alone.
        super.onDestroy();
        isPlay = false;
        if (playerUtil != null) {
            // Releasing the player makes later handler messages stop at the isRelease check.
            playerUtil.release();
        }
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (waveCopyPath != null) {
            // Only the .wav made for the wave view is deleted; the user's own file is left in
            // place.
            FileUtils.delete(waveCopyPath);
        }
    }


    @Override
    protected void onPause() {
        // Leaving the screen pauses a playing track and shows the play icon, and clears isPlay so
        // the next tap on play resumes instead of pausing.
        super.onPause();
        if (playerUtil != null) {
            if (playerUtil.isPlaying()) {
                isPlay = false;
                binding.ivPlay.setImageResource(R.mipmap.vba_ic_play);
                playerUtil.pauseMusic();
            }
        }
    }

    /**
     * 设置为手机铃声需添加WRITE_SETTINGS权限
     */
    public void setMyRingtone(String type, File file) {
        // Inserts the file into MediaStore as a ringtone entry, then makes that entry the default
        // for the chosen kind. Any exception from the insert or the settings call is caught and
        // shown as a toast.
        try {
            ContentValues values = new ContentValues();
            // Each call inserts a new MediaStore row, always labelled audio/wav whatever the
            // file's format. A row that is not inserted fails the whole call, which the user is
            // told, and no default is changed.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, VTBVbaStringUtils.getAppName(mContext) + getString(R.string.vba_title_09));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            // The content URI is picked from the file's path, so the row goes into the audio table
            // that matches where the file is stored.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
                    .getAbsolutePath());

            Uri newUri = getContentResolver().insert(uri, values);
            if (newUri == null) {
                throw new IllegalStateException("not inserted: " + file);
            }

            // "1" sets the phone ringtone, "2" the notification sound and "3" the alarm. Any other
            // value still inserts the row but changes no default.
            if ("1".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
            } else if ("2".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
            } else if ("3".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(String.format(getString(R.string.vba_toast_warn_error_04), getString(R.string.dlg_more_ringtone)));
        }
    }

    /**
     * Used when the caller wants edit mode, which keeps the five action labels visible when isEdit
     * is true.
     */
    public static void start(Context context, String path, boolean isEdit) {
        Intent starter = new Intent(context, AudioShowActivity.class);
        starter.putExtra("path", path);
        starter.putExtra("isEdit", isEdit);
        context.startActivity(starter);
    }
}
