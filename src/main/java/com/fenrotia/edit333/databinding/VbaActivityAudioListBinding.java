/*
 * Binding for the audio list screen: tabs over a ViewPager2 and a label for the current selection.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.fenrotia.edit333.R;
import com.google.android.material.tabs.TabLayout;

public class VbaActivityAudioListBinding extends ViewDataBinding {
    public TabLayout tabLayout;
    public TextView tvSelected;
    public ViewPager2 viewPager;

    public VbaActivityAudioListBinding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Only the confirm id gets the listener; the tabs and the pager get none.
        setClickListener(listener, R.id.tv_confirm);
    }
}
