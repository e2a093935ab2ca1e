/*
 * Binding for the song list fragment with the RecyclerView recycler and the tvWarn text, and no
 * click ids.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class VbaFraListSong0313M463Binding extends ViewDataBinding {
    public RecyclerView recycler;
    public TextView tvWarn;

    public VbaFraListSong0313M463Binding(View root) {
        super(root);
    }
}
