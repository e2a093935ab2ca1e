/*
 * Binding for a loading dialog with a WaveLoadingView, a title, tips and the button btn. Only
 * R.id.btn is passed to setClickListener, and the constructor assigns none of the four fields.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;

import me.itangqi.waveloadingview.WaveLoadingView;

public class VbaDialogWaveLoading0313M448Binding extends ViewDataBinding {
    public TextView btn;
    public TextView tvTips;
    public TextView tvTitle;
    public WaveLoadingView waveLoadingView;

    public VbaDialogWaveLoading0313M448Binding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener, R.id.btn);
    }
}
