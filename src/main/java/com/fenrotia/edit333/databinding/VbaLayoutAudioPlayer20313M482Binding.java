/*
 * Binding for the second player layout, nested as include2 in the upend binding. It has two
 * images, a SeekBar, and text views for name, audio time, current and total time, and title.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;

public class VbaLayoutAudioPlayer20313M482Binding extends ViewDataBinding {
    public ImageView iv;
    public ImageView ivPlay;
    public SeekBar seekBar;
    public TextView tvAudioName;
    public TextView tvAudioTime;
    public TextView tvCurrentTotal;
    public TextView tvDurationTotal;
    public TextView tvTitle;

    public VbaLayoutAudioPlayer20313M482Binding(View root) {
        super(root);
    }

    /**
     * iv_play and v_btn_bg share one listener; v_btn_bg has no field in this class.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener, R.id.iv_play, R.id.v_btn_bg);
    }
}
