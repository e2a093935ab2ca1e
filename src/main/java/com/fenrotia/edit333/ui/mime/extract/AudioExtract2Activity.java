/*
 * Splits the given audio into a voice and an accompaniment in one ffmpeg run. Both are written as
 * WAV files to a fresh folder in the app cache and loaded into two result players that are shown
 * only after success. Three players share the screen, and starting any one pauses the other two.
 * After a split, the split button is hidden and the accompaniment path is kept, so the
 * accompaniment screen can be opened with it. The results are not recorded as works here.
 */
package com.fenrotia.edit333.ui.mime.extract;

import android.os.Bundle;
import android.view.View;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.audioplayer.AudioPlayerPresenter;
import com.fenrotia.edit333.audioplayer.SimpleAudioPlayerPresenter;
import com.fenrotia.edit333.ui.mime.banzou.AccompanimentActivity;
import com.fenrotia.edit333.databinding.VbaActivityAudioExtract2Binding;
import com.fenrotia.edit333.ui.mime.FileEditorActivity;
import com.fenrotia.edit333.utils.ExitCodeListener;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VTBStringBaseUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

/**
 * 人声伴奏分离: the voice is taken from the centre of the stereo image (what both channels share,
 * limited to the voice's band) and the accompaniment is what the channels do not share (the left
 * minus the right, the same on both channels, so that mono playback keeps it). Both results play
 * and export in their own player.
 */
public class AudioExtract2Activity extends FileEditorActivity<VbaActivityAudioExtract2Binding> {

    /**
     * Converts the input to stereo and splits it into two copies. One is averaged to mono and
     * passed through a 120 Hz high-pass and a 5000 Hz low-pass, giving [voice]. The other carries
     * the left minus the right channel on both channels, giving [accompaniment].
     */
    private static final String SPLIT = "[0:a]aformat=channel_layouts=stereo,asplit[a][b];"
            + "[a]pan=mono|c0=0.5*c0+0.5*c1,highpass=f=120,lowpass=f=5000[voice];"
            + "[b]pan=stereo|c0=c0-c1|c1=c0-c1[accompaniment]";

    private AudioPlayerPresenter voicePresenter;
    private AudioPlayerPresenter accompanimentPresenter;
    /**
     * Null until a split succeeds. The accompaniment button, shown only then, passes it on.
     */
    private String accompanimentPath;

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_activity_audio_extract2;
    }

    @Override
    public void initView() {
        loadPlayer(binding.tvName, binding.layoutPlayer, new SimpleAudioPlayerPresenter.PlaybackListener() {
            @Override
            public void onPlay() {
                // Starting the source player pauses both result players.
                voicePresenter.pause();
                accompanimentPresenter.pause();
            }

            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        // Each result player pauses the others when it starts
        voicePresenter = new AudioPlayerPresenter(this, binding.include, 1, () -> {
            playerPresenter.pauseIfPlaying();
            accompanimentPresenter.pause();
        });
        accompanimentPresenter = new AudioPlayerPresenter(this, binding.include2, 0, () -> {
            playerPresenter.pauseIfPlaying();
            voicePresenter.pause();
        });
        // Only the accompaniment player gets a new title and icon; the voice player keeps its own.
        accompanimentPresenter.updateTitle(getString(R.string.vba_toast_31), R.mipmap.vba_icon_accompaniment_0313_m_376);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_save) {
            // All three players are paused before the split starts.
            playerPresenter.pauseIfPlaying();
            voicePresenter.pause();
            accompanimentPresenter.pause();
            separate();
        } else if (id == R.id.tv_accompaniment) {
            Bundle bundle = new Bundle();
            // Hands the split accompaniment WAV to the next screen as the path extra.
            bundle.putString("path", accompanimentPath);
            skipAct(AccompanimentActivity.class, bundle);
        }
    }

    /** Writes the voice and the accompaniment as WAV files to a work folder and loads them into their players. */
    private void separate() {
        showLoadingDialog();
        Observable.fromCallable(() -> {
                    // Each run gets its own folder, named by the current time, so results from
                    // earlier runs are not overwritten.
                    File dir = new File(getCacheDir(), "extract" + File.separator + VTBTimeUtils.currentDateParserLong());
                    dir.mkdirs();
                    // Output names are the source name without extension, an underscore and the
                    // part's label. For example, song.mp3 gives song_ followed by the voice or
                    // accompaniment label, then .wav.
                    String name = FileUtils.getFileNameNoExtension(filePath) + "_";
                    String voicePath = dir + File.separator + name + VTBVbaStringUtils.getSaveFileName(getString(R.string.vba_toast_30)) + ".wav";
                    String accompanimentPath = dir + File.separator + name + VTBVbaStringUtils.getSaveFileName(getString(R.string.vba_toast_31)) + ".wav";
                    ExitCodeListener listener = new ExitCodeListener();
                    // One ffmpeg run writes both outputs, with each -map selecting the labelled
                    // graph output for the file that follows it.
                    ffmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd("ffmpeg -i %s -filter_complex %s -map [voice] %s -map [accompaniment] %s",
                            filePath, SPLIT, voicePath, accompanimentPath), listener);
                    // Success needs exit code 0 and both files present. Otherwise an empty array
                    // carries the failure to the main thread.
                    boolean done = listener.getResultCode() == 0 && FileUtils.isPathExist(voicePath) && FileUtils.isPathExist(accompanimentPath);
                    return done ? new String[]{voicePath, accompanimentPath} : new String[0];
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paths -> {
                    hideLoadingDialog();
                    // Only a successful run yields two paths. The empty array takes the failure
                    // toast, and the button stays available for another try.
                    if (paths.length == 2) {
                        ToastUtils.showShort(String.format(getString(R.string.vba_alert_title_success), getString(R.string.ed_extract_start)));
                        showResult(binding.include.getRoot(), voicePresenter, paths[0]);
                        showResult(binding.include2.getRoot(), accompanimentPresenter, paths[1]);
                        // The same audio gives the same parts: there is nothing to separate again
                        binding.btnSave.setVisibility(View.GONE);
                        // Stored for the accompaniment button, which becomes visible on the next
                        // line.
                        accompanimentPath = paths[1];
                        binding.tvAccompaniment.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showShort(String.format(getString(R.string.vba_toast_warn_error_04), getString(R.string.ed_extract_start)));
                    }
                });
    }

    private void showResult(View player, AudioPlayerPresenter presenter, String path) {
        // The duration text is read from the newly written file, not from the intent, and
        // formatted with formatTime2 before loading.
        presenter.loadAudio(path, VTBStringBaseUtils.formatTime2(VTBVbaStringUtils.getLocalVideoDuration(path)));
        player.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initView creates both result players together, so checking one covers both.
        if (voicePresenter != null) {
            voicePresenter.unsubscribe();
            accompanimentPresenter.unsubscribe();
        }
    }
}
