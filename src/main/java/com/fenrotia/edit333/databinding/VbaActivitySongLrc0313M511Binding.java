/*
 * Binding for the lyrics screen with the back image, lyric text and title. Only iv_back is passed
 * to setClickListener, so neither text view gets the listener here.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;

public class VbaActivitySongLrc0313M511Binding extends ViewDataBinding {
    public ImageView ivBack;
    public TextView tvLrc;
    public TextView tvTitle;

    public VbaActivitySongLrc0313M511Binding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener, R.id.iv_back);
    }
}
