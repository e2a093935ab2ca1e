/*
 * Makes a silent audio file whose length is picked on three wheels. initView fills the minute,
 * second and millisecond pickers. A save click asks for storage permission, then opens an export
 * dialog for the name and format. confirmMerge turns the picked time into milliseconds and writes
 * the file on the io scheduler. On success the file is recorded under type_blank and the screen
 * closes; on failure a toast is shown and the screen stays open.
 */
package com.fenrotia.edit333.ui.mime.banzou;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityBlank0313M502Binding;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.SilenceAudioUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.talrizo.widget.dialog.AudioExportDialog;
import com.fenrotia.edit333.widget.view.PickerView;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.utils.XXPermissionManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加空白音频
 */
public class BlankActivity extends WrapperBaseActivity<VbaActivityBlank0313M502Binding, BasePresenter> {

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        List<String> minute = new ArrayList<>();
        List<String> second = new ArrayList<>();
        List<String> millis = new ArrayList<>();
        // Two-digit padding gives 00 to 59 for minutes and seconds, and the text parses straight
        // back to an int in confirmMerge.
        DecimalFormat df = new DecimalFormat("00");
        for (int i = 0; i<60; i++){
            minute.add(df.format(i));
        }
        for (int i = 0; i<60; i++){
            second.add(df.format(i));
        }
        DecimalFormat df2 = new DecimalFormat("000");
        // Milliseconds run from 000 to 999 with three-digit padding.
        for (int i = 0; i<1000; i++){
            millis.add(df2.format(i));
        }
        // The minute picker starts at index 1 ("01") and the other two at index 0, so the default
        // length is one minute.
        binding.minutePv.setItems(minute, 1);
        binding.minutePv.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
            }
        });
        binding.secondPv.setItems(second, 0);
        binding.secondPv.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
            }
        });
        binding.secondMill.setItems(millis, 0);
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_save || view.getId() == R.id.btn_save) {
            // Storage permission is requested before the name dialog; if the request fails,
            // nothing further happens.
            XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true,
                    "", String.format(getString(R.string.vba_hint_160), getString(R.string.vba_hint_161)), true, VTBVbaStringUtils.getPersmissionsPrompt(mContext),
                    new XXPermissionManager.PermissionListener() {
                        @Override
                        public void requestResult(boolean isSucceed) {
                            if (isSucceed) {
                                String vba_title_10 = VTBVbaStringUtils.getSaveFileName(getString(R.string.vba_title_10));
                                // The suggested name is the title plus a twelve-digit yyMMddHHmmss
                                // stamp with no separator; the user can change it in the dialog.
                                String time = TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));
                                String newFileName = vba_title_10 + time;
                                new AudioExportDialog(mContext, newFileName, new AudioExportDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(String fileName, String format) {
                                        // The name and format chosen in the dialog go straight
                                        // into confirmMerge.
                                        confirmMerge(fileName, format);
                                    }
                                }).show();
                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_blank_0313_m_502);
    }


    /**
     * 生成所选时长的空白音频
     */
    private void confirmMerge(String name, String format){
        int minute = Integer.valueOf(binding.minutePv.getSelectedItem());
        int second = Integer.valueOf(binding.secondPv.getSelectedItem());
        int millis = Integer.valueOf(binding.secondMill.getSelectedItem());
        // For example, 01:30.250 gives ((1*60)+30)*1000+250 = 90250 ms; the largest choice,
        // 59:59.999, is 3599999 ms and fits easily in an int.
        int duration = ((minute * 60) + second)*1000 + millis;// 获取时长
        // A zero length is rejected before the loading dialog opens or any file is written.
        if (duration == 0){
            ToastUtils.showShort(getString(R.string.vba_toast_05));
            return;
        }
        showLoadingDialog();

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                try {
                    // The chosen format is used only as the file extension.
                    String savePath = FileUtils.getSavePath(mContext) + File.separator + name + "." + format;
                    SilenceAudioUtils.makeSilenceWav(savePath, duration);
                    emitter.onNext(savePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An empty string marks failure for the consumer below.
                    emitter.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String resultMsg) throws Exception {
                // The loading dialog is hidden first, on both the success and failure paths.
                hideLoadingDialog();
                if (!StringUtils.isEmpty(resultMsg)){
                    ToastUtils.showShort(String.format(getString(R.string.vba_alert_title_success), getString(R.string.vba_toast_06)));
                    VtbLogUtil.e("------------------",resultMsg);
                    // The new file is recorded before the screen closes; on failure nothing is
                    // recorded and the user can pick again.
                    VTBVbaStringUtils.insert(mContext, resultMsg, "type_blank");
                    finish();
                }else {
                    ToastUtils.showShort(String.format(getString(R.string.vba_toast_warn_error_04), getString(R.string.vba_toast_07)));
                }
            }
        });
    }
}
