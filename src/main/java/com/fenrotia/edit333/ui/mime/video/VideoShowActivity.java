/*
 * Builds a player for the url extra, binds it to the player view and starts playback in initView;
 * the back button finishes the screen. Playback pauses on each onPause, and the player created in
 * initView is released in onDestroy.
 */
package com.fenrotia.edit333.ui.mime.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityVideoShowBinding;
import com.fenrotia.edit333.utils.VideoPlayer;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;

import java.io.File;

/**
 * 视频预览: plays one video. The title is the given one, or the file name when none is given.
 */
public class VideoShowActivity extends BaseActivity<VbaActivityVideoShowBinding, BasePresenter> {

    private VideoPlayer videoPlayer;

    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, VideoShowActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_video_show);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void initView() {
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // new File(url).getName() takes the text after the last separator, so a path or a url both
        // give a name.
        binding.tvTitle.setText(TextUtils.isEmpty(title) ? new File(url).getName() : title);
        videoPlayer = new VideoPlayer(mContext);
        binding.playerView.setPlayer(videoPlayer.getPlayer());
        videoPlayer.initMediaSource(mContext, url);
        // Playback starts without a tap.
        videoPlayer.play(true);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops the sound once the screen leaves the foreground.
        videoPlayer.play(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }
}
