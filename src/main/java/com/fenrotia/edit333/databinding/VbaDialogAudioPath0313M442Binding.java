/*
 * Binding for the audio path dialog. tvPath is its only field, and tv_ok is the only id passed to
 * setClickListener.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;

public class VbaDialogAudioPath0313M442Binding extends ViewDataBinding {
    public TextView tvPath;

    public VbaDialogAudioPath0313M442Binding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener, R.id.tv_ok);
    }
}
