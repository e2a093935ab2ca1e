/*
 * Binding for the audio more dialog; tvItem5 and tvItem11 are the only items that have fields.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;

public class VbaDialogAudioMore0313M441Binding extends ViewDataBinding {
    public TextView tvItem5;
    public TextView tvItem11;

    public VbaDialogAudioMore0313M441Binding(View root) {
        super(root);
    }

    /**
     * One listener is passed for ten ids, tv_item_1 through tv_item_10.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener, R.id.tv_item_1, R.id.tv_item_2, R.id.tv_item_3, R.id.tv_item_4, R.id.tv_item_5,
                R.id.tv_item_6, R.id.tv_item_7, R.id.tv_item_8, R.id.tv_item_9, R.id.tv_item_10);
    }
}
