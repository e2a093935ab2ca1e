/*
 * Binding for the recorder screen: a time label, format and channel lists, an effect tab strip and
 * the record button.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotia.edit333.R;
import com.google.android.material.tabs.TabLayout;

public class VbaActivityRecorderBinding extends ViewDataBinding {
    public TextView tvTime;
    public RecyclerView ryFormat;
    public RecyclerView ryChannels;
    public TabLayout tabEffect;
    public TextView btnRecord;

    public VbaActivityRecorderBinding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // btn_record is passed by id, alongside back.
        setClickListener(listener, R.id.iv_back, R.id.btn_record);
    }
}
