/*
 * Plays a loaded local audio file through a SoundTouch stream player with a play/pause button, a
 * seek bar and an elapsed-time label. loadAudio must run before playing: it sets the path and the
 * bar maximum, and starts the once-per-second timer that copies played duration / 1000 into the
 * bar while playing. Play taps toggle the shared playing flag and create, resume or pause the
 * player, and releasing a drag on the bar seeks it. An optional PlaybackListener hears each tap
 * that starts playback and every bar change. unsubscribe disposes the timer and releases the
 * player.
 */
package com.fenrotia.edit333.audioplayer;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.smp.soundtouchandroid.OnProgressChangedListener;
import com.smp.soundtouchandroid.SoundStreamAudioPlayer;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaLayoutAudioPlayer0313M481Binding;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.VtbLogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SimpleAudioPlayerPresenter implements BasePresenter {

    private Context context;
    private VbaLayoutAudioPlayer0313M481Binding binding;
    /**
     * Optional; null when built with the two-argument constructor, and each use checks for null
     * first.
     */
    private PlaybackListener progressListener;
    private String audioPath;
    private String durationText;
    private long totalDuration;
    /**
     * Built lazily on the first play after loadAudio and cleared by loadAudio and unsubscribe, so
     * null means the next play tap builds a new one.
     */
    private SoundStreamAudioPlayer player;
    /**
     * The timer moves the bar only while this is true; it flips on each play tap and is cleared at
     * track end, on a failed player call, in loadAudio and in unsubscribe.
     */
    private boolean playing;

    // 构造函数，用于初始化上下文和音频播放器的绑定对象
    public SimpleAudioPlayerPresenter(Context context, VbaLayoutAudioPlayer0313M481Binding binding) {
        this(context, binding, null);
    }

    // 构造函数，附带播放监听器
    public SimpleAudioPlayerPresenter(Context context, VbaLayoutAudioPlayer0313M481Binding binding, PlaybackListener progressListener) {
        this.context = context;
        this.binding = binding;
        this.progressListener = progressListener;
        setupListeners();
    }

    // 设置监听器
    private void setupListeners() {
        binding.setOnClickListener(this::onPlayClick);
        //播放进度随着滑动改变
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressListener!=null){
                    // Forwarded for every change, including those the timer and track end make
                    // through setProgress, which arrive with fromUser false.
                    progressListener.onProgressChanged(seekBar, progress, fromUser); // 通知监听者进度变化
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player!=null){
                    // The bar is in units of played duration / 1000, so it is scaled back by 1000
                    // for seekTo, in long so that long files do not overflow.
                    player.seekTo(seekBar.getProgress()*1000L);
                }
            }
        });
    }

    // 定时器，每秒更新一次播放进度
    Disposable timerDisposable = null;
    /**
     * The null check keeps repeated loadAudio calls to a single running timer.
     */
    private void startProgressTimer() { // 启动进度计时器，每秒更新一次
        if (timerDisposable == null) {
            timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                    public void accept(Long aLong) throws Throwable {
                        if (playing) {
                            if (player != null && !player.isPaused()) {
                                // A played duration of 125000 puts 125 on the bar, the same value
                                // the elapsed label then formats.
                                binding.seekBar.setProgress(Math.round(player.getPlayedDuration() / 1000));
                                Log.d("tvCurrentTotal", "accept: " + binding.seekBar.getProgress());
                                binding.tvCurrentTotal.setText(VTBVbaStringUtils.durationToString(binding.seekBar.getProgress()));
                            }
                        }
                    }});
        }
    }

    // 播放进度监听器接口
    public interface PlaybackListener {
        /**
         * Called on every tap that turns playing on, before the player is created or resumed.
         */
        void onPlay(); // 开始播放时的回调

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser); // 进度改变时的回调
    }

    // 隐藏音频信息，包括名称和大小
    public void hideAudioInfo() {
        binding.tvAudioName.setVisibility(View.GONE); // 隐藏音频名称
        binding.tvSize.setVisibility(View.GONE); // 隐藏音频大小
    }

    // 检查是否正在播放
    public boolean isPlaying() {
        // All three must hold, so a paused player reads as not playing even while the flag is
        // still true.
        return playing && player != null && !player.isPaused(); // 返回是否正在播放
    }

    // 取消订阅定时器任务
    @Override
    public void unsubscribe() {
        // 销毁计时器
        if (timerDisposable!=null) {
            // The timer is disposed first, then the player is stopped and cleared so a later play
            // creates a fresh one, and a later loadAudio a fresh timer.
            timerDisposable.dispose();
            timerDisposable = null;
        }
        playing = false;
        try {
            if (player!=null) {
                player.stop(); // 停止播放器
            }
            player=null; // 释放播放器资源
        } catch (Exception e) {
            e.printStackTrace(); // 打印异常信息
        }
    }

    // 处理视图点击事件
    public void onPlayClick(View view) { // 处理播放按钮的点击事件
        int id = view.getId();
        if (id == R.id.iv_play) { // 检查点击的是哪个视图
            // The state and icon flip before the player call and are undone if it throws.
            playing = !playing; // 切换播放状态
            binding.ivPlay.setImageResource(!playing?R.mipmap.vba_ic_play:R.mipmap.vba_ic_stop);

           try {
               if (playing){
                   if (progressListener!=null){
                       progressListener.onPlay(); // 通知监听者开始播放
                   }
                   // First play after loadAudio builds the player for the current path.
                   if (player==null){
                       player = new SoundStreamAudioPlayer(0, audioPath, 1f, 0f); // 创建播放器实例: tempo ratio 1, no pitch shift
                       player.setRate(1.0f); // 设置播放速度
                       player.setOnProgressChangedListener(new OnProgressChangedListener() {
                           @Override
                           public void onProgressChanged(int trackIndex, double currentProgress, long totalDuration) {

                           }

                           @Override
                           public void onTrackEnd(int endedTrackIndex) {
                               // Track end leaves the player in place; the next tap resumes it
                               // from 0 because the bar was reset.
                               VtbLogUtil.e("------------------------","onTrackEnd"+player.getPlayedDuration());
                               playing = false; // 更新播放状态
                               binding.ivPlay.setImageResource(!playing?R.mipmap.vba_ic_play:R.mipmap.vba_ic_stop); // 更新播放按钮图标
                               binding.seekBar.setProgress(0); // 重置进度条
                               binding.tvCurrentTotal.setText("00:00"); // 更新当前时长显示
                           }

                           @Override
                           public void onExceptionThrown(String exMessage) {

                           }
                       });
                       // The player runs as a Runnable on a new thread, and start() then begins
                       // playback.
                       new Thread(player).start(); // 在新线程中启动播放器
                       player.start(); // 开始播放
                   }else{
                       // At the bar's end playback restarts at 0; otherwise the bar position times
                       // 1000 is the seek target, e.g. 30 seeks to 30000.
                       if (binding.seekBar.getProgress()==binding.seekBar.getMax()){
                           binding.seekBar.setProgress(0);
                           player.seekTo(0);
                       }else {
                           player.seekTo(binding.seekBar.getProgress()*1000L);
                       }
                       player.start(); // 开始播放
                   }
               }else{
                   // The player is kept, so the next tap resumes rather than rebuilds.
                   player.onPause(); // 暂停播放
               }
           }catch (Exception e){
               e.printStackTrace(); // 打印异常信息
               // Nothing plays after a failure, so the state and icon show stopped again.
               playing = false;
               binding.ivPlay.setImageResource(R.mipmap.vba_ic_play);
               Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show(); // 显示异常信息
           }
        }
    }

    // 如果正在播放，则暂停
    public void pauseIfPlaying() {
        // Pauses by firing the play button's click instead of calling the player, so the button's
        // own click handling does the pausing; nothing happens when already stopped or paused.
        if (playing && player != null && !player.isPaused()) {
            binding.ivPlay.performClick();
        }
    }

    // 加载音频并初始化时长
    public void loadAudio(String path, String duration) {
        // A player built for an earlier file is stopped, so the next play builds one for path.
        if (player != null) {
            player.stop();
            player = null;
            playing = false;
            binding.ivPlay.setImageResource(R.mipmap.vba_ic_play);
        }
        audioPath = path; // 设置音频路径
        durationText = duration; // 设置时长文本
        // The bar maximum comes from the file, while the total label just shows the caller's text.
        totalDuration = VTBVbaStringUtils.getLocalVideoDuration(path); // 获取音频时长
        binding.tvDurationTotal.setText(duration); // 更新总时长显示
        binding.seekBar.setMax((int) totalDuration); // 设置进度条最大值
        binding.tvAudioName.setText(new File(path).getName()); // 更新音频名称
        // Starts a timer only if none exists, so loading another file keeps the running one.
        startProgressTimer(); // 启动进度计时器
    }

}
