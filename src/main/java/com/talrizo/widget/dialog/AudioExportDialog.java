/*
 * Shows a full-width bottom dialog where the user edits a file name, prefilled from the
 * constructor's content, and picks one of five audio formats, with WAV chosen at the start. A
 * format tap updates selectedFormat and the selection state of the five TextViews together, so the
 * highlighted view and the reported format stay in step. Confirm passes the trimmed name and the
 * format to the listener, then dismisses. A blank name only shows a toast and keeps the dialog
 * open. The binding exists only after onCreate, and both initContent and the click handling rely
 * on it.
 */
package com.talrizo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ScreenUtils;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaLayoutAudioExport0313M480Binding;
import com.viterbi.common.utils.ToastUtils;

/**
 * 音频导出格式选择对话框
 */
public class AudioExportDialog extends Dialog implements DialogInterface.OnDismissListener {

    public interface OnConfirmListener {
        void onConfirm(String fileName, String format);
    }

    private final Context context;

    private VbaLayoutAudioExport0313M480Binding binding;
    private String content;

    private OnConfirmListener listener;

    // 当前选中的格式
    private String selectedFormat = "wav";

    public AudioExportDialog(@NonNull Context context, String content, OnConfirmListener listener) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
    }

    private void initContent(){

        // 默认选中 WAV
        binding.tvWav.setSelected(true);
        // Keeps the stored format in line with the preselected WAV view each time onCreate builds
        // the content.
        selectedFormat = "wav";

        binding.etContent.setText(this.content);
    }

    /** 选中某个格式 TextView，取消其他 */
    private void selectFormat(View v) {
        // Clears all five format views before marking v, so exactly one stays selected as long as
        // v is one of them.
        binding.tvWav.setSelected(false);
        binding.tvMp3.setSelected(false);
        binding.tvAac.setSelected(false);
        binding.tvFlac.setSelected(false);
        binding.tvM4a.setSelected(false);
        v.setSelected(true);
    }

    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.tv_wav) {
            selectedFormat = "wav";
            selectFormat(view);
        } else if (vId == R.id.tv_mp3) {
            selectedFormat = "mp3";
            selectFormat(view);
        } else if (vId == R.id.tv_aac) {
            selectedFormat = "aac";
            selectFormat(view);
        } else if (vId == R.id.tv_flac) {
            selectedFormat = "flac";
            selectFormat(view);
        } else if (vId == R.id.tv_m4a) {
            selectedFormat = "m4a";
            selectFormat(view);
        } else if (vId == R.id.btn_confirm) {
            // Trimming makes a name of only spaces count as empty; for the input "  song " the
            // listener gets "song".
            String fileName = binding.etContent.getText().toString().trim();
            if (TextUtils.isEmpty(fileName)) {
                ToastUtils.showShort(context.getString(R.string.vba_toast_08));
                return;
            }
            if (listener != null) {
                listener.onConfirm(fileName, selectedFormat);
            }
            dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0.3f);

        window.getDecorView().setPadding(0, 0, 0, 0);
        //去掉window背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //Dialog去掉虚线框
        window.requestFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen width, zero decor padding and bottom gravity make the dialog span the bottom
        // edge of the screen.
        layoutParams.width = ScreenUtils.getScreenWidth();
        window.setAttributes(layoutParams);

        // Inflation and setContentView come after requestFeature, which Android accepts only
        // before content is added.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.vba_layout_audio_export_0313_m_480, null, false);
        setContentView(binding.getRoot());

        // One listener serves every clickable view in the layout; onClick tells them apart by id.
        binding.setOnClickListener(this::onClick);

        setOnDismissListener(this);
        // Runs last because it needs the binding inflated above.
        initContent();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
