package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;

public class VbaActivityAudioExtract2Binding extends ViewDataBinding {
    public TextView btnSave;
    public VbaLayoutAudioPlayer20313M482Binding include;
    public VbaLayoutAudioPlayer20313M482Binding include2;
    public VbaLayoutAudioPlayer0313M481Binding layoutPlayer;
    public TextView tvName;

    public VbaActivityAudioExtract2Binding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener, R.id.iv_back, R.id.btn_save);
    }
}
