/*
 * Binding for the text-to-audio screen: a text input, a speed BubbleSeekBar, a RecyclerView of
 * audio types, and text views for audio, save name, type, size and speed.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotia.edit333.R;
import com.xw.repo.BubbleSeekBar;

public class VbaActivityTextAudio0313M514Binding extends ViewDataBinding {
    public EditText etContext;
    public BubbleSeekBar seekSpeed;
    public RecyclerView rvAudioType;
    public TextView tvAudio;
    public TextView tvSaveName;
    public TextView tvSeType;
    public TextView tvSize;
    public TextView tvSpeed;

    public VbaActivityTextAudio0313M514Binding(View root) {
        super(root);
    }

    /**
     * Eight ids share one listener; several of them, such as tv_play, iv_clear and con_audio, have
     * no field in this class.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener, R.id.iv_back, R.id.tv_name, R.id.con_se_type, R.id.tv_save, R.id.btn_save,
                R.id.tv_play, R.id.iv_clear, R.id.con_audio);
    }
}
