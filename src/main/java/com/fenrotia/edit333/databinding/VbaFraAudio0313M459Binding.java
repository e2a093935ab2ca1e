/*
 * Fieldless binding for the audio fragment; the constructor only passes the root view up.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class VbaFraAudio0313M459Binding extends ViewDataBinding {
    public VbaFraAudio0313M459Binding(View root) {
        super(root);
    }
}
