/*
 * Sets up a popup that sizes itself to its content and closes on an outside tap or the back key.
 * It keeps the activity it was built with for subclasses that create views.
 */
package com.viterbi.common.widget.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup list that answers the chosen item through its OnClickListener and closes.
 */
public class PopupWindowBase extends PopupWindow {

    public interface OnClickListener {
        void onClick(Object data);
    }

    protected final Activity activity;

    public PopupWindowBase(Activity activity) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets the back key and taps outside the window
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // On older Android versions, a non-null background is needed for outside touches to
        // dismiss the window.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
