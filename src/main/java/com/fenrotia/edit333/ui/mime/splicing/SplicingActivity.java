/*
 * Lets the user line up audio files as rows, trim each row to a time range, and set per-row fade,
 * volume and speed, preview any row, and then join the rows with ffmpeg. Type 0 concatenates the
 * rows and type 1 mixes them. initView builds the first row from the intent. The launcher result
 * appends later rows, and viewList, pathList and the rows in llView stay in the same order. All
 * rows share one MediaPlayerUtil: playIndex, playseekBar and mIv_play name the row that currently
 * owns it, and a one-second timer moves that row's seek bar. Saving runs save, then a confirm
 * dialog, then start, which processes each row into a temporary folder on the io scheduler, joins
 * the results, and reports back on the main thread.
 */
package com.fenrotia.edit333.ui.mime.splicing;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lhd.audiowave333.AudioWaveView;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivitySplicing0313M512Binding;
import com.fenrotia.edit333.common.TypeListProvider;
import com.fenrotia.edit333.ui.mime.audioList.AudioListActivity;
import com.fenrotia.edit333.utils.ExitCodeListener;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.MediaPlayerUtil;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.talrizo.widget.dialog.DeleteConfirmDialog;
import com.talrizo.widget.dialog.FilenameInputDialog;
import com.viterbi.basecore.PermissionChecker;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.viterbi.common.entitys.AudioItemBaseEntity;
import com.viterbi.common.entitys.SingleSelectedEntity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.utils.XXPermissionManager;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.viterbi.common.widget.pop.SingleSelectedPop;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplicingActivity extends BaseActivity<VbaActivitySplicing0313M512Binding, BasePresenter> {
    /**
     * Kept alongside the built dialog so onClickCallback can refill the name and format with
     * setNames each time before showing it.
     */
    private FilenameInputDialog.FilenameDialogBuilder nameBuilder;
    private FilenameInputDialog nameDialog;
    /**
     * Popup for the output format; the chosen key goes into tvSeType, which save reads as the file
     * extension.
     */
    private SingleSelectedPop popwindow;
    /**
     * Holds one row view per audio, in screen order; position i here matches position i in
     * pathList, which start and deleteView rely on.
     */
    private List<View> viewList;
    /**
     * Source path for each row, parallel to viewList; start reads pathList.get(i) for the row
     * viewList.get(i).
     */
    private List<String> pathList;
    /**
     * Shared "add audio" view, inflated once in initView; it is detached and re-added so it always
     * sits below the last row, and it is only placed in type 0.
     */
    private View addButton;
    
    private int type = 0;//0:拼接 1:混音

    /**
     * Created in initView before the first row is built, because getView may already run an ffmpeg
     * conversion for an MP3 path; start and getView call executeSync on it from io threads.
     */
    private FFmpegHandler ffmpegHandler = null;
    /**
     * The picked audio comes back as the serializable extra "audio"; a cancelled pick, missing
     * data or a null item adds nothing.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                AudioItemBaseEntity item = (AudioItemBaseEntity) result.getData().getSerializableExtra("audio");
                if (item != null) {
                    // The add button is taken out first so the new row is appended under the
                    // existing rows, and it is put back at the end afterwards.
                    binding.llView.removeView(addButton);
                    // The index is fixed when the row is built and is used only to tell which row
                    // owns the player, so it starts at 1 while playIndex starts at 0, and it is never
                    // given twice, even after a row is deleted.
                    View row = getView(item.getUrl(), item.getDuration(), ++rowCount);
                    // viewList and pathList must grow together here so start and deleteView find a
                    // row's path at the same position.
                    viewList.add(row);
                    pathList.add(item.getUrl());
                    
                    // getViewParams gives concatenation rows a bottom margin and mix rows none.
                    binding.llView.addView(row, getViewParams());
                    
                    // Mix screens never show the add button, so it is only re-added in type 0.
                    if (type == 0) {
                        binding.llView.addView(addButton);
                    }
                }
            }
        }
    });
    /**
     * One player for every row; play switches it between rows and onDestroy releases it.
     */
    private MediaPlayerUtil playerUtil;
    // The WAV copies that the rows' wave views draw for MP3 sources.
    private final List<String> waveCopies = new ArrayList<>();
    /**
     * Seek bar of the row that owns the player; the timer writes the playback position into it.
     */
    private SeekBar playseekBar;
    /**
     * Play icon of the owning row; play resets it to the paused image before another row takes
     * over.
     */
    private ImageView mIv_play;
    /**
     * Starts at 0 while row indexes start at 1, so the first click on any row's play button goes
     * through play and creates the player.
     */
    private int playIndex;
    
    /**
     * Step in milliseconds for the trim buttons. For example, a start of 1200 minus one step
     * becomes 700, while a start of 300 is clamped to 0.
     */
    private int addCount = 500;
    private int rowCount = 1;// index of the last row built; the first row gets 1
    /**
     * Stays null until the first play; startProgressTimer creates it once and onDestroy disposes
     * it.
     */
    Disposable timerDisposable = null;
    /**
     * Starts the timer only once, however often play is called. It ticks every second, but touches
     * the seek bar only while the player is playing.
     */
    private void startProgressTimer() {
        if (timerDisposable == null) {
            timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    //设置 在新的线程执行任务
                    .subscribeOn(Schedulers.io())
                    //设置回调返回到 主线程执行
                    .observeOn(AndroidSchedulers.mainThread())
                    //设置回调监听
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long along) throws Throwable {
                            //接收到发射的事件后执行的操作
                            if (playerUtil.isPlaying() && playseekBar != null) {
                                VtbLogUtil.e("-------------------", "定时器" + playerUtil.getCurrentPosition());
                                // Setting the seek bar fires its listener in getView, which moves
                                // the wave view's cursor too, so both follow playback.
                                playseekBar.setProgress(playerUtil.getCurrentPosition());
                            }
                        }
                    });
        }
    }

    private View viewFormat;
    private RadioGroup rgFormat;
    /**
     * Checks the rows, works out the output name and format, and asks for confirmation before
     * start does the work.
     */
    private void save() {
        // Joining needs at least two rows; with one row a toast is shown and nothing runs.
        if (viewList.size() < 2) {
            ToastUtils.showShort(getString(R.string.vba_toast_44));
            return;
        }

        boolean isResult = true;

        // Every row's kept range must be at least 500 ms. For example, a range from 1000 to 1400
        // spans 400 and blocks the save for all rows.
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            AudioWaveView audioView = view.findViewById(R.id.audioView);
            VtbLogUtil.e("---------------", audioView.getMinProgress() + "==" + audioView.getMaxProgress());
            if ((audioView.getMaxProgress() - audioView.getMinProgress()) < 500) {
                isResult = false;
            }
        }

        if (!isResult) {
            ToastUtils.showShort(getString(R.string.vba_toast_45));
            return;
        }

        // Save name: the name the user set, otherwise 功能名+时间
        String saveName = !StringUtils.isEmpty(binding.tvSaveName.getText()) ? binding.tvSaveName.getText().toString() : VTBVbaStringUtils.getSaveFileName(getString(type == 0 ? R.string.vba_hint_24 : R.string.vba_text_mix)) + TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));
        
        // The format the user chose in the type popup is used as the output file extension.
        String format = binding.tvSeType.getText().toString();
        
        // saveName and format are captured here, so edits made while the dialog is open do not
        // change this run.
        DialogUtil.showConfirmRreceiptDialog(mContext, "", "确认拼接音频吗？", new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                start(saveName, format);
            }
            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Runs all ffmpeg steps off the main thread and reports back on the main thread; an empty
     * result, from any error or a step whose ffmpeg run fails, means failure and keeps the screen
     * open.
     */
    private void start(String saveName, String format) {
        // The loading dialog is hidden in the main-thread subscriber, on both success and failure.
        showLoadingDialog();
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    try {
                        // Per-run temporary folder named from the current time under the save
                        // path; each row's intermediate files go here, and it is deleted once the
                        // joined file is written.
                        String tagPath = FileUtils.getSavePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong();
                        File file = new File(tagPath);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        // The trailing separator lets the file names below be appended directly.
                        tagPath = tagPath + File.separator;
                        
                        // The output name is the cleaned save name, or the current time when the
                        // name is empty, followed by "." and the chosen format.
                        String outPutPath = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(saveName) ? VTBTimeUtils.currentDateParserLong() : VTBVbaStringUtils.getSaveFileName(saveName)) + "." + format;
                        // If that name is taken, the current time is appended to the base name, so
                        // "mix.mp3" becomes "mix" plus the time plus ".mp3".
                        if (FileUtils.isPathExist(outPutPath)) {
                            //如果文件经存在
                            outPutPath = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(saveName) ? VTBTimeUtils.currentDateParserLong() : VTBVbaStringUtils.getSaveFileName(saveName)) + VTBTimeUtils.currentDateParserLong() + "." + format;
                        }

                        // Collects the input list for the final join, one entry per row in row
                        // order.
                        StringBuffer buffer = new StringBuffer();
                        // Counter used only to name temporary files; each branch advances it by a
                        // different amount so names do not collide. For example, a trimmed row
                        // without fade writes 0.wav and moves it to 1, an untouched row then
                        // copies to 2 plus its own extension and moves it to 4, and a trimmed,
                        // faded row then writes 4.wav and 5.wav and moves it to 6.
                        int splicing_len = 0;

                        // For each row, in order: trim or copy, then fade, then tune volume and
                        // speed, and finally append the row's last file to buffer.
                        for (int i = 0; i < viewList.size(); i++) {
                            // Fade lengths are whole seconds held in the fade text views' tags by
                            // the +/- buttons, from 0 to 6; a null tag means the row was never
                            // touched and counts as 0.
                            int fadeIn = 0, fadeOut = 0;
                            View view = viewList.get(i);
                            AudioWaveView audioView = view.findViewById(R.id.audioView);
                            VtbLogUtil.e("---------------", audioView.getMinProgress() + "==" + audioView.getMaxProgress());

                            TextView tv_fadein = view.findViewById(R.id.tv_fade_in);
                            TextView tv_fadeout = view.findViewById(R.id.tv_fade_out);
                            Object fadeInTag = tv_fadein.getTag();
                            Object fadeOutTag = tv_fadeout.getTag();

                            fadeIn = fadeInTag != null ? ((int) fadeInTag) : 0;
                            fadeOut = fadeOutTag != null ? ((int) fadeOutTag) : 0;

                            // Default intermediate path. A row counts as untrimmed only when its
                            // range is exactly 0 to the full duration; otherwise ffmpeg cuts from
                            // the start to the end in milliseconds, converted by
                            // millisecondsConvertToHMSS, into this path.
                            String splicing_path = tagPath + splicing_len + ".wav";//拼接文件的名字
                            //判断是否做了切割
                            if (audioView.getMinProgress() == 0 && audioView.getMaxProgress() == audioView.getDuration()) {
                                // An untrimmed row with a fade is faded straight from its source
                                // file into splicing_path.
                                if (fadeIn > 0 || fadeOut > 0) {
                                    //1.有淡入淡出->计算fade->输出
                                    getFade(view, pathList.get(i), splicing_path, fadeIn, fadeOut);
                                    splicing_len++;
                                } else {
                                    //2.无淡入淡出->复制文件 队列用复制后的文件名字
                                    String copy_path = tagPath + (splicing_len + 1) + pathList.get(i).substring(pathList.get(i).lastIndexOf("."));
                                    // An untrimmed row without a fade is copied with its original
                                    // extension, and the copy becomes this row's input to the
                                    // join.
                                    FileUtils.copyFile(pathList.get(i), copy_path);
                                    splicing_path = copy_path;
                                    splicing_len += 3;
                                }
                            } else {
                                //切割多个文件--》切割
                                ffmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd("ffmpeg -i %s -ss %s -to %s %s",
                                        pathList.get(i),
                                        VTBVbaStringUtils.millisecondsConvertToHMSS((long) audioView.getMinProgress()),
                                        VTBVbaStringUtils.millisecondsConvertToHMSS((long) audioView.getMaxProgress()),
                                        splicing_path
                                ), new OnHandleListener() {
                                    @Override
                                    public void onBegin() {
                                    }

                                    @Override
                                    public void onProgress(int percent, int total) {
                                        VtbLogUtil.e("--------------------", percent + "onProgress" + total);
                                    }

                                    @Override
                                    public void onMsg(@NonNull String message) {
                                    }

                                    // A non-zero ffmpeg result code is turned into an exception
                                    // carrying ffmpeg's message.
                                    @Override
                                    public void onEnd(int resultCode, @NonNull String resultMsg) {
                                        VtbLogUtil.e("--------------------", "onEnd");
                                        if (resultCode != 0) {
                                            throw new IllegalStateException(resultMsg);
                                        }
                                    }
                                });

                                //有增加淡入淡出->切割 ->再次输出
                                if (fadeIn > 0 || fadeOut > 0) {
                                    // Fading a trimmed row works on the cut file, so getFade
                                    // measures the trimmed length, not the source length, when
                                    // placing the fade-out.
                                    String fade_path = tagPath + (splicing_len + 1) + ".wav";
                                    getFade(view, splicing_path, fade_path, fadeIn, fadeOut);
                                    splicing_path = fade_path;
                                    splicing_len += 2;
                                } else {
                                    splicing_len++;
                                }
                            }

                            // The row's volume (percent) and speed (hundredths) apply to its part.
                            int volume = ((SeekBar) view.findViewById(R.id.seek_volume)).getProgress();
                            // Both bars are read as progress values: 100 means unchanged. For
                            // example, volume 50 and speed 150 produce "volume=0.5,atempo=1.5".
                            int speed = ((SeekBar) view.findViewById(R.id.seek_speed)).getProgress();
                            // When both stay at 100 the extra ffmpeg pass is skipped and
                            // splicing_path is used as is.
                            if (volume != 100 || speed != 100) {
                                // Named with the row position i, which cannot clash with the
                                // number-only names from splicing_len.
                                String tuned_path = tagPath + "tuned" + i + ".wav";
                                // ExitCodeListener records the result code so it can be checked
                                // after executeSync returns.
                                ExitCodeListener tuned = new ExitCodeListener();
                                ffmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd("ffmpeg -i %s -af volume=%s,atempo=%s %s",
                                        splicing_path, volume / 100f + "", speed / 100f + "", tuned_path), tuned);
                                // A failed tuning pass throws into the catch below, which turns
                                // the whole run into a failure with an empty result.
                                if (tuned.getResultCode() != 0) {
                                    throw new IllegalStateException("tuning failed: " + tuned_path);
                                }
                                splicing_path = tuned_path;
                            }

                            // The first path goes in alone. Every later one is preceded by the
                            // marker, -i and the marker again, so the single %s slot carries all
                            // inputs.
                            if (buffer.length() == 0) {
                                // The first input needs no prefix because the command template
                                // already starts with "-i %s".
                                buffer.append(splicing_path);
                            } else {
                                buffer.append(VTBVbaStringUtils.ARG_SEPARATOR);
                                buffer.append("-i");
                                buffer.append(VTBVbaStringUtils.ARG_SEPARATOR);
                                buffer.append(splicing_path);
                            }
                        }

                        //2.拼接 (type 1 mixes instead, as long as the longest input)
                        ffmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd(type == 0 ? "ffmpeg -i %s -filter_complex [0:0][1:0]concat=n=%s:v=0:a=1[out] -map [out] %s" : "ffmpeg -i %s -filter_complex amix=inputs=%s:duration=longest %s",
                                buffer.toString(),
                                pathList.size() + "",
                                outPutPath
                        ), new OnHandleListener() {
                            // Callbacks for the final join: the template depends on type, and the
                            // input count passed to it is pathList.size(), so it has to match the
                            // number of entries written into buffer.
                            @Override
                            public void onBegin() {
                            }

                            @Override
                            public void onProgress(int percent, int total) {
                                VtbLogUtil.e("--------------------", percent + "onProgress" + total);
                            }

                            @Override
                            public void onMsg(@NonNull String message) {
                            }

                            @Override
                            public void onEnd(int resultCode, @NonNull String resultMsg) {
                                VtbLogUtil.e("--------------------", "onEnd");
                                // A failed join throws like the per-row steps do, so the catch
                                // emits an empty result.
                                if (resultCode != 0) {
                                    throw new IllegalStateException(resultMsg);
                                }
                            }
                        });
                        // The temporary folder is removed only after the joined file has been
                        // written.
                        FileUtils.delete(tagPath);

                        //3.ui回掉
                        emitter.onNext(outPutPath);

                    } catch (Exception e) {
                        // Any exception in the steps above ends in an empty string, which the
                        // subscriber reports as an error.
                        e.printStackTrace();
                        emitter.onNext("");
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(out -> {
                    // Runs on the main thread. An empty path shows the error toast and keeps the
                    // screen open; any other path is shown in a toast, recorded under
                    // "type_splicing", and the screen closes.
                    hideLoadingDialog();
                    if (StringUtils.isEmpty(out)) {
                        ToastUtils.showShort(String.format(getString(R.string.vba_toast_warn_error_04), getString(R.string.vba_hint_24)));
                    } else {
                        ToastUtils.showShort(String.format(getString(R.string.vba_alert_title_success), getString(R.string.vba_hint_24)) + out);
                        VtbLogUtil.e("------------------", out);
                        VTBVbaStringUtils.insert(mContext, out, "type_splicing");
                        finish();
                    }
                });
    }

    /**
     * Writes inPutPath to outPutPath through an afade filter chain; fadeIn and fadeOut are in
     * whole seconds.
     */
    private void getFade(View view, String inPutPath, String outPutPath, int fadeIn, int fadeOut) {
        Switch switch_01 = view.findViewById(R.id.switch01);
        Switch switch_02 = view.findViewById(R.id.switch02);
        
        RadioButton rb_end_01 = view.findViewById(R.id.rb_end_01);
        RadioButton rb_end_02 = view.findViewById(R.id.rb_end_02);
        RadioButton rb_end_03 = view.findViewById(R.id.rb_end_03);
        RadioButton rb_end_04 = view.findViewById(R.id.rb_end_04);
        RadioButton rb_end_05 = view.findViewById(R.id.rb_end_05);
        RadioButton rb_end_06 = view.findViewById(R.id.rb_end_06);

        RadioButton rb_start_01 = view.findViewById(R.id.rb_start_01);
        RadioButton rb_start_02 = view.findViewById(R.id.rb_start_02);
        RadioButton rb_start_03 = view.findViewById(R.id.rb_start_03);
        RadioButton rb_start_04 = view.findViewById(R.id.rb_start_04);
        RadioButton rb_start_05 = view.findViewById(R.id.rb_start_05);
        RadioButton rb_start_06 = view.findViewById(R.id.rb_start_06);
        // With both fades at 0 no command runs and outPutPath is not written, so callers only call
        // this when a fade is set.
        if (fadeIn > 0 || fadeOut > 0) {
            // Duration of the input in whole seconds, because integer division drops the
            // remainder; for example, 7800 ms gives 7.
            int total_duration = VTBVbaStringUtils.getLocalVideoDuration(inPutPath) / 1000;
            if (!(switch_01.isChecked() && (rb_end_01.isChecked() || rb_end_02.isChecked() || rb_end_03.isChecked() || rb_end_04.isChecked() || rb_end_05.isChecked() || rb_end_06.isChecked()))) {
            }
            if (!(switch_02.isChecked() && (rb_start_01.isChecked() || rb_start_02.isChecked() || rb_start_03.isChecked() || rb_start_04.isChecked() || rb_start_05.isChecked() || rb_start_06.isChecked()))) {
            }

            // Each fade is capped at the input length, so a 6 s fade on a 4 s clip becomes 4 s.
            if (fadeIn > total_duration) {
                fadeIn = total_duration;
            }
            if (fadeOut > total_duration) {
                fadeOut = total_duration;
            }
            // A zero fade contributes no filter text at all.
            String fadein = fadeIn != 0 ? ("afade=t=in:st=0:d=" + fadeIn) : "";
            // The fade-out starts at duration minus its length, and a comma is added only when a
            // fade-in comes first. For example, 10 s with in 2 and out 3 gives
            // "afade=t=in:st=0:d=2,afade=t=out:st=7:d=3", and with only out 3 it gives
            // "afade=t=out:st=7:d=3".
            String fadeout = fadeOut != 0 ? ((StringUtils.isEmpty(fadein) ? "" : ",") + "afade=t=out:st=" + (total_duration - fadeOut) + ":d=" + fadeOut) : "";
            String execline = "ffmpeg -i %s -filter_complex " + fadein + fadeout + " %s";
            
            ffmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd(execline, inPutPath, outPutPath), new OnHandleListener() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onProgress(int percent, int total) {
                    VtbLogUtil.e("--------------------", percent + "onProgress" + total);
                }

                @Override
                public void onMsg(@NonNull String message) {
                }

                @Override
                public void onEnd(int resultCode, @NonNull String resultMsg) {
                    VtbLogUtil.e("--------------------", "onEnd");
                    if (resultCode != 0) {
                        throw new IllegalStateException(resultMsg);
                    }
                }
            });
        }
    }

    /**
     * Makes the row given by index the owner of the shared player and starts it on path; progress
     * is the position in milliseconds to seek to after preparing.
     */
    private void play(String path, int index, SeekBar seekBar, int progress, ImageView ivStatus) {
        // Resets the previous owner's icon to the paused image before another row takes over.
        if (mIv_play != null) {
            mIv_play.setImageResource(getPlayImg(true));
        }
       
        //播放多个时---》点击多个播放  逻辑是 点击多个 1.暂停/播放  2.切换下个歌曲
        playIndex = index;// 不管如何都已当前点击的为准
        // The owning row's seek bar and icon are swapped in here so the timer and the completion
        // callback update the new row.
        playseekBar = seekBar;
        mIv_play = ivStatus;

        // The first play creates the player with its listeners; later calls hand the new path to
        // the existing player through next.
        if (playerUtil.isPlayerNull()) {
            //1.创建
            playerUtil.startMusic(path, new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Playback resumes and then seeks to progress once the player is prepared, and
                    // the icon switches to the playing image.
                    playerUtil.rePlayMusic();
                    playerUtil.seekTo(progress);

                    if (mIv_play != null) {
                        mIv_play.setImageResource(getPlayImg(false));
                    }
                }
            }, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (mIv_play != null) {
                        mIv_play.setImageResource(getPlayImg(true));
                    }
                    if (playseekBar != null) {
                        // Leaves the bar at its maximum; the row's play button sees that value and
                        // skips seeking before it plays again.
                        playseekBar.setProgress(playseekBar.getMax());
                    }
                }
            });
        } else {
            playerUtil.next(path);
        }

        // Safe to call on every play because the timer is only created once.
        startProgressTimer();
    }

    /**
     * Builds one row for path and wires up all of its controls; index is fixed for the row's life
     * and identifies it to the shared player and to delete.
     */
    private View getView(String path, String duration, int index) {
        // The mix layout differs from the concatenation layout, and some views, such as
        // tv_add_audio, are only looked up when present.
        View row = mContext.getLayoutInflater().inflate(type == 1 ? R.layout.vba_view_audio_wave2 : R.layout.vba_view_audio_wave, null);
        TextView tv_name = row.findViewById(R.id.tv_name);
        View iv_delete = row.findViewById(R.id.iv_delete);
        View tv_add_audio = row.findViewById(R.id.tv_add_audio);
        final AudioWaveView audioView = row.findViewById(R.id.audioView);
        View tv_menu = row.findViewById(R.id.tv_menu);
        final ConstraintLayout con_menu = row.findViewById(R.id.con_menu);
        final ImageView iv_play = row.findViewById(R.id.iv_play);
        final TextView tv_current = row.findViewById(R.id.tv_current);
        TextView tv_duration = row.findViewById(R.id.tv_duration);
        final SeekBar seekBar = row.findViewById(R.id.seekBar);
        
        ImageView iv_start_reduce = row.findViewById(R.id.iv_start_reduce);
        ImageView iv_start_add = row.findViewById(R.id.iv_start_add);
        EditText starttext = row.findViewById(R.id.starttext);
        ImageView iv_end_reduce = row.findViewById(R.id.iv_end_reduce);
        ImageView iv_end_add = row.findViewById(R.id.iv_end_add);
        EditText endtext = row.findViewById(R.id.endtext);
        TextView tv_set_start = row.findViewById(R.id.tv_set_start);
        TextView tv_set_end = row.findViewById(R.id.tv_set_end);

        ImageView iv_fade_in_reduce = row.findViewById(R.id.iv_fade_in_reduce);
        ImageView iv_fade_in_add = row.findViewById(R.id.iv_fade_in_add);
        TextView tv_fade_in = row.findViewById(R.id.tv_fade_in);
        ImageView iv_fade_out_reduce = row.findViewById(R.id.iv_fade_out_reduce);
        ImageView iv_fade_out_add = row.findViewById(R.id.iv_fade_out_add);
        TextView tv_fade_out = row.findViewById(R.id.tv_fade_out);

        SeekBar seek_volume = row.findViewById(R.id.seek_volume);//音量
        TextView tv_volume_value = row.findViewById(R.id.tv_volume_value);
        SeekBar seek_speed = row.findViewById(R.id.seek_speed);//速度
        TextView tv_speed_value = row.findViewById(R.id.tv_speed_value);
        ImageView iv_pull_up = row.findViewById(R.id.iv_pull_up);

        tv_name.setText(new File(path).getName());
        // duration is shown as given by the caller; the seek bar's real range is set once the wave
        // has loaded.
        tv_duration.setText(duration);

        // The row's seek bar drives the wave view's cursor, whether it is moved by the user, by
        // the playback timer, or by a tap on the wave.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioView.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Deletion only happens after the confirm dialog in deleteView.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteView(row, index);
            }
        });

        // Only layouts that contain this view get the extra add entry point.
        if (tv_add_audio != null) {
            tv_add_audio.setOnClickListener(view -> {
                toAddAudio();
            });
        }

        // Toggles the row's settings panel; the pull-up arrow below can only hide it.
        tv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (con_menu.getVisibility() == View.VISIBLE) {
                    con_menu.setVisibility(View.GONE);
                } else {
                    con_menu.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_pull_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                con_menu.setVisibility(View.GONE);
            }
        });

        // The cursor becomes the new start only if it lies before the current end, so start stays
        // below end.
        tv_set_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioView.getProgress() < audioView.getMaxProgress()) {
                    audioView.setMinProgress(audioView.getProgress());
                    starttext.setText("" + audioView.getMinProgress());
                }
            }
        });
        // The cursor becomes the new end only if it lies after the current start.
        tv_set_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioView.getProgress() > audioView.getMinProgress()) {
                    audioView.setMaxProgress(audioView.getProgress());
                    endtext.setText("" + audioView.getMaxProgress());
                }
            }
        });

        //自增500ms
        iv_start_reduce.setOnClickListener(new View.OnClickListener() {
            // Moves the start back one step, clamping at 0 instead of going negative.
            @Override
            public void onClick(View v) {
                if (audioView.getMinProgress() > addCount) {
                    audioView.setMinProgress(audioView.getMinProgress() - addCount);
                } else {
                    audioView.setMinProgress(0);
                }
                starttext.setText("" + audioView.getMinProgress());
            }
        });
        // Moves the start forward only while that leaves the start below the end. For example,
        // with a start of 1000 and an end of 1400 no step is taken, because 1000 is not below 900.
        iv_start_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioView.getMinProgress() < (audioView.getMaxProgress() - addCount)) {
                    audioView.setMinProgress(audioView.getMinProgress() + addCount);
                    starttext.setText("" + audioView.getMinProgress());
                }
            }
        });
        // Moves the end back only while the end stays above the start after the step.
        iv_end_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioView.getMaxProgress() > (audioView.getMinProgress() + addCount)) {
                    audioView.setMaxProgress(audioView.getMaxProgress() - addCount);
                    endtext.setText("" + audioView.getMaxProgress());
                }
            }
        });
        // Moves the end forward one step, clamping at the full duration.
        iv_end_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioView.getMaxProgress() < (audioView.getDuration() - addCount)) {
                    audioView.setMaxProgress(audioView.getMaxProgress() + addCount);
                } else {
                    audioView.setMaxProgress(audioView.getDuration());
                }
                endtext.setText("" + audioView.getMaxProgress());
            }
        });

        // Fade values stay within 0 to 6 seconds, so "00:0" plus one digit always fits; a null tag
        // is treated as 0 and cannot go lower.
        iv_fade_in_reduce.setOnClickListener(view -> {
            if (tv_fade_in.getTag() != null) {
                int v = (int) tv_fade_in.getTag();
                if (v > 0) {
                    v--;
                    tv_fade_in.setTag(v);
                    tv_fade_in.setText(MessageFormat.format("00:0{0}", v));
                }
            }
        });//淡入自减
        // The first press on an untouched row goes from 0 to 1.
        iv_fade_in_add.setOnClickListener(view -> {
            int v = tv_fade_in.getTag() != null ? (int) tv_fade_in.getTag() : 0;
            if (v < 6) {
                v++;
                tv_fade_in.setTag(v);
                tv_fade_in.setText(MessageFormat.format("00:0{0}", v));
            }
        });//淡入自增
        iv_fade_out_reduce.setOnClickListener(view -> {
            if (tv_fade_out.getTag() != null) {
                int v = (int) tv_fade_out.getTag();
                if (v > 0) {
                    v--;
                    tv_fade_out.setTag(v);
                    tv_fade_out.setText(MessageFormat.format("00:0{0}", v));
                }
            }
        });//淡出自减
        iv_fade_out_add.setOnClickListener(view -> {
            int v = tv_fade_out.getTag() != null ? (int) tv_fade_out.getTag() : 0;
            if (v < 6) {
                v++;
                tv_fade_out.setTag(v);
                tv_fade_out.setText(MessageFormat.format("00:0{0}", v));
            }
        });//淡出自增

        // Shows the volume progress as a percent; start divides the same value by 100 for ffmpeg.
        seek_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_volume_value.setText(MessageFormat.format("{0}%", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });//音量

        // Shows speed as progress divided by 100 to two decimals; for example, 125 shows "1.25X".
        seek_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_speed_value.setText(MessageFormat.format("{0}X", String.format("%.2f", progress * (float) 1.0 / 100)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });//速度

        // On the owning row the button toggles pause and resume; on any other row it takes over
        // the player through play from position 0.
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放多个时---》点击多个播放  逻辑是 点击多个 1.暂停/播放  2.切换下个歌曲
                if (playIndex == index) {
                    //已经在播放了
                    if (playerUtil.isPlaying()) {
                        playerUtil.pauseMusic();
                        VtbLogUtil.e("-------------------", iv_play.getTag());
                        iv_play.setImageResource(getPlayImg(true));
                    } else {
                        //防止拖动播放 重新请求播放
                        if (seekBar.getProgress() != seekBar.getMax()) {
                            playerUtil.seekTo(seekBar.getProgress());
                        }
                        playerUtil.rePlayMusic();
                        VtbLogUtil.e("-------------------", iv_play.getTag());
                        iv_play.setImageResource(getPlayImg(false));
                    }
                } else {
                    //切换才播放
                    VtbLogUtil.e("-------------------", iv_play.getTag());
                    iv_play.setImageResource(getPlayImg(false));
                    play(path, index, seekBar, 0, iv_play);
                }
            }
        });

        // Once the wave has loaded, the seek bar's range is set to the rounded duration and the
        // start and end fields show the initial range.
        audioView.setAudioListener(new AudioWaveView.IAudioListener() {
            @Override
            public void onLoadingAudio(int progress, boolean isContinue) {
                VtbLogUtil.e("---------------------", "onLoadingAudio" + progress);
            }

            @Override
            public void onLoadingAudioComplete() {
                VtbLogUtil.e("---------------------", audioView.getMinProgress() + "getMaxProgress" + audioView.getMaxProgress());

                seekBar.setMax(Math.round(audioView.getDuration()));
                starttext.setText("" + audioView.getMinProgress());
                endtext.setText("" + audioView.getMaxProgress());
            }

            @Override
            public void onLoadingAudioError(Exception exception) {
                VtbLogUtil.e("---------------------", "exceptionError" + exception.getMessage());
            }
        });

        // Taps on the wave move the cursor and the seek bar only in FLEXIBLE thumb mode; other
        // modes leave them alone.
        audioView.setInteractedListener(new AudioWaveView.IInteractedListener() {

            @Override
            public void onClickAudioBar(float timestamp, boolean activeBtnPlay) {
                if (audioView.getThumbProgressMode() == AudioWaveView.ProgressMode.FLEXIBLE) {
                    audioView.setProgress(timestamp, true);
                    seekBar.setProgress(Math.round(timestamp));
                }
            }

            @Override
            public void onTouchDownAudioBar(float timestamp, boolean activeBtnPlay) {
            }

            // After the range handles are released, the start and end fields are refreshed from
            // the wave view.
            @Override
            public void onTouchReleaseAudioBar(float timestamp, boolean activeBtnPlay) {
                starttext.setText("" + audioView.getMinProgress());
                endtext.setText("" + audioView.getMaxProgress());
            }

            @Override
            public void onStartFling() {
                VtbLogUtil.e("-------------------------", "OnStart Fling");
            }

            @Override
            public void onStopFling(boolean isByForce) {
                VtbLogUtil.e("-------------------------", "Stop Fling - ByForce: " + isByForce);
            }

            @Override
            public void onAudioBarScaling() {

            }

            @Override
            public void onRangerChanging(float minTimestamp, float maxTimestamp, AudioWaveView.AdjustMode adjustMode) {
            }

            @Override
            public void onProgressThumbChanging(float timestamp, AudioWaveView.ProgressAdjustMode adjustMode) {
            }
        });

        // MP3 sources are converted to a time-named WAV, on the io scheduler, before the wave view
        // loads them; only the display uses that copy, which is deleted when the screen closes.
        if (path.endsWith(".mp3")) {
            // Named from the current time and recorded in waveCopies before the conversion starts,
            // so onDestroy can delete it even if the screen closes early.
            String newPath = FileUtils.getSavePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong() + ".wav";
            waveCopies.add(newPath);
            // The conversion runs on the io scheduler and setAudioPath runs on the main thread
            // with the converted path; the result code is not checked here.
            Observable.fromCallable(() -> {
                ffmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd("ffmpeg -i %s -f wav %s",
                        path,
                        newPath
                ), new OnHandleListener() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void onProgress(int percent, int total) {
                        VtbLogUtil.e("--------------------", percent + "onProgress" + total);
                    }

                    @Override
                    public void onMsg(@NonNull String message) {
                    }

                    @Override
                    public void onEnd(int resultCode, @NonNull String resultMsg) {

                    }
                });
                return newPath;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(audioView::setAudioPath);
        } else {
            audioView.setAudioPath(path);
        }
        
        return row;
    }

    /**
     * After confirmation, the row's view and its path are removed at the same position, found
     * through indexOf, so viewList and pathList stay aligned.
     */
    private void deleteView(View view, int index) {
        DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(this, () -> {
            int i = viewList.indexOf(view);
            binding.llView.removeView(view);
            viewList.remove(view);
            pathList.remove(i);
        });
        deleteConfirmDialog.show();
    }

    /**
     * Returns the play image when paused is true and the stop image otherwise, with a separate
     * icon set for mix rows.
     */
    private int getPlayImg(boolean paused) {
        if (type == 0) {
            return paused ? R.mipmap.vba_ic_play : R.mipmap.vba_ic_stop;
        } else {
            return paused ? R.mipmap.vba_icon_play_big : R.mipmap.vba_icon_stop_big;
        }
    }

    /**
     * Concatenation rows get a 12dp gap below them; mix rows are stacked without a gap.
     */
    private ViewGroup.LayoutParams getViewParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, type == 0 ? SizeUtils.dp2px(12) : 0);
        return params;
    }

    @Override
    public void bindEvent() {
        // Clicks on the bound layout's views are routed to onClickCallback.
        binding.setOnClickListener(this::onClickCallback);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toAddAudio();
            }
        });
    }

    /**
     * Refuses once five rows exist; otherwise it asks for storage permission and opens the audio
     * list, and the launcher adds the result.
     */
    private void toAddAudio() {
        if (viewList.size() >= 5) {
            ToastUtils.showShort(getString(R.string.vba_toast_15));
        } else {
            XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(mContext, true, true, "", String.format(getString(R.string.vba_hint_160), getString(R.string.vba_hint_161)), true, VTBVbaStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
                @Override
                public void requestResult(boolean isResult) {
                    if (isResult) {
                        Intent intent = new Intent(mContext, AudioListActivity.class);
                        launcher.launch(intent);
                    }
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * The order matters: the ffmpeg handler, the player and type must all be set before getView
     * builds the first row, because the row uses them for its layout, its MP3 conversion and
     * playback.
     */
    @Override
    public void initView() {
        ffmpegHandler = new FFmpegHandler(null);
        playerUtil = new MediaPlayerUtil(null);
        nameDialog = (nameBuilder = new FilenameInputDialog.FilenameDialogBuilder(mContext)).build();
        popwindow = new SingleSelectedPop(mContext);

        // The first row's path and duration come from the intent that opened this screen.
        type = getIntent().getIntExtra("type", 0);
        String path = getIntent().getStringExtra("path");
        String duration = getIntent().getStringExtra("duration");
        viewList = new ArrayList<>();
        pathList = new ArrayList<>();

        addButton = LayoutInflater.from(this).inflate(R.layout.vba_layout_add_audio_0313_m_479, null, false);
        // The 12dp bottom padding matches the margin below concatenation rows.
        addButton.setPadding(0, SizeUtils.dp2px(0), 0, SizeUtils.dp2px(12));
        // The first row gets index 1, the same value rowCount starts at, so the next added row
        // gets 2.
        View row = getView(path, duration, viewList.size() + 1);
        binding.llView.addView(row, getViewParams());

        viewList.add(row);
        pathList.add(path);
        
        // The mix screen starts with a fixed save name and no add button; the concatenation screen
        // shows the add button under the first row.
        if (type == 1) {
            binding.tvSaveName.setText("音频混音");
        } else {
            binding.llView.addView(addButton);
        }

        viewFormat = LayoutInflater.from(this).inflate(R.layout.vba_view_audio_format, null, false);
        rgFormat = viewFormat.findViewById(R.id.rg_format);
        
        // Registration here lets the later check made when saving run against this activity.
        PermissionChecker.getInstance().register(this);
    }

    /**
     * Back finishes the screen; the name field opens the name dialog filled with the current name
     * and format; the format row opens the format popup; both save buttons check permissions
     * before save.
     */
    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_save_name) {
            nameBuilder.setNames(binding.tvSaveName.getText().toString(), binding.tvSeType.getText().toString()).setOnItemClick(new BaseAdapterOnClick() {
                @Override
                public void baseOnClick(View view, int position, Object val) {
                    binding.tvSaveName.setText(val.toString());
                    ToastUtils.showShort(String.format(getString(R.string.vba_alert_title_success), getString(R.string.vba_hint_12)));
                }
            });
            nameDialog.show();
        } else if (id == R.id.con_se_type) {
            // The selected entry's key becomes the format text that save uses as the output
            // extension.
            popwindow.showPop(v, TypeListProvider.getTypeList(mContext), null, new BaseAdapterOnClick() {
                @Override
                public void baseOnClick(View view, int position, Object val) {
                    SingleSelectedEntity item = (SingleSelectedEntity) val;
                    binding.tvSeType.setText(item.getKey());
                }
            });
        } else if (id == R.id.tv_bt || id == R.id.tv_save) {
            PermissionChecker.getInstance().check(this, new PermissionChecker.PermissionCallback() {
                @Override
                public void onGranted() {
                    save();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here after super.onCreate; the views it binds are used through
        // binding.
        setDataBindingLayout(R.layout.vba_activity_splicing_0313_m_512);

        ImmersionBar.with(this).
                statusBarDarkFont(false).
                init();
    }

    @Override
    protected void onDestroy() {
        // Stops the progress timer, releases the shared player and deletes the WAV copies made for
        // the wave views.
        super.onDestroy();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (playerUtil != null) {
            playerUtil.release();
        }
        for (String copy : waveCopies) {
            FileUtils.delete(copy);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so the screen closes through iv_back or after a
        // successful save; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
