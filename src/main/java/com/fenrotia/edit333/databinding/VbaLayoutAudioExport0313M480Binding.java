/*
 * Binding for the export layout with the EditText etContent and one text view per format (wav,
 * mp3, aac, flac, m4a).
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;

public class VbaLayoutAudioExport0313M480Binding extends ViewDataBinding {
    public EditText etContent;
    public TextView tvWav;
    public TextView tvMp3;
    public TextView tvAac;
    public TextView tvFlac;
    public TextView tvM4a;

    public VbaLayoutAudioExport0313M480Binding(View root) {
        super(root);
    }

    /**
     * The five format ids and btn_confirm share one listener.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener, R.id.tv_wav, R.id.tv_mp3, R.id.tv_aac, R.id.tv_flac, R.id.tv_m4a, R.id.btn_confirm);
    }
}
