/*
 * Binding for the title bar layout, holding only the title label.
 */
package com.dallario.newaudio3.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public class VbvLayoutTitleBarBinding extends ViewDataBinding {
    public TextView tvTitle;

    public VbvLayoutTitleBarBinding(View root) {
        super(root);
    }

    /** The layout variable titleStr, shown as the title. */
    public void setTitleStr(String titleStr) {
        // tvTitle must be assigned before this call, because the constructor leaves it null; a
        // null title shows as empty text.
        tvTitle.setText(titleStr);
    }
}
