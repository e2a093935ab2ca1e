/*
 * Binding for the format conversion screen: a waveform view, the nested player binding, the
 * RadioGroup rg, the name text and one ForamtItemView per format (wav, mp3, acc, flac, m4a).
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.widget.view.ForamtItemView;
import com.lhd.audiowave333.AudioWaveView;

public class VbaActivityTransformation0313M515Binding extends ViewDataBinding {
    public AudioWaveView audioView;
    /**
     * Nested binding for the included player layout; its iv_play is passed by that binding's own
     * setOnClickListener, not by this class.
     */
    public VbaLayoutAudioPlayer0313M481Binding layoutPlayer;
    public RadioGroup rg;
    public TextView tvName;
    public ForamtItemView vFormatAcc;
    public ForamtItemView vFormatFlac;
    public ForamtItemView vFormatM4a;
    public ForamtItemView vFormatMp3;
    public ForamtItemView vFormatWav;

    public VbaActivityTransformation0313M515Binding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener, R.id.iv_back, R.id.v_format_wav, R.id.v_format_mp3, R.id.v_format_acc, R.id.v_format_flac,
                R.id.v_format_m4a, R.id.tv_save, R.id.btn_save);
    }
}
