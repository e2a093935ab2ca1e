/*
 * Binding for the format screen: a video player, five labels, a name field and two radio groups,
 * with the title bar's own binding held in include.
 */
package com.dallario.newaudio3.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lsrkobi.kmjy.R;

public class VbvActivityFormatBinding extends ViewDataBinding {
    /**
     * Nested title bar binding, whose setTitleStr sets the screen title.
     */
    public VbvLayoutTitleBarBinding include;
    public PlayerView playerView;
    public TextView tv01;
    public TextView tv02;
    public TextView tv03;
    public TextView tv04;
    public TextView tv05;
    public EditText etName;
    public RadioGroup rgForamt;
    public RadioGroup rg;

    public VbvActivityFormatBinding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // The back and right title ids share the one listener with btn_save and con_01.
        setClickListener(listener, R.id.iv_title_back, R.id.iv_title_right, R.id.tv_title_right, R.id.btn_save, R.id.con_01);
    }
}
