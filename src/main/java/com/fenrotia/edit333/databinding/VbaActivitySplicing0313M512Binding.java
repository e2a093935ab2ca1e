/*
 * Binding for the splicing screen with the LinearLayout llView and the text views tvSaveName and
 * tvSeType. The constructor assigns none of these fields.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;

public class VbaActivitySplicing0313M512Binding extends ViewDataBinding {
    public LinearLayout llView;
    public TextView tvSaveName;
    public TextView tvSeType;

    public VbaActivitySplicing0313M512Binding(View root) {
        super(root);
    }

    /**
     * Five ids share the one listener, including con_se_type and tv_bt, which have no field in
     * this class.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener, R.id.iv_back, R.id.tv_save_name, R.id.con_se_type, R.id.tv_bt, R.id.tv_save);
    }
}
