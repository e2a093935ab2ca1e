/*
 * Fieldless binding for the video fragment; the constructor only passes the root view up.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class VbaFraVideo0313M465Binding extends ViewDataBinding {
    public VbaFraVideo0313M465Binding(View root) {
        super(root);
    }
}
