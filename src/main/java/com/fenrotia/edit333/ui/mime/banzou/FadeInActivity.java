/*
 * Applies an audio fade-in and fade-out to the file named by the "path" intent extra, using
 * FFmpeg. initView reads the extras and derives max, the upper bound for both fade lengths. It
 * also loads the file into a player. The plus and minus buttons move intTime and outTime within
 * 0..max. Save opens an export dialog whose callback runs startFfmpeg; that method builds an afade
 * filter chain on the io scheduler and reports back on the main thread with a toast, recording the
 * output via insert. onDestroy releases the player and disposes any pending export.
 */
package com.fenrotia.edit333.ui.mime.banzou;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.audioplayer.SimpleAudioPlayerPresenter;
import com.fenrotia.edit333.databinding.VbaActivityFadeIn0313M506Binding;
import com.fenrotia.edit333.common.TypeListProvider;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.talrizo.widget.dialog.FilenameInputDialog;
import com.talrizo.widget.dialog.AudioExportDialog;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.viterbi.common.entitys.SingleSelectedEntity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.widget.pop.SingleSelectedPop;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 淡入淡出
 */
public class FadeInActivity extends BaseActivity<VbaActivityFadeIn0313M506Binding, BasePresenter> {

    /**
     * The builder and the dialog it builds are created once in initView. Each click on tv_name
     * refills the builder's names and click listener before the same dialog is shown again.
     */
    private FilenameInputDialog.FilenameDialogBuilder nameBuilder;
    private FilenameInputDialog nameDialog;

    private SingleSelectedPop popwindow;

    private String audioPath;

    /**
     * Upper bound, in whole seconds, for each fade length, shared by the add buttons. It is set
     * once in initView and never above 60.
     */
    private int max;
    //首尾
    private int intTime = 1,outTime=1;

    private SimpleAudioPlayerPresenter playerPresenter;

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        nameBuilder = new FilenameInputDialog.FilenameDialogBuilder(mContext);
        nameDialog = nameBuilder.build();

        popwindow = new SingleSelectedPop(mContext);
        // Assigning here is kept, because the field initializer at its declaration (null) runs
        // during construction, before this method.
        ffmpegHandler =new FFmpegHandler(null);

        audioPath=getIntent().getStringExtra("path");
        String duration=getIntent().getStringExtra("duration");

        binding.tvName02.setText(new File(audioPath).getName());
        // Dividing by 1000 turns the duration into whole seconds, truncating any fraction. A
        // 75,400 ms file gives 75, which the next line caps to 60; a 45,800 ms file gives 45.
        max=   VTBVbaStringUtils.getLocalVideoDuration(audioPath)/1000;
        if(max>60){max=60;}

        playerPresenter=  new SimpleAudioPlayerPresenter(this,binding.layoutPlayer);
        playerPresenter.loadAudio(audioPath,duration);
       playerPresenter.hideAudioInfo();


    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }else if (id == R.id.tv_name) {
            // The dialog starts from the current save name and type labels. On confirm, the chosen
            // name replaces tvSaveName's text and a success toast is shown.
            nameBuilder.setNames(binding.tvSaveName.getText().toString(), binding.tvSeType.getText().toString()).setOnItemClick(new BaseAdapterOnClick() {
                @Override
                public void baseOnClick(View view, int i, Object o) {
                    binding.tvSaveName.setText(o.toString());
                    ToastUtils.showShort(String.format(getString(R.string.vba_alert_title_success), getString(R.string.vba_hint_12)));
                }
            });
            nameDialog.show();
        }else
        if (id == R.id.con_se_type) {
            // The key of the chosen type becomes tvSeType's text, which the name dialog later
            // receives through setNames.
            popwindow.showPop(view, TypeListProvider.getTypeList(mContext), null, new BaseAdapterOnClick() {
                @Override
                public void baseOnClick(View view, int i, Object o) {
                    SingleSelectedEntity selectedEntity = (SingleSelectedEntity) o;
                    binding.tvSeType.setText(selectedEntity.getKey());

                }
            });

        }else if (id == R.id.tv_save ||id == R.id.btn_save){
            //保存

            if(intTime==0&&outTime==0){
                // With both lengths at zero neither afade filter would be added, so the command
                // would have no filter; saving is refused instead.
                ToastUtils.showShort(getString(R.string.vba_toast_09));
                return;
            }

            // The default name suggested in the export dialog joins a save-file name built from a
            // title string with a yyMMddHHmmss timestamp.
            String defaultName = VTBVbaStringUtils.getSaveFileName(getString(R.string.vba_title_11)) +TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));
            new AudioExportDialog(mContext, defaultName, (name, format) -> {
                // The name and format chosen in the export dialog decide the output file; the
                // source is always the path read in initView.
                startFfmpeg(name,format,audioPath);
            }).show();

        }else if(id == R.id.iv_start_reduce){
            //首部减
            if(intTime>0){
                // The lower bound is 0, which means no fade-in. The label below is refreshed even
                // when the value did not change.
                intTime=intTime-1;
            }
            binding.tvSize.setText(intTime+getString(R.string.vba_hint_123));
        }else if(id == R.id.iv_start_add){
            //首部加
            if(intTime< max){
                // Capped at max. With max 3 and intTime 3, pressing add leaves it at 3.
                intTime=intTime+1;
            }
            binding.tvSize.setText(intTime+getString(R.string.vba_hint_123));
        }else if(id == R.id.iv_end_reduce){
            //尾部减
            if(outTime>0){
                // Same floor of 0 as the fade-in, so a zero fade-out adds no filter.
                outTime=outTime-1;
            }
            binding.tvOut.setText(outTime+getString(R.string.vba_hint_123));
        }else if(id == R.id.iv_end_add){
            //尾部加
            if(outTime< max){
                // The fade-out shares the same cap as the fade-in. Each one is checked against max
                // separately, so with max 5 both can be 5 at once.
                outTime=outTime+1;
            }
            binding.tvOut.setText(outTime+getString(R.string.vba_hint_123));
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data-binding layout is set after super.onCreate, and the status bar is then given
        // light text.
        setDataBindingLayout(R.layout.vba_activity_fade_in_0313_m_506);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    private FFmpegHandler ffmpegHandler=null;
    private Disposable fadeDisposable;
    //执行FFmpeg命令
    private void startFfmpeg(String name, String format, String sourcePath) {
        showLoadingDialog();
        // The work runs on the io scheduler. The result is delivered on the main thread, where the
        // loading dialog is hidden; closing the screen drops it.
        fadeDisposable = Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        try {
                            // An empty name falls back to a timestamp; otherwise the name goes
                            // through getSaveFileName. The format becomes the extension.
                            String outPath = FileUtils.getSavePath(mContext) +
                                    File.separator +
                                    ( StringUtils.isEmpty(name) ? VTBTimeUtils.currentDateParserLong() : VTBVbaStringUtils.getSaveFileName(name)) +
                                    "." +
                                    format;
                            // If that file already exists, a timestamp is appended to the name so
                            // the earlier output is not overwritten.
                            if (FileUtils.isPathExist(outPath)) {
                                outPath = FileUtils.getSavePath(mContext) +
                                        File.separator +
                                        ( StringUtils.isEmpty(name) ? VTBTimeUtils.currentDateParserLong() : VTBVbaStringUtils.getSaveFileName(name)) +
                                        VTBTimeUtils.currentDateParserLong() +
                                        "." +
                                        format;
                            }
                            // The duration is in seconds with its fraction, re-read from the source
                            // file.
                            float time=VTBVbaStringUtils.getLocalVideoDuration(sourcePath)/1000f;
                            // The fade lengths are read from the fields at the moment this runs on
                            // the io thread, not when save was pressed.
                            float fadeIn=intTime;
                            float fadeOut=outTime;
                            String fadeFilters = "";
                            // A zero length adds no filter. The save button rejects the case where
                            // both are zero, so fadeFilters is never empty here.
                            if(fadeIn != 0) { fadeFilters = "afade=t=in:st=0:d=" +  fadeIn; }
                            // The fade-out starts at the duration minus its length, so it ends at
                            // the end. For a 30 s file with outTime 3, this gives
                            // "afade=t=out:st=27.0:d=3.0". The two filters are joined with a comma
                            // only when a fade-in is present.
                            if(fadeOut != 0) { fadeFilters += (StringUtils.isEmpty(fadeFilters) ? "" : ",") + "afade=t=out:st=" + (time - fadeOut) + ":d=" + fadeOut; }
                            // The two %s slots are for the source and output paths, which
                            // getFFmpegCmd receives below.
                            String cmd="ffmpeg -i %s -filter_complex " + fadeFilters + " %s";



                            ffmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd(cmd, sourcePath,  outPath), new OnHandleListener() {
                                @Override
                                public void onBegin() {

                                }

                                @Override
                                public void onProgress(int progress,int max) {
                                    // Progress is only logged; the loading dialog shows no
                                    // percentage.
                                    VtbLogUtil.e("--------------------", progress+"onProgress"+max );
                                }

                                @Override
                                public void onMsg(@NonNull String message) {

                                }

                                @Override
                                public void onEnd(int resultCode, @NonNull String resultMsg) {
                                    // Any nonzero result code counts as failure. The exception
                                    // carries FFmpeg's message to the surrounding catch.
                                    if (resultCode != 0) {
                                        throw new IllegalStateException(resultMsg);
                                    }
                                }
                            });
                            // The path is emitted once executeSync returns; a failed run is thrown
                            // from onEnd into the catch below.
                            emitter.onNext(outPath);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            // An empty string is the failure signal the subscriber checks for, so
                            // errors never reach an onError handler.
                            emitter.onNext("");
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The loading dialog is hidden on both success and failure before the
                        // toast.
                        hideLoadingDialog();
                        if(!StringUtils.isEmpty(s)){
                            ToastUtils.showShort(String.format(getString(R.string.vba_alert_title_success),getString(R.string.vba_toast_10)));
                            VtbLogUtil.e("------------------", s);
                            // A successful output path is recorded under the "type_fadein" tag.
                            VTBVbaStringUtils.insert(mContext,s, "type_fadein");
                        }else {
                            ToastUtils.showShort(getString(R.string.vba_toast_warn_error_save_02));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each release is guarded by a null check, so onDestroy does not fail if the player or the
        // export job was never created.
        if (playerPresenter != null) {
            playerPresenter.unsubscribe();
        }
        if (fadeDisposable != null) {
            // Disposing stops the main-thread consumer from running, and from touching dialogs or
            // toasts, after the screen is gone.
            fadeDisposable.dispose();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the back key, consuming it without calling super, so the hardware
        // back key does not close the screen and iv_back is the way out. Other keys return false.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
