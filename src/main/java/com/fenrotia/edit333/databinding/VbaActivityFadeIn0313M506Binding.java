/*
 * Binding for the fade screen: the shared player layout plus labels for name, out, save name, type
 * and size.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;

public class VbaActivityFadeIn0313M506Binding extends ViewDataBinding {
    public VbaLayoutAudioPlayer0313M481Binding layoutPlayer;
    public TextView tvName02;
    public TextView tvOut;
    public TextView tvSaveName;
    public TextView tvSeType;
    public TextView tvSize;

    public VbaActivityFadeIn0313M506Binding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Besides back and save, the type row and the four reduce and add buttons for start and
        // end share the listener.
        setClickListener(listener, R.id.iv_back, R.id.tv_name, R.id.con_se_type, R.id.tv_save, R.id.btn_save,
                R.id.iv_start_reduce, R.id.iv_start_add, R.id.iv_end_reduce, R.id.iv_end_add);
    }
}
