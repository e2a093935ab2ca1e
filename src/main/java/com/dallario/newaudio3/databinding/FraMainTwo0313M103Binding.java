/*
 * Binding laid out like FraMainOne0313M101Binding: a list, an empty-data label and a container.
 */
package com.dallario.newaudio3.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lsrkobi.kmjy.R;

public class FraMainTwo0313M103Binding extends ViewDataBinding {
    public RecyclerView rv;
    public TextView tvDataEmpty;
    public FrameLayout container;

    public FraMainTwo0313M103Binding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Only the first two audio image ids go to setClickListener, against sixteen in
        // FraMainOne0313M101Binding.
        setClickListener(listener, R.id.iv_audio_01, R.id.iv_audio_02);
    }
}
