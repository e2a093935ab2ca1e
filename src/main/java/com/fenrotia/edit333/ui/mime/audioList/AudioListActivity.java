package com.fenrotia.edit333.ui.mime.audioList;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityAudioListBinding;
import com.fenrotia.edit333.utils.ExitCodeListener;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.google.android.material.tabs.TabLayoutMediator;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.baseUi.baseAdapter.ViewPager2Adapter;
import com.viterbi.common.entitys.AudioItemBaseEntity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VTBStringBaseUtils;

import java.io.File;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The audio picker every editor starts from. Extras: "type" (the caller's function key; the lists
 * do not depend on it) and "maxtime" (int, ms: the longest audio the caller takes). Its tabs list device audio, saved works,
 * sound effects and device video; a row tap calls setPath, and the confirm button ends the screen
 * with RESULT_OK and an AudioItemBaseEntity (url, duration text) under "audio". A video gives its
 * audio track, taken out with ffmpeg into the save folder. Back cancels.
 */
public class AudioListActivity extends WrapperBaseActivity<VbaActivityAudioListBinding, DownloadPresenter> implements DownMusicView {

    /** Shorter audio than this is not listed (ms). */
    private static final long MIN_TIME = 1000;

    private long maxTime = Long.MAX_VALUE;
    private SoundEffectFragment soundEffectFragment;

    private String path;
    private boolean isAudio;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_audio_list);
    }

    @Override
    public void initView() {
        initToolBar(getString(R.string.vba_picker_title));
        createPresenter(new DownloadPresenterImpl(this));
        int maxtime = getIntent().getIntExtra("maxtime", 0);
        if (maxtime > 0) {
            maxTime = maxtime;
        }

        soundEffectFragment = SoundEffectFragment.newInstance();
        ViewPager2Adapter adapter = new ViewPager2Adapter(this);
        adapter.addFragment(AudioListFragment.newInstance());
        adapter.addFragment(RecorderListFragment.newInstance("type_audio"));
        adapter.addFragment(soundEffectFragment);
        adapter.addFragment(VideoListFragment.newInstance());
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setAdapter(adapter);
        final int[] titles = {R.string.vba_picker_tab_audio, R.string.vba_picker_tab_records,
                R.string.vba_picker_tab_effects, R.string.vba_picker_tab_video};
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> tab.setText(titles[position])).attach();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tv_confirm) {
            confirm();
        }
    }

    public long getMinTime() {
        return MIN_TIME;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setPath(String path, boolean isAudio) {
        setPath(path, isAudio, null);
    }

    /** Records the choice; name is the title to show and return (the file name when null). */
    public void setPath(String path, boolean isAudio, String name) {
        this.path = path;
        this.isAudio = isAudio;
        this.name = name;
        binding.tvSelected.setText(name != null ? name : new File(path).getName());
    }

    public void downMusic(String url, String name, int position) {
        presenter.downMusic(mContext, url, name, position);
    }

    @Override
    public void downMusicSuccess(String path, int position) {
        hideLoadingDialog();
        if (path != null) {
            soundEffectFragment.setDownload(path, position);
        } else {
            ToastUtils.showShort(getString(R.string.vba_picker_download_failed));
        }
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * An empty choice, or one outside the duration window, only shows a toast. A video's audio is
     * taken out first.
     */
    private void confirm() {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShort(getString(R.string.vba_picker_empty));
            return;
        }
        long duration = VTBStringBaseUtils.getLocalVideoDuration(path);
        if (duration < getMinTime() || duration > getMaxTime()) {
            ToastUtils.showShort(getString(R.string.vba_picker_out_of_range));
            return;
        }
        if (isAudio) {
            finishWith(path, name);
        } else {
            extractAudio(path);
        }
    }

    /** ffmpeg writes the video's sound as 16-bit WAV (rate and channels kept) into the save folder. */
    private void extractAudio(String videoPath) {
        showLoadingDialog();
        String out = FileUtils.getSavePath(mContext) + File.separator
                + VTBVbaStringUtils.getSaveFileName(FileUtils.getFileNameNoExtension(videoPath)) + "_" + VTBTimeUtils.currentDateParserLong() + ".wav";
        Observable.fromCallable(() -> {
            ExitCodeListener listener = new ExitCodeListener();
            new FFmpegHandler(null).executeSync(VTBVbaStringUtils.getFFmpegCmd("ffmpeg -y -i %s -vn -acodec pcm_s16le %s", videoPath, out), listener);
            return listener.getResultCode() == 0 && new File(out).length() > 0;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ok -> {
            hideLoadingDialog();
            if (ok) {
                finishWith(out, null);
            } else {
                ToastUtils.showShort(getString(R.string.vba_picker_extract_failed));
            }
        }, e -> {
            hideLoadingDialog();
            ToastUtils.showShort(getString(R.string.vba_picker_extract_failed));
        });
    }

    private void finishWith(String audioPath, String title) {
        File file = new File(audioPath);
        AudioItemBaseEntity entity = new AudioItemBaseEntity();
        entity.setUrl(audioPath);
        entity.setTitle(title != null ? title : file.getName());
        entity.setDuration(VTBStringBaseUtils.formatTime2(VTBStringBaseUtils.getLocalVideoDuration(audioPath)));
        entity.setSize(file.length());
        entity.setLastModified(file.lastModified());
        entity.setType(FileUtils.getFileExtension(audioPath));
        Intent data = new Intent();
        data.putExtra("audio", entity);
        setResult(RESULT_OK, data);
        finish();
    }
}
