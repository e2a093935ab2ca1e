/*
 * Shows a centered full-width dialog with a wave progress view and reports an outcome code to a
 * listener when it closes. While work runs, callers push progress and tips; setResult then stores
 * the code and switches the title, tips and button to a success or failure look. Back presses and
 * outside touches cannot close it, so it ends through the button or a dismiss call. onDismiss then
 * passes the stored code, which stays 0 unless setResult changed it. Every setter uses the binding
 * made in onCreate, so the dialog must be shown before any of them is called.
 */
package com.talrizo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ScreenUtils;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaDialogWaveLoading0313M448Binding;

import java.text.MessageFormat;

public class WaveLoadingDialog extends Dialog implements DialogInterface.OnDismissListener{

    private final Context context;

    private OnDialogResultListener listener;

    private VbaDialogWaveLoading0313M448Binding binding;

    /**
     * Read by onDismiss; because it starts at 0, a dismiss before setResult reports 0.
     */
    int result = 0;

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(listener != null){
            // Fires on every dismiss, by button or by code, with the last stored result.
            listener.onResult(dialog, result);
        }
    }

    public interface OnDialogResultListener{
        // 0 - 取消
        // 1 - 成功
        // 2 - 失败
        void onResult(DialogInterface dialog, int result);
    }

    /**
     * 注意：result
     * 0 - 取消
     * 1 - 成功
     * 2 - 失败
     */
    public void setResult(int result){
        this.result = result;

        // The color is reset first so that a success after an earlier failure drops the red;
        // values other than 1 or 2 only store the code and reset the color.
        binding.btn.setTextColor(ContextCompat.getColor(context, R.color.colorMainTone));
        if(result == 1){
            binding.tvTitle.setText(context.getString(R.string.vba_hint_40));
            // Clears any tip left over from the progress phase.
            binding.tvTips.setText("");
            binding.btn.setText(String.format(context.getString(R.string.vba_alert_title_success), context.getString(R.string.vba_hint_41)));
        }else if(result == 2){
            binding.tvTitle.setText(String.format(context.getString(R.string.vba_toast_warn_error_10), context.getString(R.string.vba_hint_41)));
            binding.tvTips.setText(context.getString(R.string.vba_hint_42));
            binding.btn.setText(String.format(context.getString(R.string.vba_toast_warn_error_10), context.getString(R.string.vba_hint_41)));
            binding.btn.setTextColor(ContextCompat.getColor(context, R.color.md_red_500));
        }
    }

    public WaveLoadingDialog(@NonNull Context context) {
        // With this constructor no listener is set, so onDismiss reports nothing.
        super(context);
        this.context = context;
    }

    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.btn) {
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setGravity(Gravity.CENTER);

        window.getDecorView().setPadding(0, 0, 0, 0);
        //去掉window背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //Dialog去掉虚线框
        window.requestFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth();
        window.setAttributes(layoutParams);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.vba_dialog_wave_loading_0313_m_448, null, false);
        setContentView(binding.getRoot());

        binding.setOnClickListener(this::onClick);

        // Blocks both the back key and outside taps as ways to close the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        // Registers onDismiss so the stored result reaches the listener.
        setOnDismissListener(this);

    }

    public WaveLoadingDialog(@NonNull Context context, OnDialogResultListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    public void setTips(String tips){
        binding.tvTips.setText(tips);
    }

    public void setProgress(int progress){
        // MessageFormat formats the int with locale grouping, so 42 gives "42%" and 1000 would
        // give "1,000%".
        binding.waveLoadingView.setCenterTitle(MessageFormat.format("{0}%", progress));
        // 设置进度
        binding.waveLoadingView.setProgressValue(progress);
    }
}
