/*
 * Lets the user pick a target audio format for one file passed in by intent, and rewrites the file
 * into that format with FFmpeg. initView reads the path and duration, looks up the file's
 * media-store id, and sets up the format items, the player and the wave view. Taps and radio
 * changes move a single selected format item. Saving asks for confirmation and permission and
 * pauses playback; startTransformation then runs the FFmpeg command on the io scheduler and hands
 * the result path back on the main thread, where success records the file and closes the screen.
 * onDestroy stops the player, the dialog and a running conversion, and removes any temporary wave
 * copy.
 */
package com.fenrotia.edit333.ui.mime.banzou;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lhd.audiowave333.AudioWaveView;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.audioplayer.SimpleAudioPlayerPresenter;
import com.fenrotia.edit333.databinding.VbaActivityTransformation0313M515Binding;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.talrizo.widget.dialog.WaveLoadingDialog;
import com.fenrotia.edit333.widget.view.ForamtItemView;
import com.viterbi.basecore.PermissionChecker;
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
 * 格式转换
 */
public class TransformationActivity extends WrapperBaseActivity<VbaActivityTransformation0313M515Binding, BasePresenter> {

    // 音频id
    private String audioId;
    // 音频路径
    private String audioPath;
    // 转换后的音频路径
    private String transAudioPath;
    // 转换格式
    private ForamtItemView selectedView;

    // 播放器相关
    private SimpleAudioPlayerPresenter playerPresenter;

    // FFmpeg
    FFmpegHandler ffmpegHandler;
    // 等待对象
    WaveLoadingDialog mWaveLoadingDialog;
    /**
     * Handle for the conversion started by startTransformation; each new save overwrites it, and
     * onDestroy disposes it so a result is not delivered to a closed screen.
     */
    private Disposable transformDisposable;
    // The .wav copy that the wave view draws for an .mp3, if one was made.
    private String waveCopyPath;

    private void format() {
    }

    @Override
    public void bindEvent() {
        // One handler, onClickCallback, serves every bound view and dispatches on the view id.
        binding.setOnClickListener(this::onClickCallback);
        // Radio changes move the selection as a tap on a format item does.
        binding.rg.setOnCheckedChangeListener((radioGroup, id) -> {
            // Needs selectedView already set, which initView does; the old item is cleared first
            // so only one item shows as selected.
            selectedView.setIsSelected(false);
            // Only four radio buttons map to items; an unmatched id leaves the same item in place,
            // and it is then selected again.
            if (id == R.id.rb_01) {
                selectedView = binding.vFormatWav;
            } else if (id == R.id.rb_02) {
                selectedView = binding.vFormatMp3;
            } else if (id == R.id.rb_03) {
                selectedView = binding.vFormatAcc;
            } else if (id == R.id.rb_04) {
                selectedView = binding.vFormatFlac;
            }
            selectedView.setIsSelected(true);
        });
    }

    @Override
    public void initView() {
        ffmpegHandler = new FFmpegHandler(null);

        // The intent must carry a path, since endsWith and new File are later called on it.
        audioPath = getIntent().getStringExtra("path");
        String duration = getIntent().getStringExtra("duration");

        // Scans every external audio row for one whose DATA column equals audioPath exactly and
        // keeps its _ID as a string; if no row matches, audioId stays null.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)).equals(audioPath)) {
                audioId = String.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                break;
            }
        }
        // Closed after the scan whether or not a match was found.
        cursor.close();

        binding.tvName.setText(new File(audioPath).getName());

        // The first argument is the format string later read by getFormat; startTransformation
        // both compares it with the file's suffix and chooses the FFmpeg command from it.
        binding.vFormatWav.setFormat("wav", getString(R.string.vba_hint_13));
        binding.vFormatMp3.setFormat("mp3", getString(R.string.vba_hint_14));
        binding.vFormatAcc.setFormat("aac", getString(R.string.vba_hint_15));
        binding.vFormatFlac.setFormat("flac", getString(R.string.vba_hint_16));
        binding.vFormatM4a.setFormat("m4a", getString(R.string.vba_hint_17));
        // wav starts selected, so a save made without any tap targets wav.
        selectedView = binding.vFormatWav;
        selectedView.setIsSelected(true);

        // The player's progress is mirrored onto the wave view; the link the other way is in
        // onClickAudioBar.
        playerPresenter = new SimpleAudioPlayerPresenter(this,
                binding.layoutPlayer,
                new SimpleAudioPlayerPresenter.PlaybackListener() {
                    @Override public void onPlay() {
                    }

                    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        binding.audioView.setProgress(progress);
                    }
                });
        playerPresenter.loadAudio(audioPath, duration);

        initAudioWaveView();

        // Registration comes before any save, whose confirm path calls checkPermission on the same
        // checker.
        PermissionChecker.getInstance().register(this);
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.v_format_wav || id == R.id.v_format_mp3 || id == R.id.v_format_acc || id == R.id.v_format_flac || id == R.id.v_format_m4a) {
            // Same single-selection swap as the radio listener: clear the old item, take the
            // tapped view as the new one, and mark it.
            selectedView.setIsSelected(false);
            // The cast holds because only the five format item ids reach this branch.
            selectedView = (ForamtItemView) view;
            selectedView.setIsSelected(true);

        } else if (id == R.id.tv_save || id == R.id.btn_save) {
            // Saving goes through a confirm dialog and then a permission check; only once
            // permission is granted is playback paused and the conversion started with the format
            // selected at that moment.
            DialogUtil.showConfirmRreceiptDialog(mContext, "", "点击确定开始转换", new ConfirmDialog.OnDialogClickListener() {
                @Override public void cancel() {

                }

                @Override public void confirm() {
                    PermissionChecker.getInstance().checkPermission(TransformationActivity.this, new PermissionChecker.PermissionCallback() {
                        @Override public void onGranted() {
                            playerPresenter.pauseIfPlaying();
                            startTransformation(audioPath, selectedView.getFormat());
                        }
                    });
                }
            });

        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_transformation_0313_m_515);
        // 设置沉浸式
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // The presenter is created in initView, so the null check covers a screen destroyed before
        // that ran.
        if (playerPresenter != null) playerPresenter.unsubscribe();
        // The wave dialog and a running conversion go with the screen.
        dismissWaveLoadingDialog();
        if (transformDisposable != null) transformDisposable.dispose();
        // Removes the wav copy made for an mp3 input; waveCopyPath is set before that conversion
        // starts, so a copy still being written is targeted too.
        if (waveCopyPath != null) FileUtils.delete(waveCopyPath);
    }


    // 初始化单轨视图
    private void initAudioWaveView() {
        binding.audioView.setInteractedListener(new AudioWaveView.IInteractedListener() {
            @Override public void onTouchDownAudioBar(float progress, boolean isFlingBar) {
            }

            @Override public void onClickAudioBar(float progress, boolean isFlingBar) {
                // Only a click acts, and only in FLEXIBLE thumb mode; the other callbacks do
                // nothing or just log.
                if (binding.audioView.getThumbProgressMode() == AudioWaveView.ProgressMode.FLEXIBLE) {
                    binding.audioView.setProgress(progress, true);
                    // Math.round turns the float progress into the int seek-bar position, e.g.
                    // 42.6 becomes 43.
                    binding.layoutPlayer.seekBar.setProgress(Math.round(progress));
                }
            }

            @Override public void onTouchReleaseAudioBar(float progress, boolean isFlingBar) {
            }

            @Override public void onProgressThumbChanging(float progress, AudioWaveView.ProgressAdjustMode progressAdjustMode) {
            }

            @Override public void onRangerChanging(float minProgress, float maxProgress, AudioWaveView.AdjustMode adjustMode) {
            }

            @Override public void onAudioBarScaling() {
            }

            @Override public void onStartFling() {
                VtbLogUtil.e("-------------------------", "OnStart Fling");
            }

            @Override public void onStopFling(boolean byForce) {
                VtbLogUtil.e("-------------------------", "Stop Fling - ByForce: " + byForce);
            }
        });
        // MP3 input is first rewritten to a WAV copy in the save folder, named by the current
        // time, and the wave view is given that copy instead of the MP3; the copy is deleted when
        // the screen closes. The conversion runs on the io scheduler, and setAudioPath runs once
        // executeSync has returned, when the WAV is written.
        if (audioPath.endsWith(".mp3")) {
            String relPath = FileUtils.getSavePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong() + ".wav";
            waveCopyPath = relPath;
            Observable.fromCallable(() -> {
                // audioPath and relPath go in that order into the command's two %s slots, the same
                // wav command used for a wav target in startTransformation.
                ffmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd("ffmpeg -i %s -f wav %s", audioPath, relPath), new OnHandleListener() {
                    @Override public void onBegin() {
                    }

                    @Override public void onMsg(@NonNull String message) {
                    }

                    @Override public void onProgress(int progress, int max) {
                        VtbLogUtil.e("--------------------", progress + "onProgress" + max);
                    }

                    @Override public void onEnd(int result, @NonNull String message) {
                    }
                });
                return relPath;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(binding.audioView::setAudioPath);
        } else {
            // Any other extension is drawn straight from the original file.
            binding.audioView.setAudioPath(audioPath);
        }
    }

    /**
     * 开始转换
     */
    private void startTransformation(String path, String format) {
        // A target that matches the file's suffix is refused with a toast before any dialog opens,
        // e.g. song.mp3 with mp3; the match is a case-sensitive suffix test, so song.MP3 with mp3
        // passes.
        if (path.endsWith(format)) {
            ToastUtils.showShort(getString(R.string.vba_toast_warn_error_08));
            return;
        }
        showWaveLoadingDialog();

        // Cleared first so a failed run leaves it null; it is set only on success.
        transAudioPath = null;
        transformDisposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    // The output path is the save folder, a name from getSaveFileName, the current
                    // time as a long, then a dot and the format, so repeated conversions of one
                    // file differ by the time part.
                    String relPath = FileUtils.getSavePath(mContext) + File.separator + VTBVbaStringUtils.getSaveFileName(getString(R.string.vba_text_format_conversion)) + VTBTimeUtils.currentDateParserLong() + "." + format;
                    String cmd = "";
                    // Each format has its own command; aac and flac name their encoder, while m4a
                    // passes only input and output and leaves FFmpeg to choose from the .m4a
                    // extension.
                    if (format.equals("wav")) {
                        cmd = "ffmpeg -i %s -f wav %s";
                    } else if (format.equals("mp3")) {
                        cmd = "ffmpeg -i %s -f mp3 -acodec libmp3lame %s";
                    } else if (format.equals("aac")) {
                        cmd = "ffmpeg -i %s -acodec aac -strict experimental -y %s";
                    } else if (format.equals("m4a")) {
                        cmd = "ffmpeg -i %s %s";
                    } else if (format.equals("flac")) {
                        cmd = "ffmpeg -i %s -acodec flac -compression_level 12 %s";
                    }
                    // An unknown format leaves cmd empty and emits an empty string, which the
                    // subscriber treats as a failure.
                    if (StringUtils.isEmpty(cmd)) {
                        emitter.onNext("");
                        return;
                    }
                    ffmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd(cmd, path, relPath), new OnHandleListener() {
                        @Override public void onBegin() {
                        }

                        @Override public void onMsg(@NonNull String message) {
                        }

                        @Override public void onProgress(int progress, int max) {
                            VtbLogUtil.e("--------------------", progress + "onProgress" + max);
                            // The dialog is touched only on the UI thread, so the progress update
                            // is posted there.
                            runOnUiThread(() -> setWaveLoadingDialogProgress(progress));
                        }

                        @Override public void onEnd(int result, @NonNull String message) {
                            // A nonzero exit code becomes an exception.
                            if (result != 0) {
                                throw new IllegalStateException(message);
                            }
                        }
                            });
                    // Emitted only after executeSync has returned; any exception, a failed run
                    // thrown from onEnd among them, takes the catch path instead.
                    emitter.onNext(relPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An empty string marks failure for the subscriber, just as an unknown format
                    // does.
                    emitter.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<String>() {
              @Override public void accept(String result) throws Exception {
                  // hideLoadingDialog belongs to the base class and is separate from the wave
                  // dialog, which the helpers below handle.
                  hideLoadingDialog();
                  if (!StringUtils.isEmpty(result)) {
                      ToastUtils.showShort(String.format(getString(R.string.vba_alert_title_success), getString(R.string.vba_text_format_conversion)));
                      VtbLogUtil.e("------------------", result);
                      // On success the wave dialog shows 100 and result 1, then the file is
                      // recorded, its path kept, the dialog dismissed and the screen closed.
                      setWaveLoadingDialogProgress(100);
                      setWaveLoadingDialogResult(1);
                      // 添加到数据库
                      VTBVbaStringUtils.insert(mContext, result, "type_transformation");
                      transAudioPath = result;
                      dismissWaveLoadingDialog();
                      finish();
                  } else {
                      ToastUtils.showShort(String.format(getString(R.string.vba_toast_warn_error_04), getString(R.string.vba_text_format_conversion)));
                      // On failure the wave dialog stays open showing result 2, and the screen
                      // stays open too.
                      setWaveLoadingDialogResult(2);
                  }
              }
          });

    }

    // loading相关

    private void showWaveLoadingDialog() {
        // Created on the first save and reused for later ones.
        if (mWaveLoadingDialog == null) {
            mWaveLoadingDialog = new WaveLoadingDialog(this);
        }
        mWaveLoadingDialog.show();
    }

    private void dismissWaveLoadingDialog() {
        // Does nothing when no dialog was made or it is already hidden, so onDestroy can call it
        // whether or not a save ran.
        if (mWaveLoadingDialog != null && mWaveLoadingDialog.isShowing()) {
            mWaveLoadingDialog.dismiss();
        }
    }

    private void setWaveLoadingDialogProgress(int progress) {
        // Both setters do nothing until the first save has created the dialog.
        if (mWaveLoadingDialog != null) {
            mWaveLoadingDialog.setProgress(progress);
        }
    }

    private void setWaveLoadingDialogResult(int result) {
        if (mWaveLoadingDialog != null) {
            mWaveLoadingDialog.setResult(result);
        }
    }


}
