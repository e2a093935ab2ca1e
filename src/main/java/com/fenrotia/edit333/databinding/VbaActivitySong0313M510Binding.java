/*
 * Binding for the song screen that holds the title TextView. Its setOnClickListener gives one
 * listener the iv_back and tv_title_right ids.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;

public class VbaActivitySong0313M510Binding extends ViewDataBinding {
    public TextView tvTitle;

    public VbaActivitySong0313M510Binding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener, R.id.iv_back, R.id.tv_title_right);
    }
}
