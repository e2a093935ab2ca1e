/*
 * Binding for the audio-to-text screen: an editable text box, playback controls with a seek bar
 * and time labels, and labels for save name, type, size and audio.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;

public class VbaActivityAudioToText0313M501Binding extends ViewDataBinding {
    public EditText etContext;
    public ImageView ivPlay;
    public SeekBar seekBar;
    public TextView tvDurationTotal;
    public TextView tvCurrentTotal;
    public TextView tvSaveName;
    public TextView tvSeType;
    public TextView tvSize;
    public TextView tvAudio;

    public VbaActivityAudioToText0313M501Binding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Nine ids share the listener: back, save name, save, play, clear, and the cropping,
        // dubbing, copy and share actions.
        setClickListener(listener, R.id.iv_back, R.id.tv_save_name, R.id.tv_save, R.id.iv_play, R.id.iv_clear,
                R.id.tv_cropping, R.id.tv_dubbing, R.id.tv_copy, R.id.tv_share);
    }
}
