/*
 * Binding for the audio record list screen; it has no view fields.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class VbaActivityAudioRecordList0313M499Binding extends ViewDataBinding {

    public VbaActivityAudioRecordList0313M499Binding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // No ids follow the listener, so none are passed.
        setClickListener(listener);
    }
}
