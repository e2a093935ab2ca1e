/*
 * Binding for the effect fragment: the RecyclerView ryType, the LinearLayout llEq and five
 * RangeSeekBars, seekbar1 to seekbar5. It declares no setOnClickListener.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.RangeSeekBar;

public class VbaFragmentEffect0313M466Binding extends ViewDataBinding {
    public RecyclerView ryType;
    public LinearLayout llEq;
    public RangeSeekBar seekbar1;
    public RangeSeekBar seekbar2;
    public RangeSeekBar seekbar3;
    public RangeSeekBar seekbar4;
    public RangeSeekBar seekbar5;

    public VbaFragmentEffect0313M466Binding(View root) {
        super(root);
    }
}
