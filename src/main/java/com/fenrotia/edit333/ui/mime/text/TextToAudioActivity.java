/*
 * Turns typed text into speech through the presenter, then plays the returned audio file or saves
 * it under a chosen name and format. On start, initView asks the presenter for a key entry,
 * queryBaiduKeySuccess turns the matching entry into a token request, and getTokenSuccess stores
 * the token that later getAudio calls pass on. Play and save clicks first ask for storage
 * permission, then either reuse the last downloaded file or call getAudio, and
 * downloadAudioSuccess records the new file and plays or saves it by its save flag. Saving with
 * the wav label copies the file as it is, while other labels convert it with FFmpeg on an IO
 * thread before insert records it.
 */
package com.fenrotia.edit333.ui.mime.text;

import android.Manifest;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityTextAudio0313M514Binding;
import com.fenrotia.edit333.entitys.AnchorEntity;
import com.fenrotia.edit333.entitys.BaiDuKeyEntity;
import com.fenrotia.edit333.ui.adapter.AnchorAdapter;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.fenrotia.edit333.common.TypeListProvider;
import com.talrizo.widget.dialog.FilenameInputDialog;
import com.fenrotia.edit333.widget.pop.AnchorPopup;
import com.viterbi.basecore.PermissionChecker;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.viterbi.common.entitys.SingleSelectedEntity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbFileUtil;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.utils.XXPermissionManager;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.viterbi.common.widget.pop.PopupWindowBase;
import com.viterbi.common.widget.pop.SingleSelectedPop;
import com.viterbi.common.widget.view.ItemDecorationPading;
import com.xw.repo.BubbleSeekBar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TextToAudioActivity extends BaseActivity<VbaActivityTextAudio0313M514Binding, TextToAudioPresenter> implements TextToAudioView {
    private FilenameInputDialog.FilenameDialogBuilder nameBuilder;
    private FilenameInputDialog nameDialog;
    private AnchorPopup pop;
    /**
     * Created in initView, before any save can reach startTransformation.
     */
    private FFmpegHandler ffmpegHandler = null;

    private SingleSelectedPop popwindow;

    /**
     * Null until getTokenSuccess runs; getAudio passes it on as it is.
     */
    private String token;

    /**
     * Path of the last downloaded audio, set in downloadAudioSuccess together with playAnchor and
     * playSpeed and cleared with them when the text changes, so a non-empty playPath means the
     * other two are non-null and the cache checks can call equals on them.
     */
    private String playPath;
    // The player of the last playPath call; released by the next call and when the screen closes.
    private MediaPlayer mediaPlayer;
    /**
     * Anchor key and seek-bar progress, as a string, at the time the cached file was recorded;
     * play or save reuses the file only if both still match.
     */
    private String playAnchor;
    private String playSpeed;
    /**
     * Voice key sent with each request; its start value "0" matches the key of the first two
     * entries built in initAudioTypeRv.
     */
    private String anchorKey = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_text_audio_0313_m_514);
    }

    /**
     * Requests speech for the trimmed text, with the seek-bar progress as speed and the current
     * anchorKey; the save flag has the same meaning as the one downloadAudioSuccess acts on.
     */
    private void getAudio(boolean save) {
        presenter.requestAudio(mContext, token, binding.etContext.getText().toString().trim(), binding.seekSpeed.getProgress(), anchorKey, save);
    }

    /**
     * Builds the horizontal voice list; a tap updates the label, anchorKey and the adapter's
     * selected key and position, then redraws all rows with notifyDataSetChanged.
     */
    private void initAudioTypeRv() {
        RecyclerView rv_audio_type = binding.rvAudioType;
        List<AnchorEntity> anchorEntities = new ArrayList<>();
        // The first two entries share key "0", so a key alone cannot tell them apart; the tap
        // handler also hands the adapter the tapped position.
        anchorEntities.add(new AnchorEntity("0", getString(R.string.vba_hint_20), R.mipmap.vba_icon_no_0313_m_408));
        anchorEntities.add(new AnchorEntity("0", getString(R.string.vba_menu_37), R.mipmap.vba_icon_effect_girl_0313_m_396));
        anchorEntities.add(new AnchorEntity("1", getString(R.string.vba_menu_38), R.mipmap.vba_icon_effect_man_0313_m_398));
        anchorEntities.add(new AnchorEntity("3", getString(R.string.vba_menu_39), R.mipmap.vba_icon_effect_uncle_0313_m_400));
        anchorEntities.add(new AnchorEntity("4", getString(R.string.vba_menu_40), R.mipmap.vba_icon_effect_loli_0313_m_397));
        rv_audio_type.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv_audio_type.addItemDecoration(new ItemDecorationPading(15));
        AnchorAdapter adapter = new AnchorAdapter(mContext, anchorEntities, R.layout.vba_item_anchor_0313_m_467);
        // Marks the starting selection by anchorKey, which is "0" at this point.
        adapter.setKey(anchorKey);
        rv_audio_type.setAdapter(adapter);
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View itemView, int position, Object item) {
                AnchorEntity data = (AnchorEntity) item;
                binding.tvAudio.setText(data.getValue());
                anchorKey = data.getKey();
                adapter.setKey(anchorKey);
                adapter.setPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the success toast and passes the saved path with the "type_text_to_audio" tag to
     * VTBVbaStringUtils.insert; the direct wav copy and a successful conversion both end here.
     */
    private void insert(String filePath) {
        ToastUtils.showShort(getString(R.string.vba_toast_warn_success_save));
        VTBVbaStringUtils.insert(mContext, filePath, "type_text_to_audio");
    }

    /**
     * Builds a new player on every call, after releasing the one before, and playback begins only
     * once asynchronous preparation completes. If setting the source throws, the trace is printed
     * and nothing plays.
     */
    private void playPath(String path) {
        // Releasing first means this screen holds at most one player at a time.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        mp.setAudioAttributes(attributes);
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mp.reset();
            mp.setDataSource(mContext, Uri.parse(path));
            mp.prepareAsync();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the target from the save folder, the name field (or a timestamp when it is empty) and
     * the format label as extension. For example, a name that getSaveFileName leaves as memo, with
     * format mp3, gives <save folder>/memo.mp3, and if that exists the timestamp is added to give
     * memo<timestamp>.mp3.
     */
    private void save(String path) {
        String filePath = FileUtils.getSavePath(mContext) + File.separator +
                (StringUtils.isEmpty(binding.tvSaveName.getText().toString()) ? VTBTimeUtils.currentDateParserLong() : VTBVbaStringUtils.getSaveFileName(binding.tvSaveName.getText().toString()))
                + "." + binding.tvSeType.getText().toString();
        // Append a timestamp when a file with that name already exists
        if (FileUtils.isPathExist(filePath)) {
            filePath = FileUtils.getSavePath(mContext) + File.separator +
                    (StringUtils.isEmpty(binding.tvSaveName.getText().toString()) ? VTBTimeUtils.currentDateParserLong() : VTBVbaStringUtils.getSaveFileName(binding.tvSaveName.getText().toString()))
                    + VTBTimeUtils.currentDateParserLong() + "." + binding.tvSeType.getText().toString();
        }
        // With the wav label the downloaded file is copied to the target without FFmpeg; any other
        // label goes through startTransformation.
        if (binding.tvSeType.getText().toString().equals("wav")) {
            VtbFileUtil.copyFile(path, filePath);
            insert(filePath);
        } else {
            startTransformation(path, filePath, binding.tvSeType.getText().toString());
        }
    }

    /**
     * Converts path into filePath with an FFmpeg command picked by format, running on an IO thread
     * while a loading dialog shows. The result arrives on the main thread: a non-empty string is
     * the written file and goes to insert, and an empty one shows the save-failed toast.
     */
    private void startTransformation(String path, String filePath, final String format) {
        // Refuses when the source already ends with the target format, e.g. a path ending in mp3
        // with format mp3; this shows a toast and never opens the loading dialog.
        if (path.endsWith(format)) {
            ToastUtils.showShort(getString(R.string.vba_toast_warn_error_08));
            return;
        }
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    String command = "";
                    if (format.equals("wav")) {
                        command = "ffmpeg -i %s -f wav %s";
                    } else if (format.equals("mp3")) {
                        command = "ffmpeg -i %s -f mp3 -acodec libmp3lame %s";
                    } else if (format.equals("aac")) {
                        command = "ffmpeg -i %s -acodec aac -strict experimental -y %s";
                    } else if (format.equals("m4a")) {
                        command = "ffmpeg -i %s %s";
                    } else if (format.equals("flac")) {
                        command = "ffmpeg -i %s -acodec flac -compression_level 12 %s";
                    }
                    // Only wav, mp3, aac, m4a and flac map to a command; any other format, such as
                    // ogg, leaves command empty and emits the empty failure marker.
                    if (StringUtils.isEmpty(command)) {
                        emitter.onNext("");
                        return;
                    }
                    // The template's two %s slots are input then output, and the paths are passed
                    // in that order.
                    String cmd = VTBVbaStringUtils.getFFmpegCmd(command, path, filePath);
                    // executeSync blocks this io thread, so filePath is emitted only after the
                    // call returns; a failed run is thrown from onEnd into the catch below.
                    ffmpegHandler.executeSync(cmd, new OnHandleListener() {
                        @Override
                        public void onMsg(@NonNull String message) {
                        }

                        @Override
                        public void onProgress(int progress, int duration) {
                            VtbLogUtil.e("--------------------", progress + "onProgress" + duration);
                        }

                        @Override
                        public void onBegin() {
                        }

                        @Override
                        public void onEnd(int resultCode, @NonNull String message) {
                            if (resultCode != 0) {
                                throw new IllegalStateException(message);
                            }
                        }
                    });
                    emitter.onNext(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including the one thrown from onEnd, becomes an empty
                    // emission, so the main thread still hides the dialog and reports failure.
                    emitter.onNext("");
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Hidden before the result is checked, so the dialog closes on success and
                        // failure alike.
                        hideLoadingDialog();
                        if (!StringUtils.isEmpty(s)) {
                            VtbLogUtil.e("------------------", s);
                            insert(s);
                        } else {
                            ToastUtils.showShort(getString(R.string.vba_toast_warn_error_save_02));
                        }

                    }
                });
    }

    /**
     * Wires the click handler to onClickCallback, adds the text watcher that keeps the audio cache
     * in step with the text, and sets up the speed seek bar.
     */
    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);

        binding.etContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text changed, so the cached audio no longer matches it
                if (!StringUtils.isEmpty(playPath)) {
                    playPath = "";
                    playAnchor = "";
                    playSpeed = "";
                }
                // Shows the raw length, spaces included, against 60, e.g. "12/60".
                binding.tvSize.setText(s.length() + "/60");
            }
        });

        // Speed runs from 1 to 15 and starts at 5; its integer progress is the speed getAudio
        // sends and the value the cache checks compare as a string.
        binding.seekSpeed.getConfigBuilder()
                .min(1.0f)
                .max(15.0f)
                .progress(5.0f)
                .sectionCount(10)
                .secondTrackColor(ContextCompat.getColor(mContext, R.color.colorGreen40d))
                .trackColor(ContextCompat.getColor(mContext, R.color.colorGreyE1E))
                .build();
        binding.seekSpeed.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The label follows the bar, e.g. progress 5 shows x5.
                binding.tvSpeed.setText("x" + progress);
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

    /**
     * The FFmpeg handler and presenter are created before the key query starts the token chain,
     * and PermissionChecker is attached here before the save path uses checkBeforeAction.
     */
    @Override
    public void initView() {
        pop = new AnchorPopup(mContext);
        nameBuilder = new FilenameInputDialog.FilenameDialogBuilder(mContext);
        nameDialog = nameBuilder.build();

        popwindow = new SingleSelectedPop(mContext);

        initAudioTypeRv();

        ffmpegHandler = new FFmpegHandler(null);

        createPresenter(new AudioToTextPresenter(this));
        // Starts the chain through queryBaiduKeySuccess to getTokenSuccess, which fills token;
        // queryBaiduKeySuccess matches the same type string.
        presenter.queryBaiduKey("vtb_baidu_type_audio_identify_short");

        PermissionChecker.getInstance().attach(this);
    }

    /**
     * Dispatches clicks by view id; any other id does nothing.
     */
    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_name) {
            // Seeds the dialog with the current name and format; the chosen name lands in
            // tvSaveName, which save reads.
            nameBuilder.setNames(binding.tvSaveName.getText().toString(), binding.tvSeType.getText().toString()).
                    setOnItemClick(new BaseAdapterOnClick() {
                        @Override
                        public void baseOnClick(View view, int position, Object o) {
                            binding.tvSaveName.setText(o.toString());
                            ToastUtils.showShort(String.format(getString(R.string.vba_alert_title_success), getString(R.string.vba_hint_12)));
                        }
                    });
            nameDialog.show();
        } else if (id == R.id.con_se_type) {
            popwindow.showPop(v, TypeListProvider.getAudioFormats(mContext), null, new BaseAdapterOnClick() {
                @Override
                public void baseOnClick(View view, int position, Object o) {
                    SingleSelectedEntity model = (SingleSelectedEntity) o;
                    // The selected key becomes the format label that save uses both as extension
                    // and as the conversion target.
                    binding.tvSeType.setText(model.getKey());
                }
            });
        } else if (id == R.id.tv_save || id == R.id.btn_save) {
            // Empty or whitespace-only text stops here, before any permission prompt.
            if (StringUtils.isEmpty(binding.etContext.getText().toString().trim())) {
                ToastUtils.showShort(getString(R.string.vba_toast_36));
                return;
            }
            XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(TextToAudioActivity.this, true,
                    true, "", String.format(getString(R.string.vba_hint_160), getString(R.string.vba_hint_161)), true,
                    VTBVbaStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
                        @Override
                        public void requestResult(boolean isAllGranted) {
                            if (isAllGranted) {
                                DialogUtil.showConfirmRreceiptDialog(mContext, "", getString(R.string.vba_toast_warn_01), new ConfirmDialog.OnDialogClickListener() {
                                    @Override
                                    public void confirm() {
                                        // Reuse the downloaded audio if text, anchor and speed are unchanged
                                        if (!StringUtils.isEmpty(playPath)
                                                && playAnchor.equals(anchorKey)
                                                && playSpeed.equals(String.valueOf(binding.seekSpeed.getProgress()))) {
                                            // Reuse goes through PermissionChecker before saving,
                                            // while a fresh fetch saves later from
                                            // downloadAudioSuccess.
                                            PermissionChecker.getInstance().checkBeforeAction(TextToAudioActivity.this, new PermissionChecker.OnCheckedListener() {
                                                @Override
                                                public void onChecked() {
                                                    save(playPath);
                                                }
                                            });
                                        } else {
                                            getAudio(true);
                                        }
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (id == R.id.tv_play) {
            if (StringUtils.isEmpty(binding.etContext.getText().toString().trim())) {
                ToastUtils.showShort(getString(R.string.vba_toast_36));
                return;
            }
            XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(TextToAudioActivity.this, true,
                    true, "", String.format(getString(R.string.vba_hint_160), getString(R.string.vba_hint_161)), true,
                    VTBVbaStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
                        @Override
                        public void requestResult(boolean isAllGranted) {
                            if (isAllGranted) {
                                // Same cache check as saving: if the text, anchor and speed are
                                // unchanged the stored file plays, otherwise the audio is fetched
                                // again with save false.
                                if (!StringUtils.isEmpty(playPath)
                                        && playAnchor.equals(anchorKey)
                                        && playSpeed.equals(String.valueOf(binding.seekSpeed.getProgress()))) {
                                    playPath(playPath);
                                } else {
                                    getAudio(false);
                                }
                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (id == R.id.iv_clear) {
            DialogUtil.showConfirmRreceiptDialog(mContext, "", getString(R.string.vba_hint_35), new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    // Setting empty text fires afterTextChanged, which clears the cache and resets
                    // the count to 0/60.
                    binding.etContext.setText("");
                }

                @Override
                public void cancel() {

                }
            });
        } else if (id == R.id.con_audio) {
            // The popup choice updates only the label and anchorKey; if the key differs from
            // playAnchor, the next play or save fetches again.
            pop.showAnchorPop(v, anchorKey, new PopupWindowBase.OnClickListener() {
                @Override
                public void onClick(Object data) {
                    AnchorEntity entity = (AnchorEntity) data;
                    binding.tvAudio.setText(entity.getValue());
                    anchorKey = entity.getKey();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last player built by playPath; if nothing was played, there is none.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void getTextSuccess(List<String> result) {

    }

    @Override
    public void getTokenSuccess(String result) {
        // Every later getAudio call sends this token.
        this.token = result;
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void queryBaiduKeySuccess(List<BaiDuKeyEntity> contents) {
        // Asks for a token for each entry whose type matches; with several matches the token from
        // the last getTokenSuccess call stays, and with none, token stays null.
        for (int i = 0; i < contents.size(); i++) {
            if ("vtb_baidu_type_audio_identify_short".equals(contents.get(i).getType())) {
                presenter.fetchBaiduToken(
                        contents.get(i).getKey(), contents.get(i).getSecret());
            }
        }
    }

    @Override
    public void downloadAudioSuccess(String filePath, boolean save) {
        // An empty path shows the failure toast and leaves any earlier cache as it was.
        if (!StringUtils.isEmpty(filePath)) {
            playPath = filePath;
            // Anchor and speed are read from the controls when this callback runs, not from the
            // request.
            playAnchor = anchorKey;
            playSpeed = String.valueOf(binding.seekSpeed.getProgress());
            if (save) {
                save(filePath);
            } else {
                playPath(filePath);
            }

        } else {
            ToastUtils.showShort(String.format(getString(R.string.vba_toast_warn_error_04), getString(R.string.vba_title_48)));
        }
    }
}
