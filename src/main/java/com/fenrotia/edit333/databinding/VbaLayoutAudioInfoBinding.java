/*
 * Binding for the audio info layout with the single TextView tvAudioInfo and no click ids.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public class VbaLayoutAudioInfoBinding extends ViewDataBinding {
    public TextView tvAudioInfo;

    public VbaLayoutAudioInfoBinding(View root) {
        super(root);
    }
}
