/*
 * Each showPop call builds the rows in code and replaces the popup's content with them. Each row
 * closes the popup and then reports its position and entry.
 */
package com.viterbi.common.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.viterbi.common.entitys.SingleSelectedEntity;

import java.util.List;

/**
 * A list of names under an anchor; the tapped entry goes to the listener as a
 * SingleSelectedEntity.
 */
public class SingleSelectedPop extends PopupWindowBase {

    public SingleSelectedPop(Context context) {
        // context must be an Activity, or this cast throws ClassCastException.
        super((Activity) context);
    }

    public void showPop(View anchor, List<SingleSelectedEntity> items, SingleSelectedEntity selected, BaseAdapterOnClick onClick) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // 12dp in pixels; rows get twice that on the left and right and once on the top and
        // bottom.
        int padding = SizeUtils.dp2px(12);
        for (int i = 0; i < items.size(); i++) {
            SingleSelectedEntity item = items.get(i);
            TextView row = new TextView(activity);
            row.setText(item.getName());
            row.setTextSize(15);
            row.setPadding(padding * 2, padding, padding * 2, padding);
            // Entries are matched by key; a null selected highlights no row.
            boolean chosen = selected != null && selected.getKey().equals(item.getKey());
            row.setTextColor(chosen ? Color.parseColor("#FF3D7BF7") : Color.parseColor("#FF333333"));
            // Copied into an effectively final local so the lambda can capture it.
            int position = i;
            row.setOnClickListener(v -> {
                // The popup closes before the listener runs.
                dismiss();
                onClick.baseOnClick(v, position, item);
            });
            list.addView(row);
        }
        setContentView(list);
        showAsDropDown(anchor);
    }
}
