// Stand-in for the RangeSeekBar library (com.jaygoo.widget): a one-thumb seek bar, horizontal or vertical.
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * A bar with one thumb. Its range is read from the framework attributes android:min and android:max
 * (default 0..100) and its direction from android:orientation (horizontal by default; vertical runs
 * from min at the bottom to max at the top). Dragging moves the thumb and shows its value, formatted
 * with {@link #setIndicatorTextDecimalFormat(String)}.
 */
public class RangeSeekBar extends View {

    /** The thumb, as returned by {@link #getLeftSeekBar()}. */
    public class Thumb {
        /** The thumb's value, rounded to a whole number. */
        public int getProgress() {
            return Math.round(value);
        }
    }

    private final Thumb thumb = new Thumb();
    private float min = 0;
    private float max = 100;
    private float value;
    private final boolean vertical;
    private DecimalFormat indicatorFormat = new DecimalFormat("0");
    private OnRangeChangedListener listener;
    private boolean dragging;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        // obtainStyledAttributes needs the attribute ids in ascending order.
        int[] ids = {android.R.attr.min, android.R.attr.max, android.R.attr.orientation};
        Arrays.sort(ids);
        // Only the framework attributes android:min, android:max and android:orientation are read
        // here, so the library's own rsb_ attributes, such as rsb_min and rsb_max, have no effect
        // on this stub.
        TypedArray a = context.obtainStyledAttributes(attrs, ids, defStyleAttr, 0);
        min = a.getFloat(Arrays.binarySearch(ids, android.R.attr.min), 0);
        max = a.getFloat(Arrays.binarySearch(ids, android.R.attr.max), 100);
        vertical = a.getInt(Arrays.binarySearch(ids, android.R.attr.orientation), LinearLayout.HORIZONTAL) == LinearLayout.VERTICAL;
        a.recycle();
        if (max <= min) {
            max = min + 1;
        }
        value = Math.max(min, Math.min(max, 0));
        paint.setTextSize(12 * density);
    }

    public void setIndicatorTextDecimalFormat(String formatPattern) {
        indicatorFormat = new DecimalFormat(formatPattern);
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Moves the thumb to the value (kept within the range). */
    public void setProgress(float value) {
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, this.value, this.value, false);
        }
    }

    public Thumb getLeftSeekBar() {
        return thumb;
    }

    private float inset() {
        return 12 * density;
    }

    /** Length of the track in pixels, and the pixel of a value along it. */
    private float trackLength() {
        return vertical
                ? getHeight() - getPaddingTop() - getPaddingBottom() - 2 * inset()
                : getWidth() - getPaddingLeft() - getPaddingRight() - 2 * inset();
    }

    private float position(float v) {
        float along = trackLength() * (v - min) / (max - min);
        return vertical ? getHeight() - getPaddingBottom() - inset() - along : getPaddingLeft() + inset() + along;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int thick = Math.round(2 * inset());
        int length = Math.round(160 * density);
        int w = vertical ? thick + getPaddingLeft() + getPaddingRight() : length;
        int h = vertical ? length : thick + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = vertical
                ? getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f
                : getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float start = position(min);
        float end = position(max);
        float at = position(value);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.LTGRAY);
        line(canvas, start, end, centre);
        paint.setColor(0xFF3F51B5);
        line(canvas, start, at, centre);
        float cx = vertical ? centre : at;
        float cy = vertical ? at : centre;
        canvas.drawCircle(cx, cy, (dragging ? 10 : 8) * density, paint);
        if (dragging) {
            String text = indicatorFormat.format(value);
            paint.setColor(Color.DKGRAY);
            if (vertical) {
                canvas.drawText(text, cx + 12 * density, cy + paint.getTextSize() / 3, paint);
            } else {
                canvas.drawText(text, cx - paint.measureText(text) / 2, cy - 12 * density, paint);
            }
        }
    }

    private void line(Canvas canvas, float from, float to, float centre) {
        if (vertical) {
            canvas.drawLine(centre, from, centre, to, paint);
        } else {
            canvas.drawLine(from, centre, to, centre, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                moveTo(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    invalidate();
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, true);
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(MotionEvent event) {
        float length = trackLength();
        float along = vertical
                ? getHeight() - getPaddingBottom() - inset() - event.getY()
                : event.getX() - getPaddingLeft() - inset();
        float fraction = length > 0 ? Math.max(0, Math.min(1, along / length)) : 0;
        float v = min + fraction * (max - min);
        if (v != value) {
            value = v;
            if (listener != null) {
                listener.onRangeChanged(this, value, value, true);
            }
        }
        invalidate();
    }
}
