// Stand-in for the RangeSeekBar library (com.jaygoo.widget): its change listener.
package com.jaygoo.widget;

public interface OnRangeChangedListener {

    /** The stand-in bar has one thumb, so leftValue and rightValue are both its value. */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
