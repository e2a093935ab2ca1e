/*
 * Binding for the audio show screen: waveform and sound-wave views, cover and play images, a seek
 * bar, time and size labels, and five option labels.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.widget.view.SoundWaveView;
import com.lhd.audiowave333.AudioWaveView;

public class VbaActivityAudioShowBinding extends ViewDataBinding {
    public AudioWaveView audioView;
    public ImageView ivAudioCover;
    public ImageView ivPlay;
    public SeekBar seekBar;
    public SoundWaveView soundWave;
    public TextView tv01;
    public TextView tv02;
    public TextView tv03;
    public TextView tv04;
    public TextView tv05;
    public TextView tvAudio;
    public TextView tvAudioSize;
    public TextView tvCurrent;
    public TextView tvDuration;
    public TextView tvSave;

    public VbaActivityAudioShowBinding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // The listener covers play, the five option labels tv_01 to tv_05, and tv_bt.
        setClickListener(listener, R.id.iv_play, R.id.tv_01, R.id.tv_02, R.id.tv_03, R.id.tv_04, R.id.tv_05, R.id.tv_bt);
    }
}
