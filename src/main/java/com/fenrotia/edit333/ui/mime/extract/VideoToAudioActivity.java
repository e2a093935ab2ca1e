/*
 * Shows the picked file's name and duration, previews it only when it is a video, and on save
 * pauses the preview and opens the export dialog. The name and format chosen there go to saveWork
 * with an ffmpeg command that keeps only the audio stream. The player exists only for videos, so
 * every use checks it for null.
 */
package com.fenrotia.edit333.ui.mime.extract;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityVideoToAudioBinding;
import com.fenrotia.edit333.ui.mime.FileEditorActivity;
import com.fenrotia.edit333.utils.VideoPlayer;
import com.viterbi.common.utils.VTBStringBaseUtils;

import java.io.File;

/**
 * 视频转音频: the sound track of a picked video is saved in the chosen format.
 */
public class VideoToAudioActivity extends FileEditorActivity<VbaActivityVideoToAudioBinding> {

    /**
     * Null for audio input; it is created in initView only when the isVideo extra is true.
     */
    private VideoPlayer videoPlayer;

    /**
     * @param duration the video's length in ms, as the media picker gives it
     * @param isVideo  true for a video, which is previewed
     */
    public static void startActivity(Context context, String path, long duration, boolean isVideo) {
        Intent intent = new Intent(context, VideoToAudioActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("duration", duration);
        intent.putExtra("isVideo", isVideo);
        context.startActivity(intent);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_activity_video_to_audio;
    }

    @Override
    public void initView() {
        binding.tvName.setText(new File(filePath).getName());
        // The duration comes from the intent extra, 0 when absent, and is not read from the file.
        binding.tvDuration.setText(String.format(getString(R.string.ed_video_duration), VTBStringBaseUtils.formatTime2(getIntent().getLongExtra("duration", 0))));
        if (getIntent().getBooleanExtra("isVideo", false)) {
            videoPlayer = new VideoPlayer(mContext);
            binding.playerView.setPlayer(videoPlayer.getPlayer());
            videoPlayer.initMediaSource(mContext, filePath);
        } else {
            binding.playerView.setVisibility(View.GONE);
        }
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
        } else if (id == R.id.tv_save || id == R.id.btn_save) {
            if (videoPlayer != null) {
                // Pausing first keeps the preview from playing behind the export dialog.
                videoPlayer.play(false);
            }
            String title = getString(R.string.ed_title_video_to_audio);
            // In the command template, -vn tells ffmpeg to drop the video stream, so only audio is
            // written; the two %s take the input and output paths, and the work is filed under
            // type_video_to_audio.
            showExportDialog(title, (name, format) -> saveWork(name, format, title, "type_video_to_audio", "ffmpeg -i %s -vn %s", filePath));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.play(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            // Release frees the player's resources here; onPause only paused it.
            videoPlayer.release();
        }
    }
}
