/*
 * Reads the microphone on an io thread into a raw PCM cache file while recording is true. After
 * the stop click clears that flag, it encodes the file with ffmpeg into the save folder and adds
 * the result to the list below. The format and channel grids and the four effect tabs set what the
 * encoder uses. The effect fragments report through the EffectListener callbacks into equalizer,
 * mode, style and sampleRate, which effectArgs turns into an ffmpeg filter chain at the moment of
 * stopping. The volatile recording flag ties the UI thread to the reading thread.
 */
package com.fenrotia.edit333.ui.mime.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.edit333.widget.dialog.effect.EffectFragment;
import com.beldarex.edit333.widget.dialog.effect.EffectListener;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityRecorderBinding;
import com.fenrotia.edit333.ui.adapter.RecorderParameterAdapter;
import com.fenrotia.edit333.ui.mime.audioList.RecorderListFragment;
import com.fenrotia.edit333.utils.ExitCodeListener;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.entitys.SingleSelectedEntity;
import com.viterbi.common.utils.ToastUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 录音: records the microphone as 16-bit PCM in the chosen channels, then saves it with ffmpeg in
 * the chosen format, with the effects the EffectFragment tabs report, as a "type_establish" record,
 * listed below the controls.
 */
public class RecorderActivity extends BaseActivity<VbaActivityRecorderBinding, BasePresenter> implements EffectListener {

    /** The microphone is read at 44.1 kHz, the one rate every device supports; the sample-rate effect resamples the saved file. */
    private static final int RECORD_RATE = 44100;
    /** Centre frequencies (Hz) of EffectFragment's five equalizer bands, those of Android's own 5-band equalizer. */
    private static final int[] EQ_BANDS = {60, 230, 910, 3600, 14000};
    /** Filters of the space modes 1 (none), 2 room, 3 hall, 4 valley: echoes ever later and fainter. */
    private static final String[] MODES = {"", "aecho=0.8:0.85:40:0.3", "aecho=0.8:0.88:120|240:0.35|0.2", "aecho=0.8:0.9:600|1200:0.3|0.15"};
    /** Filters of the voice styles 1 (none), 2 deep, 3 high, 4 child (pitch, same tempo), 5 robot (phases zeroed). */
    private static final String[] STYLES = {"", "rubberband=pitch=0.8", "rubberband=pitch=1.25", "rubberband=pitch=1.6", "afftfilt=real='hypot(re,im)':imag=0"};
    /** The effect tabs: EffectFragment's types with the lists its initDate builds. */
    private static final int[] EFFECT_TYPES = {EffectFragment.STYLE_TWO, EffectFragment.STYLE_THREE, EffectFragment.STYLE_FOUR, 6};
    /**
     * Tab titles, in the same order as EFFECT_TYPES, so a tab's position indexes both arrays and
     * effectFragments.
     */
    private static final int[] EFFECT_TITLES = {R.string.rc_tab_eq, R.string.rc_tab_mode, R.string.rc_tab_style, R.string.rc_tab_rate};

    private RecorderParameterAdapter formatAdapter;
    private RecorderParameterAdapter channelAdapter;
    /**
     * Filled in initView in tab order; onTabSelected shows the one at the selected position.
     */
    private final Fragment[] effectFragments = new Fragment[EFFECT_TYPES.length];
    private RecorderListFragment listFragment;
    /**
     * Band gains as sent by the equalizer tab, one string per band in EQ_BANDS order; while empty,
     * no band filters are added.
     */
    private final List<String> equalizer = new ArrayList<>();
    /**
     * 1-based space mode and voice style; 1 means none, as MODES[0] and STYLES[0] are empty.
     */
    private int mode = 1;
    private int style = 1;
    /**
     * Target rate as text; "0" keeps the 44.1 kHz recording rate.
     */
    private String sampleRate = "0";
    /**
     * Written on the UI thread and read by the reading loop on each pass; false ends the loop.
     */
    private volatile boolean recording;
    /** The ffmpeg filter arguments, taken from the effects when the recording stops. */
    private volatile String effectArgs = "";
    /**
     * Kept so onDestroy can cut off the result callbacks.
     */
    private Disposable recordDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_recorder);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void initView() {
        // Keys are the output extensions, from which ffmpeg picks the container and encoder; MP3
        // is chosen at start.
        formatAdapter = parameterList(binding.ryFormat, "mp3", new SingleSelectedEntity("wav", "WAV"),
                new SingleSelectedEntity("mp3", "MP3"), new SingleSelectedEntity("aac", "AAC"), new SingleSelectedEntity("m4a", "M4A"));
        // Keys are channel counts that startRecording parses; mono at start.
        channelAdapter = parameterList(binding.ryChannels, "1", new SingleSelectedEntity("1", getString(R.string.rc_mono)),
                new SingleSelectedEntity("2", getString(R.string.rc_stereo)));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < EFFECT_TYPES.length; i++) {
            EffectFragment fragment = EffectFragment.newInstance(EFFECT_TYPES[i]);
            fragment.setListener(this);
            effectFragments[i] = fragment;
            transaction.add(R.id.fl_effect, fragment);
            // Only the first fragment stays visible, matching the first tab, which TabLayout
            // selects by itself when it is added.
            if (i > 0) {
                transaction.hide(fragment);
            }
            binding.tabEffect.addTab(binding.tabEffect.newTab().setText(EFFECT_TITLES[i]));
        }
        listFragment = RecorderListFragment.newInstance("type_establish");
        transaction.add(R.id.fl_list, listFragment);
        // Committed now, so the fragments are attached before bindEvent adds the tab listener and
        // before listFragment.refresh can be called.
        transaction.commitNowAllowingStateLoss();
    }

    /** A grid of single choices, with the key chosen first; the choice is fixed while recording. */
    private RecorderParameterAdapter parameterList(RecyclerView view, String key, SingleSelectedEntity... choices) {
        RecorderParameterAdapter adapter = new RecorderParameterAdapter(mContext, Arrays.asList(choices), R.layout.vba_item_recorder_parameter);
        adapter.setKey(key);
        adapter.setOnItemClickLitener((v, position, item) -> {
            // Clicks while recording are ignored, since startRecording has already read the key it
            // uses.
            if (!recording) {
                adapter.setKey(item.getKey());
                adapter.notifyDataSetChanged();
            }
        });
        // Four columns fit the four format choices in one row.
        view.setLayoutManager(new GridLayoutManager(mContext, 4));
        view.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        binding.tabEffect.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < effectFragments.length; i++) {
                    // Exactly one fragment is shown, the one at the tab's position; the others are
                    // hidden but keep their state.
                    if (i == tab.getPosition()) {
                        transaction.show(effectFragments[i]);
                    } else {
                        transaction.hide(effectFragments[i]);
                    }
                }
                transaction.commitAllowingStateLoss();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_record) {
            if (recording) {
                // effectArgs is written before the flag is cleared: the reading thread sees
                // recording false through the volatile read and only then reads effectArgs in
                // save, so it gets the effects current at this click.
                effectArgs = effectArgs();
                recording = false;
                // The dialog stays until the subscriber receives the saved path.
                showLoadingDialog();
            } else {
                startRecording();
            }
        }
    }

    private void startRecording() {
        // Channels and format are read once here; parameterList blocks changes to them while
        // recording.
        int channels = Integer.parseInt(channelAdapter.getKey());
        int channelMask = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        // Twice the minimum, so the reading thread may fall a little behind the microphone.
        int bufferSize = AudioRecord.getMinBufferSize(RECORD_RATE, channelMask, AudioFormat.ENCODING_PCM_16BIT) * 2;
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORD_RATE, channelMask, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // A failed microphone open leaves recording false, so the button keeps its start text.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            ToastUtils.showShort(getString(R.string.rc_toast_mic));
            return;
        }
        String format = formatAdapter.getKey();
        // The raw file is named by the current time in the cache folder and is deleted after
        // encoding, whatever the result.
        File pcm = new File(getCacheDir(), VTBTimeUtils.currentDateParserLong() + ".pcm");
        // Set before the io task starts, so its loop does not end at once.
        recording = true;
        binding.btnRecord.setText(R.string.rc_stop);
        binding.tvTime.setText(VTBVbaStringUtils.durationToString(0));
        audioRecord.startRecording();
        recordDisposable = Observable.fromCallable(() -> {
                    try {
                        try (FileOutputStream out = new FileOutputStream(pcm)) {
                            byte[] buffer = new byte[bufferSize];
                            // 16-bit samples take 2 bytes each: mono gives 88200 bytes per second,
                            // stereo 176400.
                            int bytesPerSecond = RECORD_RATE * 2 * channels;
                            long bytes = 0;
                            while (recording) {
                                int read = audioRecord.read(buffer, 0, buffer.length);
                                if (read > 0) {
                                    out.write(buffer, 0, read);
                                    long before = bytes / bytesPerSecond;
                                    bytes += read;
                                    long seconds = bytes / bytesPerSecond;
                                    // The timer changes only on a whole-second step. In mono,
                                    // bytes going from 88000 to 89000 make before 0 and seconds 1,
                                    // so one update posts 1000 ms; reads within the same second
                                    // post nothing.
                                    if (seconds != before) {
                                        runOnUiThread(() -> binding.tvTime.setText(VTBVbaStringUtils.durationToString(seconds * 1000)));
                                    }
                                }
                            }
                        } finally {
                            // The microphone is stopped and released when the loop ends or a write
                            // fails, before the slower encoding starts.
                            audioRecord.stop();
                            audioRecord.release();
                        }
                        // Encoding runs on the same io thread after the loop, with the effects
                        // fixed at the stop click.
                        return save(pcm, channels, format);
                    } finally {
                        // The PCM file is removed after encoding or after any failure.
                        pcm.delete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    hideLoadingDialog();
                    binding.btnRecord.setText(R.string.rc_start);
                    // An empty path means ffmpeg failed or wrote no file.
                    if (!StringUtils.isEmpty(path)) {
                        // The new file is recorded under type_establish first, so the list's
                        // refresh finds it.
                        VTBVbaStringUtils.insert(mContext, path, "type_establish");
                        listFragment.refresh();
                        ToastUtils.showShort(String.format(getString(R.string.vba_alert_title_success), getString(R.string.vba_text_save)));
                    } else {
                        ToastUtils.showShort(String.format(getString(R.string.vba_toast_warn_error_04), getString(R.string.vba_text_save)));
                    }
                }, Throwable::printStackTrace);
    }

    /** Encodes the raw recording into savePath/Recording<time>.format with the effects; "" on failure. */
    private String save(File pcm, int channels, String format) {
        // The time is formatted as yyMMddHHmmss, so two saves in the same second get the same
        // name, and -y makes the second overwrite the first.
        String outPath = FileUtils.getSavePath(mContext) + File.separator + getString(R.string.rc_file_name)
                + TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss")) + "." + format;
        ExitCodeListener listener = new ExitCodeListener();
        // Raw PCM has no header, so -f s16le, -ar and -ac describe the input; -y lets ffmpeg
        // overwrite without asking. effectArgs starts with a space when it is not empty.
        new FFmpegHandler(null).executeSync("ffmpeg -y -f s16le -ar " + RECORD_RATE + " -ac " + channels + " -i " + pcm.getPath()
                + effectArgs + " " + outPath, listener);
        // Both the exit code and the file are checked; the listener keeps -1 if onEnd never came.
        return listener.getResultCode() == 0 && FileUtils.isPathExist(outPath) ? outPath : "";
    }

    /**
     * The effects as ffmpeg arguments: " -af " and the filters (equalizer bands, space, voice, and
     * last the new sample rate, so the bands work at the recorded rate), or "" for none.
     */
    private String effectArgs() {
        List<String> filters = new ArrayList<>();
        // Band i gets the centre EQ_BANDS[i]: a sent "13" becomes g=3, and "10" leaves the band
        // flat at g=0; w=1 with t=q sets a Q of 1 around each centre.
        for (int i = 0; i < equalizer.size(); i++) {
            // EffectFragment sends each band's gain in dB plus 10.
            filters.add("equalizer=f=" + EQ_BANDS[i] + ":t=q:w=1:g=" + (Float.parseFloat(equalizer.get(i)) - 10));
        }
        // mode and style are 1-based indexes into MODES and STYLES.
        filters.add(MODES[mode - 1]);
        filters.add(STYLES[style - 1]);
        if (!"0".equals(sampleRate)) {
            filters.add("aresample=" + sampleRate);
        }
        // The empty "none" entries are removed so the join leaves no stray commas; with no
        // equalizer, mode 1, style 1 and rate "0" the result is "".
        filters.removeIf(String::isEmpty);
        // Mode 2 and rate 22050 alone give " -af aecho=0.8:0.85:40:0.3,aresample=22050".
        return filters.isEmpty() ? "" : " -af " + String.join(",", filters);
    }

    @Override
    public void onEqualizerChanged(List<String> value) {
        // The fragment refills one list on every preset, so the values are copied.
        equalizer.clear();
        equalizer.addAll(value);
    }

    @Override
    public void onModeChanged(int mode) {
        // These values are read only by effectArgs at the stop click, so changes made during
        // recording still count.
        this.mode = mode;
    }

    @Override
    public void onStyleChanged(int style) {
        this.style = style;
    }

    @Override
    public void onSampleRateChanged(String sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen while recording discards the recording.
        recording = false;
        // Disposing keeps the subscriber from touching the views of the destroyed screen.
        if (recordDisposable != null) {
            recordDisposable.dispose();
        }
        super.onDestroy();
    }
}
