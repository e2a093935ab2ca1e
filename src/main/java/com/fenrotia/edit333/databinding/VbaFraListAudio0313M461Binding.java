/*
 * Binding for the audio list fragment with the RecyclerView recycler and the tvWarn text, and no
 * click ids of its own.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class VbaFraListAudio0313M461Binding extends ViewDataBinding {
    public RecyclerView recycler;
    public TextView tvWarn;

    public VbaFraListAudio0313M461Binding(View root) {
        super(root);
    }
}
