/*
 * Binding for the cover screen: a rounded cover image, the shared player layout as a nested
 * binding, and a name label.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.widget.view.RoundImageView;

public class VbaActivityCoverBinding extends ViewDataBinding {
    public RoundImageView ivCover;
    public VbaLayoutAudioPlayer0313M481Binding layoutPlayer;
    public TextView tvName;

    public VbaActivityCoverBinding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // The cover image itself is one of the clickable ids.
        setClickListener(listener, R.id.iv_back, R.id.iv_cover, R.id.tv_save, R.id.btn_save);
    }
}
