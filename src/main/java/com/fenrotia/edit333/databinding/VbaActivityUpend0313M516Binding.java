/*
 * Binding for the upend screen, holding nested bindings for both player layouts and the audio info
 * layout, plus the name text.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;

public class VbaActivityUpend0313M516Binding extends ViewDataBinding {
    public VbaLayoutAudioPlayer20313M482Binding include2;
    public VbaLayoutAudioInfoBinding includeAudioInfo;
    public VbaLayoutAudioPlayer0313M481Binding layoutPlayer;
    public TextView tvName;

    public VbaActivityUpend0313M516Binding(View root) {
        super(root);
    }

    /**
     * Only the back id and the two save ids are passed here; the nested player bindings pass
     * iv_play through their own setOnClickListener.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener, R.id.iv_back, R.id.tv_save, R.id.btn_save);
    }
}
