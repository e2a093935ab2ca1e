/*
 * Binding for the record screen: tabs over a ViewPager2, with no click ids and no
 * setOnClickListener.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public class VbaActivityRecord0313M507Binding extends ViewDataBinding {
    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    public VbaActivityRecord0313M507Binding(View root) {
        super(root);
    }
}
