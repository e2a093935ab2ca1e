/*
 * Binding for the song search screen with the query EditText etContent. Its setOnClickListener
 * passes one listener with the iv_back and iv_search ids to setClickListener.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;

public class VbaActivitySearchSong0313M509Binding extends ViewDataBinding {
    public EditText etContent;

    public VbaActivitySearchSong0313M509Binding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener, R.id.iv_back, R.id.iv_search);
    }
}
