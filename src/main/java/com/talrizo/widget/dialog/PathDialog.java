/*
 * Shows a centered dialog 200 dp wide that shows the path given to the constructor after a
 * localized label, and closes on any click the layout forwards to onClick.
 */
package com.talrizo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.SizeUtils;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaDialogAudioPath0313M442Binding;

import java.text.MessageFormat;

public class PathDialog extends Dialog {

    private final Context context;
    private VbaDialogAudioPath0313M442Binding binding;

    private String path;

    public PathDialog(@NonNull Context context, String path) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.path = path;
    }

    /**
     * Bound to every clickable view in the layout, so each of them simply closes the dialog.
     */
    public void onClick(View view) {

        dismiss();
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
        // dp2px converts 200 dp to pixels for the current density, for example 600 px at density
        // 3.
        layoutParams.width = SizeUtils.dp2px(200);
        window.setAttributes(layoutParams);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.vba_dialog_audio_path_0313_m_442, null, false);
        setContentView(binding.getRoot());

        binding.setOnClickListener(this::onClick);

        // The label becomes part of the MessageFormat pattern, so quotes or braces in it are read
        // as pattern syntax, while the path fills {0} as given; for the path "/sdcard/a.wav" the
        // text is the label, "：", then that path.
        binding.tvPath.setText(MessageFormat.format(context.getString(R.string.vba_hint_39)+"：{0}", path));

    }
}
