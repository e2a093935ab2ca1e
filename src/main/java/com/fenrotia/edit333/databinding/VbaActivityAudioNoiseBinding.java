/*
 * Binding for the noise screen: a wave view, the shared player layout as a nested binding, and a
 * name label.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;
import com.lhd.audiowave333.AudioWaveView;

public class VbaActivityAudioNoiseBinding extends ViewDataBinding {
    public AudioWaveView audioView;
    public VbaLayoutAudioPlayer0313M481Binding layoutPlayer;
    public TextView tvName;

    public VbaActivityAudioNoiseBinding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Both tv_save and btn_save share the listener with back.
        setClickListener(listener, R.id.iv_back, R.id.tv_save, R.id.btn_save);
    }
}
