/*
 * Shows an audio file next to a reversed copy of it and makes that copy with FFmpeg. initView
 * reads the path and duration extras and loads the original into one player. It sets up a second
 * player for the result and fills a text block with file details. Confirming save runs the
 * reversal on the io scheduler while a wave dialog shows progress. On success the main thread
 * loads the output into the second player, then copies it once more into the save folder and
 * records it through VTBVbaStringUtils.insert. onDestroy closes the dialog, drops the running task
 * and releases both players.
 */
package com.fenrotia.edit333.ui.mime.banzou;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.audioplayer.AudioPlayerPresenter;
import com.fenrotia.edit333.audioplayer.SimpleAudioPlayerPresenter;
import com.fenrotia.edit333.databinding.VbaActivityUpend0313M516Binding;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.talrizo.widget.dialog.WaveLoadingDialog;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

/**
 * 音频倒放
 */
public class AudioUpendActivity extends WrapperBaseActivity<VbaActivityUpend0313M516Binding, BasePresenter> {

    @Override
    public void bindEvent() {
        // Sends every bound click to onClickCallback, which handles the back control and both save
        // controls.
        binding.setOnClickListener(this::onClickCallback);
    }

    /**
     * Source file path from the "path" intent extra; it must be present, because initView builds a
     * File from it straight away.
     */
    private String audioPath;
    /**
     * Player for the reversed output; it has nothing to play until a reversal succeeds and
     * loadAudio is called on it from the result consumer.
     */
    private AudioPlayerPresenter reversedPlayerPresenter;
    private SimpleAudioPlayerPresenter playerPresenter;

    @Override
    public void initView() {
        audioPath = getIntent().getStringExtra("path");
        String duration = getIntent().getStringExtra("duration");
        binding.tvName.setText(new File(audioPath).getName());
        // Each player's onPlay pauses the other one, so only one of the original and reversed
        // tracks plays at a time.
        playerPresenter = new SimpleAudioPlayerPresenter(this, binding.layoutPlayer, new SimpleAudioPlayerPresenter.PlaybackListener() {
            @Override
            public void onPlay() {
                if (reversedPlayerPresenter.isPlaying()) {
                    reversedPlayerPresenter.pause();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        // The duration extra stays a string here and is read again later for the reversed file,
        // since reversing does not change the length.
        playerPresenter.loadAudio(audioPath, duration);

        reversedPlayerPresenter = new AudioPlayerPresenter(this, binding.include2, 1, new AudioPlayerPresenter.PlayListener() {
            @Override
            public void onPlay() {
                if (playerPresenter.isPlaying()) {
                    playerPresenter.pauseIfPlaying();
                }
            }
        });
        reversedPlayerPresenter.updateTitle(getString(R.string.vba_text_invert), R.mipmap.vba_ic_ic_upend_0313_m_354);

        loadAudioInfo();
    }

    /**
     * Builds the info block. Only the path, extension and size are read from the file; the bit
     * rate, channel count and sample rate lines are fixed text.
     */
    private void loadAudioInfo(){
        StringBuffer buffer = new StringBuffer();
        buffer.append("音频信息：");
        buffer.append("\n");

        buffer.append("文件路径：");
        buffer.append(audioPath);
        buffer.append("\n");

        buffer.append("类型：");
        buffer.append(FileUtils.getFileExtension(audioPath));
        buffer.append("\n");

        buffer.append("Bit率：1411249");
        buffer.append("\n");

        buffer.append("文件大小：");
        buffer.append(FileUtils.getSize(audioPath));
        buffer.append("\n");

        buffer.append("声道数：2");
        buffer.append("\n");

        buffer.append("采样率：44100");

        binding.includeAudioInfo.tvAudioInfo.setText(buffer);
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_save || view.getId() == R.id.btn_save) {
            // Nothing is written until the user confirms; cancel leaves the screen as it is.
            DialogUtil.showConfirmRreceiptDialog(mContext, "", "点击确定开始保存", new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    startInverted(audioPath);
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
        setDataBindingLayout(R.layout.vba_activity_upend_0313_m_516);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    private String invertedAudioPath;
    // The running reversal, dropped when the screen closes.
    private Disposable invertDisposable;


    /**
     * Runs one reversal of audioPath. invertedAudioPath is cleared first, so it only ever holds
     * the output of the latest successful run.
     */
    private void startInverted(String audioPath) {
        showWaveLoadingDialog();
        invertedAudioPath = null;
        FFmpegHandler fFmpegHandler = new FFmpegHandler(null);
        invertDisposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    // The output path joins the save folder, a name built from the invert label,
                    // an underscore, the current timestamp and the source's format, so the result
                    // keeps the source type. The command's reverse and areverse filters play video
                    // frames and audio samples backwards.
                    String savePath = com.fenrotia.edit333.utils.FileUtils.getSavePath(mContext) + File.separator + VTBVbaStringUtils.getSaveFileName(getString(R.string.vba_text_invert)) + "_" + VTBTimeUtils.currentDateParserLong() + VTBVbaStringUtils.getFormat(audioPath);
                    // This runs on the io scheduler. The path is emitted once executeSync returns;
                    // a failed run is thrown from onEnd into the catch below.
                    fFmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd("ffmpeg -i %s -vf reverse -af areverse -preset superfast %s", audioPath, savePath),
                            new OnHandleListener() {
                                @Override
                                public void onBegin() {

                                }

                                @Override
                                public void onProgress(int progress, int duration) {
                                    VtbLogUtil.e("--------------------", progress + "onProgress" + duration);
                                    // Progress arrives on the worker thread, so the dialog update
                                    // is posted to the UI thread.
                                    runOnUiThread(() -> updateProgress(progress));
                                }

                                private void updateProgress(int progress) {
                                    setWaveLoadingDialogProgress(progress);
                                }

                                @Override
                                public void onMsg(@NonNull String message) {

                                }

                                @Override
                                public void onEnd(int resultCode, @NonNull String resultMsg) {
                                    if (resultCode != 0) {
                                        throw new IllegalStateException(resultMsg);
                                    }
                                }
                            });
                    emitter.onNext(savePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An empty string is the failure signal; the consumer tests for it instead of
                    // receiving an onError.
                    emitter.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                // On success the dialog is forced to 100 and given result 1, which its listener
                // treats as keep-open. The output is then loaded into the reversed player with the
                // original duration and copied by saveAudioFile.
                if (!StringUtils.isEmpty(result)){
                    ToastUtils.showShort(String.format(getString(R.string.vba_alert_title_success), getString(R.string.vba_text_invert)));
                    VtbLogUtil.e("------------------",result);
                    setWaveLoadingDialogProgress(100);
                    setWaveLoadingDialogResult(1);
                    invertedAudioPath = result;
                    reversedPlayerPresenter.loadAudio(result, getIntent().getStringExtra("duration"));
                    saveAudioFile();
                }else {
                    ToastUtils.showShort(String.format(getString(R.string.vba_toast_warn_error_04), getString(R.string.vba_text_invert)));
                    // Any result other than 1 makes the dialog listener finish the activity.
                    setWaveLoadingDialogResult(2);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissWaveLoadingDialog();
        // Disposing stops the main-thread consumer from touching the dialog and players after the
        // screen is gone.
        if (invertDisposable != null) {
            invertDisposable.dispose();
        }
        if (playerPresenter!=null){
            playerPresenter.unsubscribe();
        }
        if (reversedPlayerPresenter!=null){
            reversedPlayerPresenter.unsubscribe();
        }
    }

    /**
     * Created on the first save and reused for later ones; it is null before that, which is why
     * the helpers below check it.
     */
    WaveLoadingDialog mWaveLoadingDialog;

    private void showWaveLoadingDialog() {
        if (mWaveLoadingDialog == null) {
            mWaveLoadingDialog = new WaveLoadingDialog(this, new WaveLoadingDialog.OnDialogResultListener() {
                @Override
                public void onResult(DialogInterface dialog, int result) {
                    // A failure closes this screen; after a success it stays, so the reversed
                    // file can be played beside the original.
                    if (result != 1) {
                        finish();
                    }
                }
            });
        }
        mWaveLoadingDialog.show();
    }

    private void setWaveLoadingDialogProgress(int progress) {
        if (mWaveLoadingDialog != null)
            mWaveLoadingDialog.setProgress(progress);
    }

    private void setWaveLoadingDialogResult(int result) {
        if (mWaveLoadingDialog != null)
            mWaveLoadingDialog.setResult(result);
    }

    private void dismissWaveLoadingDialog() {
        if (mWaveLoadingDialog != null && mWaveLoadingDialog.isShowing())
            mWaveLoadingDialog.dismiss();
    }


    // 复制倒放结果到保存目录并记录
    public void saveAudioFile() {
        // Does nothing until a reversal has succeeded and set invertedAudioPath.
        if (TextUtils.isEmpty(invertedAudioPath))
            return;
        String fileNameNoExtension = com.fenrotia.edit333.utils.FileUtils.getFileNameNoExtension(invertedAudioPath);
        // The copy gets a second timestamp; for example an output X_T1.mp3 is copied as
        // X_T1_T2.mp3 in the same folder, leaving the file already loaded in the reversed player
        // untouched.
        String newFileName = fileNameNoExtension + "_" + VTBTimeUtils.currentDateParserLong() + "." + com.fenrotia.edit333.utils.FileUtils.getFileExtension(invertedAudioPath);
        String savePath = com.fenrotia.edit333.utils.FileUtils.getSavePath(mContext) + File.separator + newFileName;
        com.fenrotia.edit333.utils.FileUtils.copyFile(invertedAudioPath, savePath);
        ToastUtils.showShort("保存成功");

        // Only the copy is recorded, under the type_inverted2 tag.
        VTBVbaStringUtils.insert(mContext, savePath, "type_inverted2");
    }


}
