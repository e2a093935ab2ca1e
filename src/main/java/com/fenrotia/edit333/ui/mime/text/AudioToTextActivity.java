/*
 * Plays a chosen audio file and turns it into editable text that can be copied, saved as a .txt
 * file or shared. Setup runs from initView: it reads the "path" and "duration" extras, creates the
 * presenter, asks for the key list, and starts playback and a one-second progress timer.
 * queryBaiduKeySuccess picks the matching entry and asks for a token. getTokenSuccess stores the
 * token and calls request, which converts the audio to raw PCM with FFmpeg and hands the PCM path
 * and token to the presenter. getTextSuccess fills the text box. isPlay is shared by play, the
 * completion listener and the timer, while savePath is shared by save, share and the text watcher.
 */
package com.fenrotia.edit333.ui.mime.text;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityAudioToText0313M501Binding;
import com.fenrotia.edit333.entitys.BaiDuKeyEntity;
import com.fenrotia.edit333.ui.mime.cropping.CroppingActivity;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.MediaPlayerUtil;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.talrizo.widget.dialog.FilenameInputDialog;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.utils.VtbShareUtils;
import com.viterbi.common.utils.XXPermissionManager;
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
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @description:音频转文字，附带播放与裁剪
 */
public class AudioToTextActivity extends BaseActivity<VbaActivityAudioToText0313M501Binding, TextToAudioPresenter>
        implements TextToAudioView {

    /**
     * Created in initView. Nothing is prepared until play first runs with a null player, and
     * onDestroy releases it.
     */
    private MediaPlayerUtil playerUtil;

    /**
     * Flipped by play, reset by the completion listener, and read by the timer so the seek bar
     * only moves while this flag and the player both report playing.
     */
    private boolean isPlay;//播放状态

    /**
     * Set once by startProgressTimer, whose null check keeps a second interval from starting;
     * disposed in onDestroy.
     */
    Disposable timerDisposable = null;//定时器

    /**
     * audioPath and duration come from the intent extras "path" and "duration" and are passed
     * unchanged to the cropping screen.
     */
    private String audioPath;
    private String duration;
    /**
     * Full path of the .txt last written for the current text. Empty or null means the current
     * text has not been written, so share must write it first.
     */
    private String savePath;

    /**
     * Built once in initView; each tap on the name field resets its names and click handler before
     * showing nameDialog.
     */
    private FilenameInputDialog.FilenameDialogBuilder nameBuilder;
    private FilenameInputDialog nameDialog;
    private File mFile;
    /**
     * Received in getTokenSuccess and passed with the PCM path to presenter.downloadAudio.
     */
    private String token;
    /**
     * Kept so onDestroy can dispose the conversion.
     */
    private Disposable requestDisposable;

    /**
     * Text that is empty after trimming gets the warning toast and nothing is copied; otherwise
     * the trimmed text goes to copyText.
     */
    private void copy() {
        if (StringUtils.isEmpty(binding.etContext.getText().toString().trim())) {
            ToastUtils.showShort(getString(R.string.vba_toast_36));
            return;
        }
        VTBVbaStringUtils.copyText(mContext, binding.etContext.getText().toString().trim());
    }

    /**
     * The flag is flipped first and the icon is chosen from the new value. The first call with a
     * null player goes through startMusic, and later calls resume or pause. Because initView calls
     * this once, isPlay goes from false to true and playback starts as the screen opens.
     */
    private void play() {
        isPlay = !isPlay;
        binding.ivPlay.setImageResource(!isPlay ? R.mipmap.vba_ic_play : R.mipmap.vba_ic_stop);
        if (isPlay) {
            if (playerUtil.isPlayerNull()) {
                playerUtil.startMusic(audioPath, new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Playback starts only once preparation finishes. The seek bar max uses
                        // the same units as getCurrentPosition in the timer.
                        playerUtil.rePlayMusic();
                        int duration = playerUtil.getDuration();
                        binding.seekBar.setMax(duration);
                        binding.tvDurationTotal.setText(VTBVbaStringUtils.durationToString(duration));
                    }
                }, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Resetting the flag means the next tap flips it back to true and resumes,
                        // and the icon returns to the play image.
                        isPlay = false;
                        binding.ivPlay.setImageResource(!isPlay ? R.mipmap.vba_ic_play : R.mipmap.vba_ic_stop);
                        binding.seekBar.setProgress(0);
                        // Progress and elapsed time are reset to the start at once, since the
                        // timer skips updates while isPlay is false.
                        binding.tvCurrentTotal.setText("00:00");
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
     * Converts path to headerless signed 16-bit little-endian mono samples at 16000 Hz. The output
     * is a timestamp-named .pcm file in the save directory, and -y lets FFmpeg overwrite an
     * existing file. The conversion runs on an io thread and the result is handled on the main
     * thread.
     */
    private void request(String path) {
        showLoadingDialog();
        // Dropped when the screen closes, so no result reaches a destroyed screen.
        requestDisposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    String out = FileUtils.getSavePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong() + ".pcm";
                    // The two %s slots are filled in order with the input path and then the output
                    // path.
                    String cmd = VTBVbaStringUtils.getFFmpegCmd("ffmpeg -y -i %s -acodec pcm_s16le -f s16le -ac 1 -ar 16000 %s", path, out);
                    FFmpegHandler fFmpegHandler = new FFmpegHandler(null);
                    fFmpegHandler.executeSync(cmd, new OnHandleListener() {
                        @Override
                        public void onBegin() {

                        }

                        @Override
                        public void onProgress(int progress, int time) {
                            // Progress is only logged; the loading dialog shown above stays up
                            // until the subscriber runs.
                            VtbLogUtil.e("--------------------", progress + "onProgress" + time);
                        }

                        @Override
                        public void onEnd(int result, @NonNull String message) {
                            if (result != 0) {
                                throw new IllegalStateException(message);
                            }
                        }

                        @Override
                        public void onMsg(@NonNull String message) {

                        }
                    });
                    // The output path is emitted once executeSync returns. A thrown exception, a
                    // failed run thrown from onEnd among them, sends the empty string that the
                    // subscriber turns into the conversion-failed toast.
                    emitter.onNext(out);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // The dialog is hidden on both success and failure.
                        hideLoadingDialog();
                        if (!StringUtils.isEmpty(result)) {
                            VtbLogUtil.e("------------------", result);
                            // An empty result never reaches here, so the presenter only gets a
                            // path that FFmpeg finished writing without error.
                            presenter.downloadAudio(mContext, token, result);
                        } else {
                            ToastUtils.showShort(String.format(getString(R.string.vba_toast_warn_error_04), getString(R.string.vba_text_format_conversion)));
                        }
                    }
                });
    }

    /**
     * Requires non-blank text, then asks for storage read and write permission. On a grant it
     * shows a confirm dialog, and only confirm writes the file.
     */
    private void save() {
        if (StringUtils.isEmpty(binding.etContext.getText().toString().trim())) {
            ToastUtils.showShort(getString(R.string.vba_toast_36));
            return;
        }
        //文件读写权限
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this,
                true, true, "", String.format(getString(R.string.vba_hint_160), getString(R.string.vba_hint_161)),
                true, VTBVbaStringUtils.getPersmissionsPrompt(mContext),
                new XXPermissionManager.PermissionListener() {
                    @Override
                    public void requestResult(boolean isPersmissions) {
                        if (isPersmissions) {
                            //保存文件
                            DialogUtil.showConfirmRreceiptDialog(mContext, "", getString(R.string.vba_toast_warn_01),
                                    new ConfirmDialog.OnDialogClickListener() {
                                        @Override
                                        public void confirm() {

                                            // The name is a timestamp when the name field is
                                            // empty, otherwise the field passed through
                                            // getSaveFileName, plus ".txt". If that file already
                                            // exists, a second timestamp is added before the
                                            // extension: with "memo" and memo.txt present the name
                                            // becomes "memo" + timestamp + ".txt". With an empty
                                            // field the fallback holds two timestamps.
                                            String fileName = (StringUtils.isEmpty(binding.tvSaveName.getText().toString()) ? VTBTimeUtils.currentDateParserLong() : VTBVbaStringUtils.getSaveFileName(binding.tvSaveName.getText().toString()))
                                                    + ".txt";
                                            String path = FileUtils.getSavePath(mContext);
                                            String seper = File.separator;
                                            if (FileUtils.isPathExist(path + seper + fileName)) {
                                                fileName = (StringUtils.isEmpty(binding.tvSaveName.getText().toString()) ? "" + VTBTimeUtils.currentDateParserLong() : VTBVbaStringUtils.getSaveFileName(binding.tvSaveName.getText().toString()))
                                                        + VTBTimeUtils.currentDateParserLong() + ".txt";
                                            }
                                            String dirPath = FileUtils.getSavePath(mContext);
                                            // The untrimmed text is written, even though the
                                            // emptiness check above trims.
                                            FileUtils.writeTxtToFile(binding.etContext.getText().toString(), dirPath, fileName);
                                            // Remembered so that share can send this file without
                                            // writing it again, until the text changes.
                                            savePath = dirPath + seper + fileName;
                                            ToastUtils.showShort(getString(R.string.vba_toast_warn_success_save));
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Ticks every second. getCurrentPosition is in the same units as the seek bar max set in
     * onPrepared, so the bar fills as playback advances.
     */
    private void startProgressTimer() {
        if (timerDisposable == null) {
            timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            //接收到消息后处理的行为
                            if (isPlay && playerUtil.isPlaying()) {
                                VtbLogUtil.e("-------------------", "定时器" + playerUtil.getCurrentPosition());
                                binding.seekBar.setProgress(playerUtil.getCurrentPosition());
                                binding.tvCurrentTotal.setText(VTBVbaStringUtils.durationToString(playerUtil.getCurrentPosition()));
                            }
                        }
                    });
        }
    }

    /**
     * Checks for non-blank text and asks for permissions as save does. It then writes the text
     * with the same naming rules but without a confirm dialog when savePath is empty, or reuses
     * the saved file. The share goes through the FileProvider authority packageName +
     * ".fileProvider".
     */
    private void share() {
        if (StringUtils.isEmpty(binding.etContext.getText().toString().trim())) {
            ToastUtils.showShort(getString(R.string.vba_toast_36));
            return;
        }
        //文件读写权限
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this,
                true, true, "", String.format(getString(R.string.vba_hint_160), getString(R.string.vba_hint_161)),
                true, VTBVbaStringUtils.getPersmissionsPrompt(mContext),
                new XXPermissionManager.PermissionListener() {
                    @Override
                    public void requestResult(boolean isPersmissions) {
                        if (isPersmissions) {
                            //保存文件
                            if (StringUtils.isEmpty(savePath)) {
                                String fileName = (StringUtils.isEmpty(binding.tvSaveName.getText().toString()) ? VTBTimeUtils.currentDateParserLong() : VTBVbaStringUtils.getSaveFileName(binding.tvSaveName.getText().toString()))
                                        + ".txt";
                                String path = FileUtils.getSavePath(mContext);
                                String seper = File.separator;
                                if (FileUtils.isPathExist(path + seper + fileName)) {
                                    fileName = (StringUtils.isEmpty(binding.tvSaveName.getText().toString()) ? "" + VTBTimeUtils.currentDateParserLong() : VTBVbaStringUtils.getSaveFileName(binding.tvSaveName.getText().toString()))
                                            + VTBTimeUtils.currentDateParserLong() + ".txt";
                                }
                                String dirPath = FileUtils.getSavePath(mContext);
                                FileUtils.writeTxtToFile(binding.etContext.getText().toString(), dirPath, fileName);
                                // Stored before sharing, so a second share without edits reuses
                                // this file instead of writing another.
                                savePath = dirPath + seper + fileName;
                                VtbShareUtils.shareFile(mContext, VTBVbaStringUtils.getCurrentPkgName(mContext) + ".fileProvider", savePath);
                            } else {
                                VtbShareUtils.shareFile(mContext, VTBVbaStringUtils.getCurrentPkgName(mContext) + ".fileProvider", savePath);
                            }
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void bindEvent() {
        // Every clickable view in the layout routes to onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
        binding.etContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is the raw length, so spaces and line breaks are counted.
                binding.tvSize.setText(String.valueOf(s.length()));
                // Any edit, including setText from getTextSuccess or the clear dialog, drops
                // savePath so that share writes the current text rather than an outdated file.
                if (!StringUtils.isEmpty(savePath)) {
                    savePath = "";
                }
            }
        });
    }

    @Override
    public void getTextSuccess(List<String> list) {
        // A null list is ignored. The pieces are joined with no separator and replace the whole
        // text, which also fires the watcher.
        if (list != null) {
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < list.size(); i++) {
                buffer.append(list.get(i));
            }
            binding.etContext.setText(buffer.toString());
        }
    }

    @Override
    public void getTokenSuccess(String token) {
        // Stored before request, since its subscriber reads this field when the conversion
        // finishes.
        this.token = token;
        request(audioPath);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void initView() {
        // The "path" extra must be set, because audioPath feeds new File and playback. The
        // presenter is created before queryBaiduKey uses it. play and startProgressTimer run last,
        // after the player exists.
        nameBuilder = new FilenameInputDialog.FilenameDialogBuilder(mContext);
        nameDialog = nameBuilder.build();
        playerUtil = new MediaPlayerUtil(null);
        audioPath = getIntent().getStringExtra("path");
        duration = getIntent().getStringExtra("duration");
        mFile = new File(audioPath);
        binding.tvAudio.setText(mFile.getName());
        //初始化presenter
        createPresenter(new AudioToTextPresenter(this));
        //查询百度key
        presenter.queryBaiduKey("vtb_baidu_type_audio_identify_short");
        play();
        startProgressTimer();
    }

    @Override
    public void onClickCallback(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.tv_save_name) {
            // The dialog is seeded with the current name and the type label, and picking an item
            // writes the chosen name back into the field.
            nameBuilder.setNames(binding.tvSaveName.getText().toString(), binding.tvSeType.getText().toString()).setOnItemClick(new BaseAdapterOnClick() {
                @Override
                public void baseOnClick(View view, int position, Object data) {
                    binding.tvSaveName.setText(data.toString());
                    ToastUtils.showShort(String.format(getString(R.string.vba_alert_title_success), getString(R.string.vba_hint_12)));
                }
            });
            nameDialog.show();
        } else if (viewId == R.id.tv_save) {
            save();
        } else if (viewId == R.id.iv_play) {
            play();
        } else if (viewId == R.id.iv_clear) {
            DialogUtil.showConfirmRreceiptDialog(mContext, "", getString(R.string.vba_hint_35), new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    // Clearing fires the text watcher, which resets the count to 0 and drops
                    // savePath.
                    binding.etContext.setText("");
                }

                @Override
                public void cancel() {

                }
            });
        } else if (viewId == R.id.tv_cropping) {
            // The same path and duration extras this screen received are forwarded to the cropping
            // screen.
            Bundle bundle = new Bundle();
            bundle.putString("path", audioPath);
            bundle.putString("duration", duration);
            skipAct(CroppingActivity.class, bundle);
        } else if (viewId == R.id.tv_dubbing) {
            //配音按钮不做处理
        } else if (viewId == R.id.tv_copy) {
            copy();
        } else if (viewId == R.id.tv_share) {
            share();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data-binding layout is set after super.onCreate, and the status bar is set to light
        // text.
        setDataBindingLayout(R.layout.vba_activity_audio_to_text_0313_m_501);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void onDestroy() {
        // The player is released, and the timer and any running conversion are disposed, so no
        // callback touches the views after the screen is gone.
        super.onDestroy();
        if (playerUtil != null) {
            playerUtil.release();
        }
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the screen closes only through iv_back.
        // Other keys return false without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void downloadAudioSuccess(String basePath, boolean needConversionFormat) {

    }

    @Override
    public void queryBaiduKeySuccess(List<BaiDuKeyEntity> entities) {
        // Every entry is scanned and each one whose type matches starts a token fetch, so
        // duplicate entries fetch more than once. When no entry matches, no token arrives and no
        // conversion starts.
        for (int i = 0; i < entities.size(); i++) {
            if ("vtb_baidu_type_audio_identify_short".equals(entities.get(i).getType())) {
                presenter.fetchBaiduToken(entities.get(i).getKey(), entities.get(i).getSecret());
            }
        }
    }
}
