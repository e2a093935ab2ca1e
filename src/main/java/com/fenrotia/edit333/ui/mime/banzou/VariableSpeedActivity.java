/*
 * Lets the user change the speed and pitch of one local audio file, preview the result and save it
 * in a chosen format. The file path and a display duration arrive as intent extras; initView fills
 * the header, cover, seek bar and wave view, and bindEvent wires the sliders and buttons. Preview
 * runs through a SoundStreamAudioPlayer on its own thread, and a one-second timer copies its
 * position into the seek bar, which the wave view mirrors. Saving first renders with
 * SoundStreamFileWriter, then for every type but aac transcodes that output with ffmpeg on an io
 * thread and records the final file.
 */
package com.fenrotia.edit333.ui.mime.banzou;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lhd.audiowave333.AudioWaveView;
import com.smp.soundtouchandroid.OnProgressChangedListener;
import com.smp.soundtouchandroid.SoundStreamAudioPlayer;
import com.smp.soundtouchandroid.SoundStreamFileWriter;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.common.TypeListProvider;
import com.fenrotia.edit333.databinding.VbaActivityVariableSpeed0313M517Binding;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.talrizo.widget.dialog.FilenameInputDialog;
import com.talrizo.widget.dialog.AudioExportDialog;
import com.viterbi.basecore.PermissionChecker;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.viterbi.common.entitys.SingleSelectedEntity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.widget.pop.SingleSelectedPop;
import com.xw.repo.BubbleSeekBar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public class VariableSpeedActivity extends BaseActivity<VbaActivityVariableSpeed0313M517Binding, BasePresenter> {


    /**
     * Built once in initView and reused; the builder is kept so that names and the click handler
     * can be set again before each show.
     */
    private FilenameInputDialog.FilenameDialogBuilder nameBuilder;
    private FilenameInputDialog nameDialog;
    /**
     * Popup listing the output types; the chosen key is written into tvSeType.
     */
    private SingleSelectedPop popwindow;

    /**
     * Created in initView and used synchronously, on io threads, both for the mp3 to WAV copy for
     * the wave view and for transcoding saved output.
     */
    private FFmpegHandler ffmpegHandler = null;

    /**
     * Toggled by the play button and cleared in onTrackEnd; the progress timer only moves the seek
     * bar while this is true.
     */
    private boolean isPlay;


    /**
     * Stays null until the first play; onDestroy stops it and drops the reference.
     */
    private SoundStreamAudioPlayer player;


    /**
     * tempo is a change in percent (as setTempoChange takes it) and pitchSemi a shift in semitones;
     * 0 means unchanged for both, which the save guard in onClickCallback checks.
     */
    private float tempo = 0, pitchSemi = 0;

    private String audioPath;
    // The WAV copy that the wave view draws for an mp3, if one was made.
    private String waveCopyPath;

    /**
     * 获取本地音频封面
     * @param path 音频路径
     * @return 若有封面返回封面图  若没有封面返回null
     */
    private Bitmap getAudioCover(String path) {
        // setDataSource sits outside the try, so a failure there reaches the caller instead of
        // returning null.
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        metadataRetriever.setDataSource(path);
        byte[] embeddedPicture;
        try {
            embeddedPicture = metadataRetriever.getEmbeddedPicture();
            metadataRetriever.release();
            // With no embedded picture the array is null, the length access throws, and the catch
            // turns that into a null result.
            return BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initAudioWaveView() {
        // Only a tap on the wave acts; the other callbacks are empty or just log.
        binding.audioView.setInteractedListener(new AudioWaveView.IInteractedListener() {
            @Override
            public void onTouchDownAudioBar(float touchProgress, boolean isFlingBar) {
            }

            @Override
            public void onTouchReleaseAudioBar(float touchProgress, boolean isFlingBar) {
            }

            @Override
            public void onClickAudioBar(float touchProgress, boolean isFlingBar) {
                // In FLEXIBLE mode a tap moves the wave thumb and the seek bar together. The
                // player is not seeked here, but the next press of play resumes from the bar
                // position.
                if (binding.audioView.getThumbProgressMode()== AudioWaveView.ProgressMode.FLEXIBLE){
                    binding.audioView.setProgress(touchProgress,true);
                    binding.seekBar.setProgress(Math.round(touchProgress));
                }
            }

            @Override
            public void onAudioBarScaling() {
            }

            @Override
            public void onProgressThumbChanging(float value, AudioWaveView.ProgressAdjustMode progressAdjustMode) {
            }

            @Override
            public void onRangerChanging(float startValue, float endValue, AudioWaveView.AdjustMode adjustMode) {
            }

            @Override
            public void onStartFling() {
                VtbLogUtil.e("-------------------------","OnStart Fling");
            }

            @Override
            public void onStopFling(boolean byForce) {
                VtbLogUtil.e("-------------------------","Stop Fling - ByForce: " + byForce);
            }
        });
        // The test is case sensitive, so a name ending in ".MP3" takes the else branch and is
        // drawn directly.
        if (audioPath.endsWith(".mp3")){
            // The copy is named by timestamp in the save directory, made on the io scheduler and
            // deleted when the screen closes.
            String outPath = FileUtils.getSavePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong() + ".wav";
            waveCopyPath = outPath;
            // The callable returns outPath whatever ffmpeg reports, so the wave view is always
            // handed the copy's path once the conversion call returns.
            Observable.fromCallable(() -> {
                ffmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd("ffmpeg -i %s -f wav %s",audioPath,outPath), new OnHandleListener() {
                    @Override
                    public void onBegin() {

                    }
                    @Override
                    public void onProgress(int percent, int time) {
                        VtbLogUtil.e("--------------------",percent+"onProgress"+time);
                    }
                    @Override
                    public void onMsg(@NonNull String message) {

                    }
                    @Override
                    public void onEnd(int resultCode, @NonNull String resultMsg) {

                    }
                });
                return outPath;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(binding.audioView::setAudioPath);
        } else {
            binding.audioView.setAudioPath(audioPath);
        }
    }

    /**
     * Shows the success toast and records the saved file through VTBVbaStringUtils.insert under
     * the "type_speed" category.
     */
    private void insert(String outPath){
        ToastUtils.showShort(getString(R.string.vba_toast_warn_success_save));
        VTBVbaStringUtils.insert(mContext,outPath, "type_speed");
    }


    /**
     * name may be empty, in which case a timestamp is used; type is the extension chosen in the
     * export dialog.
     */
    private void save(String name,String type){
        // For types other than aac this timestamp path is the intermediate render that
        // startTransformation later converts and deletes.
        String outPath = FileUtils.getSavePath(mContext) + File.separator+VTBTimeUtils.currentDateParserLong() + "."+type;
        if (type.equals("aac")){
            outPath = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(name) ? VTBTimeUtils.currentDateParserLong(): VTBVbaStringUtils.getSaveFileName(name)) + "."+type;
            // A name clash appends a second timestamp, so an existing "song.aac" leads to "song"
            // plus the timestamp plus ".aac".
            if (FileUtils.isPathExist(outPath)){
                outPath = FileUtils.getSavePath(mContext) + File.separator +  (StringUtils.isEmpty(name) ? VTBTimeUtils.currentDateParserLong(): VTBVbaStringUtils.getSaveFileName(name)) + VTBTimeUtils.currentDateParserLong() + "."+type;
            }
        }

        try {
           VtbLogUtil.e("---------------------","tempo"+tempo +"pitchSemi"+pitchSemi+"Progress"+binding.seekSpeed.getProgressFloat());
            // The writer takes the slider value as a ratio, e.g. 1.5, which equals the player's 1
            // + tempo / 100 once tempo was set from that slider (1 + 50 / 100).
            SoundStreamFileWriter fileWriter = new SoundStreamFileWriter(1,audioPath/*path*/,outPath,binding.seekSpeed.getProgressFloat(),pitchSemi);
            // A final copy, because the listener below cannot capture the reassigned outPath.
            String finalOutPath = outPath;
            fileWriter.setFileWritingListener(new SoundStreamFileWriter.FileWritingListener() {
                @Override
                public void onProgressChanged(final int numSamples, final double percentage, long playingAtMs) {
                    VtbLogUtil.e("--------------------",percentage+"onProgressChanged"+playingAtMs);
                }

                @Override
                public void onExceptionThrown(final String reason) {
                    VtbLogUtil.e("--------------------",reason);
                    // A writer exception closes the loading dialog and is reported; nothing is
                    // recorded.
                    hideLoadingDialog();
                    ToastUtils.showShort(getString(R.string.vba_toast_warn_error_save_02));
                }

                @Override
                public void onFinishedWriting(final boolean result) {
                    VtbLogUtil.e("--------------------","onFinishedWriting"+result);
                    hideLoadingDialog();
                    // aac output is recorded as is. Every other type is transcoded by ffmpeg from
                    // the intermediate file, under its own loading dialog. A failed write was
                    // reported in onExceptionThrown and goes no further.
                    if (!result) {
                        return;
                    }
                    if (type.equals("aac")){
                        insert(finalOutPath);
                    } else {
                        startTransformation(finalOutPath,name,type);
                    }
                }
                @Override
                public void onTrackEnd(int trackIndex) {
                    VtbLogUtil.e("--------------------","onTrackEnd");
                }
            });
            // The writer is run as a Runnable on a new thread and then started; the loading dialog
            // is hidden again by the finish or exception callback.
            new Thread(fileWriter).start();
            fileWriter.start();
            showLoadingDialog();
        } catch (final IOException e) {
            e.printStackTrace();
            ToastUtils.showShort(getString(R.string.vba_toast_warn_error_save_02));
        }
    }


    /**
     * Null until startProgressTimer subscribes; the null check there keeps a second call from
     * starting another interval, and onDestroy disposes it.
     */
    Disposable timerDisposable = null;

    private void startProgressTimer() {
        if (timerDisposable == null) {
            timerDisposable = Observable
                    .interval(1, TimeUnit.SECONDS) // 每隔 1 秒触发一次
                    .subscribeOn(Schedulers.io()) // 在 IO 线程执行
                    .observeOn(AndroidSchedulers.mainThread()) // 在主线程观察者（用于更新 UI）
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            if (isPlay&&player!=null&&!player.isPaused()){
                                // The player reports microseconds; the seek bar and the label take
                                // milliseconds, e.g. 65400000 us gives 65400 ms.
                                binding.seekBar.setProgress(Math.round(player.getPlayedDuration()/1000));
                                binding.tvCurrentTotal.setText(VTBVbaStringUtils.durationToString((int) (player.getPlayedDuration() / 1000)));
                            }

                        }
                    });
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout before ImmersionBar is applied, with light status bar text.
        setDataBindingLayout(R.layout.vba_activity_variable_speed_0313_m_517);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();

    }


    @Override
    public void initView() {
        nameBuilder = new FilenameInputDialog.FilenameDialogBuilder(mContext);
        nameDialog = nameBuilder.build();
        popwindow = new SingleSelectedPop(mContext);
        ffmpegHandler = new FFmpegHandler(null);
        // The "path" extra is used unchecked by everything that follows; the "duration" extra is
        // only displayed as text.
        audioPath = getIntent().getStringExtra("path");
        String duration = getIntent().getStringExtra("duration");
        binding.tvDurationTotal.setText(duration);
        // The bar works in milliseconds, matching the microsecond-to-millisecond conversions in
        // the timer and seek handlers.
        binding.seekBar.setMax(VTBVbaStringUtils.getLocalVideoDuration(audioPath));
        binding.tvName02.setText(new File(audioPath).getName());
        // Started before any playback; ticks do nothing until isPlay is set and the player exists.
        startProgressTimer();
        Bitmap bitmap = getAudioCover(audioPath);
        if (bitmap!=null){
            binding.ivAudioCover.setImageBitmap(bitmap);
        }

        // Must run after audioPath and ffmpegHandler are set, since the mp3 branch uses both.
        initAudioWaveView();
    }

    @Override
    public void bindEvent() {

        binding.setOnClickListener(this::onClickCallback);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for the programmatic setProgress calls, keeping the
                // wave view's position in step with the bar.
                binding.audioView.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player!=null){
                    // The player seeks only when the finger lifts, converting the bar's
                    // milliseconds to the player's microseconds, e.g. 42000 becomes 42000000.
                    player.seekTo(seekBar.getProgress()*1000L);
                }
            }
        });
        // Ten sections over 0.5 to 2 put a mark every 0.15, so the speed steps are 0.5, 0.65, and
        // so on up to 2.0, with 1 as the unchanged start.
        binding.seekSpeed.getConfigBuilder()
                .min(0.5f)
                .max(2)
                .progress(1)
                .floatType()
                .sectionCount(10)
                .secondTrackColor(ContextCompat.getColor(mContext, R.color.colorMainTone))
                .showSectionMark()
                .seekBySection()
                .build();
        binding.seekSpeed.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                Log.e("AA", "onStopTrackingTouch  pitch" + progress + " , " + progressFloat);
                // Converts the ratio into the percent change the player takes, e.g. 1.5 gives 50
                // and 0.5 gives -50.
                tempo = (progressFloat *100-100) ;
                if (player!=null){
                    player.setTempoChange(tempo);
                }
            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        // Ten sections over -12 to 12 semitones put a mark every 2.4, starting at 0 for no shift.
        binding.seekBarTone.getConfigBuilder()
                .min(-12)
                .max(12)
                .progress(0)
                .floatType()
                .sectionCount(10)
                .secondTrackColor(ContextCompat.getColor(mContext, R.color.colorMainTone))
                .showSectionMark()
                .seekBySection()
                .build();
        binding.seekBarTone.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                Log.e("AA", "onStopTrackingTouch  pitch" + progress + " , " + progressFloat);
                // Used as is, so a thumb on the -2.4 mark lowers pitch by 2.4 semitones in preview
                // and in the saved file.
                pitchSemi = progressFloat ;
                if (player!=null){
                    player.setPitchSemi(pitchSemi);
                }
            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
    }

    @Override
    public void onClickCallback(View v) {
        // Each branch matches one view id; unknown ids fall through with no effect.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_name) {
            // The dialog is prefilled with the current save name and type, and the returned value
            // replaces the displayed save name.
            nameBuilder.setNames(binding.tvSaveName.getText().toString(),binding.tvSeType.getText().toString()).setOnItemClick(new BaseAdapterOnClick() {
                @Override
                public void baseOnClick(View view, int item, Object o) {
                    binding.tvSaveName.setText(o.toString());
                    ToastUtils.showShort(String.format(getString(R.string.vba_alert_title_success), getString(R.string.vba_hint_12)));
                }
            });
            nameDialog.show();
        } else if (id == R.id.con_se_type) {
            // Takes the type list from TypeListProvider; the selected entity's key becomes the
            // displayed type.
            popwindow.showPop(v, TypeListProvider.getTypeList(mContext), null, new BaseAdapterOnClick() {
                @Override
                public void baseOnClick(View view, int item, Object o) {
                    SingleSelectedEntity entity = (SingleSelectedEntity) o;
                    binding.tvSeType.setText(entity.getKey());
                }
            });
        } else if (id == R.id.tv_save||id==R.id.tv_export) {
            // Blocks while neither speed nor pitch differs from the original.
            if (tempo==0&&pitchSemi==0){
                ToastUtils.showShort(getString(R.string.vba_toast_12));
                return;
            }
            // The default name joins a file-safe title with a yyMMddHHmmss timestamp, e.g. a title
            // followed by 250314093015.
            String defaultName = VTBVbaStringUtils.getSaveFileName(getString(R.string.vba_title_13)) + TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));
            // The name and format picked in the dialog reach save only after the permission
            // callback reports success.
            AudioExportDialog dialog = new AudioExportDialog(this, defaultName, (name, format) -> {
                PermissionChecker.getInstance().requestPermission(this, new PermissionChecker.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        save(name,format);
                    }
                });
            });
            dialog.show();

        } else if (id == R.id.iv_play) {
            // The icon shows stop while playing and play while paused.
            isPlay = !isPlay;
            binding.ivPlay.setImageResource(!isPlay ? R.mipmap.vba_icon_play_big : R.mipmap.vba_icon_stop_big);
            try {
                if (isPlay) {
                    // The player is created lazily on first play with the current tempo (as a ratio)
                    // and pitch. Later changes reach it through the setters.
                    if (player == null) {
                        player = new SoundStreamAudioPlayer(0, audioPath,1 + tempo / 100,pitchSemi); // track #0!
                        player.setRate(1f);
                        player.setOnProgressChangedListener(new OnProgressChangedListener() {
                            @Override
                            public void onProgressChanged(int numSamples, double percentage, long playingAtMs) {

                            }

                            @Override
                            public void onExceptionThrown(String reason) {
                            }

                            @Override
                            public void onTrackEnd(int trackIndex) {
                                VtbLogUtil.e("------------------------","onTrackEnd"+player.getPlayedDuration());
                                isPlay = false;
                                binding.ivPlay.setImageResource(!isPlay ? R.mipmap.vba_icon_play_big : R.mipmap.vba_icon_stop_big);
                                // The timer updates only once a second, so the bar can stop just
                                // short of the end; within 1000 ms, e.g. max 180000 and progress
                                // 179500, it rewinds to 0.
                                if (binding.seekBar.getMax() - binding.seekBar.getProgress()<1000){
                                    binding.seekBar.setProgress(0);
                                }
                            }
                        });
                        // Same pattern as the writer: run as a Runnable on a new thread, then
                        // started.
                        new Thread(player).start();
                        player.start();
                    } else {
                        // At the end of the bar, playback restarts from 0. Otherwise it resumes at
                        // the bar position, converted from milliseconds to microseconds.
                        if (binding.seekBar.getProgress()==binding.seekBar.getMax()){
                            binding.seekBar.setProgress(0);
                            player.seekTo(0);
                        } else {
                            player.seekTo(binding.seekBar.getProgress()*1000L);
                        }
                        player.start();
                    }
                } else {
                    player.onPause();
                }

            } catch (Exception e) {
                // Any failure while creating, seeking or pausing the player is shown as a toast
                // with the exception message.
                e.printStackTrace();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.iv_reset_speed) {
            // Progress 1 corresponds to tempo 0 under the slider formula (1 * 100 - 100), so the
            // two stay consistent.
            binding.seekSpeed.setProgress(1);
            tempo = 0;
            if (player!=null){
                player.setTempoChange(tempo);
            }

        } else if (id == R.id.iv_reset_tone) {
            // Progress 0 is the unshifted pitch, so bar and field agree after the reset.
            binding.seekBarTone.setProgress(0);
            pitchSemi = 0;
            if (player!=null){
                player.setPitchSemi(pitchSemi);
            }
        }
    }
    /**
     * path is the intermediate render from save; name and type give the final file name and the
     * ffmpeg command.
     */
    private void startTransformation(String path,String name,String type) {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                        try {
                            // 耗时操作
                            String outPath = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(name) ? VTBTimeUtils.currentDateParserLong(): VTBVbaStringUtils.getSaveFileName(name)) + "."+type;
                            if (FileUtils.isPathExist(outPath)){
                                outPath = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(name)? VTBTimeUtils.currentDateParserLong(): VTBVbaStringUtils.getSaveFileName(name)) + VTBTimeUtils.currentDateParserLong() + "."+type;
                            }
                           String transformPath = "";
                            String zhuanmaCommand = "";
                            // Each supported type picks its own command template with two slots,
                            // input then output.
                            if (type.equals("wav")) {
                                transformPath = outPath;
                                zhuanmaCommand = "ffmpeg -i %s -f wav %s";
                            } else if (type.equals("mp3")) {
                                zhuanmaCommand = "ffmpeg -i %s -f mp3 -acodec libmp3lame %s";
                                transformPath = outPath;
                            } else if (type.equals("aac")) {
                                //压缩
                                transformPath = outPath;
                                zhuanmaCommand = "ffmpeg -i %s -acodec aac -strict experimental -y %s";
                            } else if (type.equals("m4a")) {
                                zhuanmaCommand = "ffmpeg -i %s %s";
                                transformPath = outPath;
                            } else if (type.equals("flac")) {
                                transformPath = outPath;
                                zhuanmaCommand = "ffmpeg -i %s -acodec flac -compression_level 12 %s";
                            }
                            // A type matching none of the five leaves the command empty and emits
                            // an empty path, which the subscriber reports as a save error.
                            if (StringUtils.isEmpty(zhuanmaCommand)) {
                                emitter.onNext("");
                            } else {
                                // The template is filled with the intermediate file as input and
                                // the final path as output.
                                String commands = VTBVbaStringUtils.getFFmpegCmd(zhuanmaCommand, path, transformPath);
                                ffmpegHandler.executeSync(commands, new OnHandleListener() {
                                    @Override
                                    public void onBegin() {

                                    }

                                    @Override
                                    public void onProgress(int percent, int time) {
                                        VtbLogUtil.e("--------------------",percent+"onProgress"+time);
                                    }

                                    @Override
                                    public void onMsg(@NonNull String message) {

                                    }

                                    @Override
                                    public void onEnd(int resultCode, @NonNull String resultMsg) {
                                        // The intermediate file of save() is not kept.
                                        FileUtils.delete(path);
                                        // A nonzero ffmpeg result code throws with ffmpeg's
                                        // message, after the intermediate has already been
                                        // deleted.
                                        if (resultCode != 0) {
                                            throw new IllegalStateException(resultMsg);
                                        }
                                    }
                                });
                                // Emitted once executeSync has returned.
                                emitter.onNext(transformPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onNext("");
                        }
                    }
                }).subscribeOn(Schedulers.io()) // 在 IO 线程执行
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程观察者（用于更新 UI）
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String savedPath) throws Exception {
                        // Runs on the main thread; a non-empty path is recorded with a success
                        // toast, an empty one shows the save error.
                        hideLoadingDialog();
                        if (!StringUtils.isEmpty(savedPath)){
                            VtbLogUtil.e("------------------",savedPath);
                            insert(savedPath);
                        } else {
                            ToastUtils.showShort(getString(R.string.vba_toast_warn_error_save_02));
                        }
                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer touches the binding after the screen is gone.
        if (timerDisposable!=null){
            timerDisposable.dispose();
        }
        // Removes the WAV copy made for the wave view, if an mp3 was opened.
        if (waveCopyPath != null) {
            FileUtils.delete(waveCopyPath);
        }
        try {
            if (player != null) {
                player.stop();
            }

            player = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed, so only the on-screen back button closes the screen; any
        // other key returns false without going to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return false;
    }

}
