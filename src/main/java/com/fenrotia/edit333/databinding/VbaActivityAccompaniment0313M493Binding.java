/*
 * Binding for the accompaniment screen: a seek bar with labels for the current time and the total
 * time.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;

public class VbaActivityAccompaniment0313M493Binding extends ViewDataBinding {
    public SeekBar seekBar;
    public TextView tvCurrent;
    public TextView tvDuration;

    public VbaActivityAccompaniment0313M493Binding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // The play and save ids share one listener through setClickListener.
        setClickListener(listener, R.id.iv_play, R.id.tv_save);
    }
}
