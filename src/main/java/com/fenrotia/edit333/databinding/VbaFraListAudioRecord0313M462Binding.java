/*
 * Binding for the audio record list fragment with a SmartRefreshLayout, the RecyclerView recycler
 * and the tvWarn text. It declares no setOnClickListener.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VbaFraListAudioRecord0313M462Binding extends ViewDataBinding {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recycler;
    public TextView tvWarn;

    public VbaFraListAudioRecord0313M462Binding(View root) {
        super(root);
    }
}
