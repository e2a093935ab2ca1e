/*
 * Plays one local audio file at a time through a SoundTouch stream player, mirrors its progress on
 * a bound layout, and can copy the file into the app's save folder. loadAudio must run first: it
 * sets the path and the seek bar's maximum, and starts a once-per-second timer that writes played
 * duration / 1000 into the bar and the elapsed label while playing. Taps on the play button toggle
 * a shared playing flag and create, resume or pause the player, and releasing a drag on the bar
 * seeks it. The type value picks the title, icon, toast wording and saved record tag, with 1
 * meaning the human-voice variant. unsubscribe disposes the timer and stops the player.
 */
package com.fenrotia.edit333.audioplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.blankj.utilcode.util.TimeUtils;
import com.smp.soundtouchandroid.OnProgressChangedListener;
import com.smp.soundtouchandroid.SoundStreamAudioPlayer;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaLayoutAudioPlayer20313M482Binding;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbLogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

// 音频播放器展示者
public class AudioPlayerPresenter implements BasePresenter {

    private Context context;
    private VbaLayoutAudioPlayer20313M482Binding binding;
    private PlayListener playListener;
    private String audioPath;
    /**
     * 1 selects the human-voice title, icon, toast label and record tag; any other value uses the
     * accompaniment wording and tag and keeps the layout's own title and image.
     */
    private int type;
    private String durationText;
    /**
     * Read from the file in loadAudio and used, cast to int, as the seek bar's maximum.
     */
    private long totalDuration;
    /**
     * Created lazily on the first play after each loadAudio and set to null by loadAudio and
     * unsubscribe, so a null player means the next play tap builds a new one.
     */
    private SoundStreamAudioPlayer player;
    /**
     * Flipped on each play tap before the player call; cleared by pause, track end, a failed
     * player call, loadAudio and unsubscribe. The timer only moves the bar while this is true.
     */
    private boolean playing;
    /**
     * Non-null while the progress timer runs; the null check in startProgressTimer keeps repeated
     * loadAudio calls from starting a second timer.
     */
    Disposable timerDisposable = null;

    public AudioPlayerPresenter(Context context, VbaLayoutAudioPlayer20313M482Binding binding, int type, PlayListener playListener) {
        this.context = context;
        this.binding = binding;
        this.type = type;
        this.playListener = playListener;
        if (type==1) {//人声
            binding.tvTitle.setText(context.getString(R.string.vba_title_28));
            binding.iv.setImageResource(R.mipmap.vba_icon_human_voice_0313_m_402);
        }
        setupListeners();
    }

    // 设置监听器
    private void setupListeners() {
        binding.setOnClickListener(this::onViewClick);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 停止跟踪
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player!=null){
                    // The bar holds played duration divided by 1000 (see the timer), so
                    // multiplying by 1000 (in long, for long files) maps a dragged position back
                    // to the player's scale.
                    player.seekTo(seekBar.getProgress()*1000L);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
        });
    }


    // 启动进度计时器
    private void startProgressTimer() {
        if (timerDisposable == null) {
            // Ticks once a second, first one second after subscribing; ticks are delivered on the
            // main thread because they touch views.
            timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                    public void accept(Long aLong) throws Throwable {
                        if (playing) { // 检查是否正在播放
                            if (player != null && !player.isPaused()) { // 检查播放器是否存在且未暂停
                                // A played duration of 65400 gives 65 on the bar, and a drag
                                // released there seeks back to 65000.
                                binding.seekBar.setProgress(Math.round(player.getPlayedDuration() / 1000)); // 更新进度条
                                Log.d("tvCurrentTotal", "accept: " + binding.seekBar.getProgress()); // 打印进度条进度
                                // 格式化时长并显示
                                binding.tvCurrentTotal.setText(VTBVbaStringUtils.durationToString(binding.seekBar.getProgress()));
                            }
                        }
                    }});
        }
    }

    // 处理视图点击事件
    public void onViewClick(View view) {
        // With nothing loaded, taps on both the play button and the export button are ignored.
        if (TextUtils.isEmpty(audioPath)) {
            return; // 如果音频路径为空，则直接返回
        }
        int id = view.getId();
        if (id == R.id.iv_play) { // 播放/暂停按钮
            // The flag and icon switch before the player call; the catch below reports the error
            // and sets them back to stopped.
            playing = !playing; // 切换播放状态
            binding.ivPlay.setImageResource(!playing?R.mipmap.vba_ic_play:R.mipmap.vba_ic_stop); // 更新播放按钮图标

           try {
               if (playing){
                   if (playListener!=null) {
                       playListener.onPlay(); // 通知监听者开始播放
                   }
                   // First play after loadAudio: build a player for the current path.
                   if (player==null){
                       // 创建播放器
                       player = new SoundStreamAudioPlayer(0, audioPath, 1f, 0f); // tempo ratio 1, no pitch shift
                       player.setRate(1.0f); // 设置播放速度
                       player.setOnProgressChangedListener(new OnProgressChangedListener() {
                           @Override
                           public void onProgressChanged(int trackIndex, double currentProgress, long totalDuration) {
                                // 播放进度改变，保持为空
                           }
                           @Override
                           public void onTrackEnd(int endedTrackIndex) {
                                // 播放结束
                               VtbLogUtil.e("------------------------","onTrackEnd"+player.getPlayedDuration());
                               // At track end the UI returns to stopped at position 0 but the
                               // player is kept, so the next play tap takes the resume branch and
                               // seeks to 0.
                               playing = false;
                               binding.ivPlay.setImageResource(!playing?R.mipmap.vba_ic_play:R.mipmap.vba_ic_stop); // 更新播放按钮图标
                               binding.seekBar.setProgress(0);
                               binding.tvCurrentTotal.setText("00:00");
                           }
                           @Override
                           public void onExceptionThrown(String errorText) {
                                // 异常抛出
                           }
                       });

                       // The player runs as a Runnable on its own new thread, and start() is
                       // called right after to begin playback.
                       new Thread(player).start(); // 启动播放器线程
                       player.start(); // 开始播放
                   }else{
                       // Resuming: a bar at its maximum restarts from 0, otherwise the bar
                       // position is the seek target, e.g. 42 seeks to 42000, so a drag made while
                       // paused takes effect.
                       if (binding.seekBar.getProgress()==binding.seekBar.getMax()){
                           binding.seekBar.setProgress(0);
                           player.seekTo(0);
                       }else {
                           player.seekTo(binding.seekBar.getProgress()*1000L);
                       }
                       player.start(); // 开始播放
                   }
               }else{
                   // Pausing keeps the player object, so the next tap resumes it instead of
                   // rebuilding.
                   player.onPause(); // 暂停播放
               }
           }catch (Exception e){
               e.printStackTrace(); // 打印异常信息
               playing = false;
               binding.ivPlay.setImageResource(R.mipmap.vba_ic_play);
               Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show(); // 显示异常信息
           }
        } else if (id == R.id.v_btn_bg) {
            exportAudio(); // 导出音频
        }
    }

    // 暂停播放
    public void pause() {
        // Acts only when a player exists and is not already paused, so calling it while stopped or
        // before any play changes nothing.
        if (player != null && !player.isPaused()) {
            playing = false;
            player.pause(); // 暂停播放
            binding.ivPlay.setImageResource(R.mipmap.vba_ic_play); // 更新播放按钮图标
        }
    }

    // 是否正在播放
    public boolean isPlaying() {
        // All three conditions must hold, so a flag still true around a paused player reads as not
        // playing.
        return playing && player != null && !player.isPaused();
    }

    // 更新标题和图标
    public void updateTitle(String text, int id) {
        binding.tvTitle.setText(text); // 更新标题文本
        binding.iv.setImageResource(id); // 更新图标
    }

    // 重载
    @Override
    public void unsubscribe() {
        // 销毁计时器
        if (timerDisposable!=null) {
            // The player is stopped and dropped, so the next play builds a new one, and a later
            // loadAudio a new timer.
            timerDisposable.dispose();
            timerDisposable = null;
        }
        playing = false;
        try {
            if (player!=null) {
                player.stop(); // 停止播放器
            }
            player=null;
        } catch (Exception e) {
            e.printStackTrace(); // 打印异常信息
        }
    }

    // 导出音频
    public void exportAudio() {
        // A missing source only shows a warning; otherwise the file is copied into the save folder
        // under a new name and the copy is recorded.
        if (TextUtils.isEmpty(audioPath)){
            return; // 如果音频路径为空，则直接返回
        }
        if (!new File(audioPath).exists()){
            if (type==1){
                ToastUtils.showShort(String.format(context.getString(R.string.vba_toast_warn_error_04), context.getString(R.string.vba_toast_30)));
            }else{
                ToastUtils.showShort(String.format(context.getString(R.string.vba_toast_warn_error_04),context.getString(R.string.vba_toast_31)));
            }
            return;
        }
        // 生成文件名和保存路径
        String fileName = FileUtils.getFileNameNoExtension(audioPath) + "_" + VTBTimeUtils.currentDateParserLong() + "." + FileUtils.getFileExtension(audioPath);
        // The copy's name is the source name, an underscore, the value from currentDateParserLong
        // and the source extension, e.g. voice.mp3 becomes voice_<that value>.mp3.
        String path = FileUtils.getSavePath(context) + File.separator + fileName;
        // 复制文件
        FileUtils.copyFile(audioPath,path);
        // 显示成功消息
        if (type == 1) {
            ToastUtils.showShort(String.format(context.getString(R.string.vba_alert_title_success), context.getString(R.string.vba_toast_30)));
        } else {
            ToastUtils.showShort(String.format(context.getString(R.string.vba_alert_title_success), context.getString(R.string.vba_toast_31)));
        }
        // The saved copy's path, not the source path, is recorded under the tag chosen by type.
        VTBVbaStringUtils.insert(context, path,  type==1? "type_human_voice" : "type_accompaniment");
    }

    // 加载音频
    public void loadAudio(String path, String duration) {
        // A player built for an earlier file is stopped, so the next play builds one for path.
        if (player != null) {
            player.stop();
            player = null;
            playing = false;
            binding.ivPlay.setImageResource(R.mipmap.vba_ic_play);
        }
        audioPath = path;
        durationText = duration;
        // The bar's maximum comes from the file itself, while the total label shows the caller's
        // duration text unchanged.
        totalDuration = VTBVbaStringUtils.getLocalVideoDuration(path); // 获取音频时长
        binding.tvDurationTotal.setText(duration); // 更新总时长显示
        binding.seekBar.setMax((int) totalDuration); // 设置进度条最大值
        binding.tvAudioName.setText(new File(path).getName()); // 更新音频名称
        // This label shows the current time, not a property of the file.
        binding.tvAudioTime.setText(TimeUtils.getNowString()); // 更新当前时间
        // Starts a timer only if none is running, so loading another file keeps the existing one.
        startProgressTimer();
    }


    // 播放监听器
    public interface PlayListener {
        /**
         * Called on each tap that turns playing on, before the player is created or resumed.
         */
        void onPlay();
    }

}
