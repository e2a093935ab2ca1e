/*
 * Binding for the variable speed screen: a waveform view, cover and play images, a plain SeekBar,
 * BubbleSeekBars for tone and speed, and text views for times, name, save name and type.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;
import com.lhd.audiowave333.AudioWaveView;
import com.xw.repo.BubbleSeekBar;

public class VbaActivityVariableSpeed0313M517Binding extends ViewDataBinding {
    public AudioWaveView audioView;
    public ImageView ivAudioCover;
    public ImageView ivPlay;
    public SeekBar seekBar;
    public BubbleSeekBar seekBarTone;
    public BubbleSeekBar seekSpeed;
    public TextView tvCurrentTotal;
    public TextView tvDurationTotal;
    public TextView tvName02;
    public TextView tvSaveName;
    public TextView tvSeType;

    public VbaActivityVariableSpeed0313M517Binding(View root) {
        super(root);
    }

    /**
     * Eight ids share the listener, among them iv_play, iv_reset_speed and iv_reset_tone; none of
     * the seek bars is passed.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener, R.id.iv_back, R.id.tv_name, R.id.con_se_type, R.id.tv_save, R.id.tv_export,
                R.id.iv_play, R.id.iv_reset_speed, R.id.iv_reset_tone);
    }
}
