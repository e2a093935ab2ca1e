package com.viterbi.common.baseUi.baseAdapter;

import android.view.View;

/**
 * A click on something inside a list or a choice dialog, with the item it concerns.
 */
public interface BaseAdapterOnClick {
    void baseOnClick(View view, int position, Object object);
}
