/*
 * Binding for a main-screen page with a request label, a media tab strip and three frame
 * containers.
 */
package com.dallario.newaudio3.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.lsrkobi.kmjy.R;

public class FraMainThree0313M102Binding extends ViewDataBinding {
    public TextView tvRequest;
    public FrameLayout container;
    public TabLayout tabMedia;
    public FrameLayout flContainer;
    public FrameLayout flVideo;

    public FraMainThree0313M102Binding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Only tv_request is passed with the listener; the tabs and containers get none here.
        setClickListener(listener, R.id.tv_request);
    }
}
