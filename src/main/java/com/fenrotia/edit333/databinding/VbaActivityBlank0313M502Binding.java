/*
 * Binding for a screen with three picker views: minutePv, secondPv and secondMill.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.widget.view.PickerView;

public class VbaActivityBlank0313M502Binding extends ViewDataBinding {
    public PickerView minutePv;
    public PickerView secondMill;
    public PickerView secondPv;

    public VbaActivityBlank0313M502Binding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Back, tv_save and btn_save share the listener.
        setClickListener(listener, R.id.iv_back, R.id.tv_save, R.id.btn_save);
    }
}
