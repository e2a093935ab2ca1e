/*
 * Keeps this nested scroll container from taking over a gesture once the finger has moved sideways
 * past the touch slop, so horizontal drags stay with its children while vertical drags can still
 * scroll it. The press point is stored on ACTION_DOWN and compared on each ACTION_MOVE; every
 * other case is left to NestedScrollView.
 */
package com.fenrotia.edit333.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class MyNestedScrollView extends NestedScrollView {
    /**
     * 滑动距离及坐标

     */
    private int downX;
    private int downY;
    /**
     * Set in each constructor from ViewConfiguration, so it is scaled for the device's screen
     * density.
     */
    private int mTouchSlop;
    private int moveX;
    private int moveY;


    public MyNestedScrollView(@NonNull Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the distance is not changed by this view's
                // own scrolling.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getRawY();
                moveX = (int) ev.getRawX();
                // Only horizontal travel is tested. Returning false leaves the event with the
                // child without asking NestedScrollView. Example: with a slop of 8, a move from x
                // 100 to x 110 is 10 > 8, so it is not intercepted.
                if (Math.abs(moveX - downX) > mTouchSlop) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
