/*
 * Binding for the included player layout that the conversion, upend and volume bindings nest as
 * layoutPlayer. It has a play image, a SeekBar, and text views for name, current and total time,
 * and size.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;

public class VbaLayoutAudioPlayer0313M481Binding extends ViewDataBinding {
    public ImageView ivPlay;
    public SeekBar seekBar;
    public TextView tvAudioName;
    public TextView tvCurrentTotal;
    public TextView tvDurationTotal;
    public TextView tvSize;

    public VbaLayoutAudioPlayer0313M481Binding(View root) {
        super(root);
    }

    /**
     * iv_play is the only id given the listener, so the host screen's own setOnClickListener does
     * not cover it.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener, R.id.iv_play);
    }
}
