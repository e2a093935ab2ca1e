// Stand-in for the BubbleSeekBar library (com.xw.repo): a horizontal seek bar configured through its builder.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a track, the part up to the progress and a round thumb; dragging moves the thumb and calls
 * the listener. Range, sections and colours are set with {@link #getConfigBuilder()}, whose members
 * carry the names the app calls them by.
 */
public class BubbleSeekBar extends View {

    /** Progress callbacks, under the names the app calls them by. */
    public interface OnProgressChangedListener {
        /** While the progress changes (dragging, or set from code with fromUser false). */
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        /** When the finger is lifted. */
        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        /** When the progress has settled: after a drag, and after a change from code. */
        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /** Collects a configuration; {@link #build()} applies it to the bar. */
    public class ConfigBuilder {
        float min = BubbleSeekBar.this.min;
        float max = BubbleSeekBar.this.max;
        float progress = BubbleSeekBar.this.progress;
        boolean floatType = BubbleSeekBar.this.floatType;
        int sectionCount = BubbleSeekBar.this.sectionCount;
        int trackColor = BubbleSeekBar.this.trackColor;
        int secondTrackColor = BubbleSeekBar.this.secondTrackColor;
        boolean showSectionMark = BubbleSeekBar.this.showSectionMark;
        boolean seekBySection = BubbleSeekBar.this.seekBySection;

        /** Minimum. */
        public ConfigBuilder min(float min) {
            this.min = min;
            return this;
        }

        /** Maximum. */
        public ConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        /** Progress. */
        public ConfigBuilder progress(float progress) {
            this.progress = progress;
            return this;
        }

        /** Float progress (otherwise the progress is a whole number). */
        public ConfigBuilder floatType() {
            this.floatType = true;
            return this;
        }

        /** Number of sections between minimum and maximum. */
        public ConfigBuilder sectionCount(int sectionCount) {
            this.sectionCount = sectionCount;
            return this;
        }

        /** Colour of the track up to the progress (and of the thumb). */
        public ConfigBuilder secondTrackColor(int color) {
            this.secondTrackColor = color;
            return this;
        }

        /** Colour of the track. */
        public ConfigBuilder trackColor(int color) {
            this.trackColor = color;
            return this;
        }

        /** Shows a mark at each section. */
        public ConfigBuilder showSectionMark() {
            this.showSectionMark = true;
            return this;
        }

        /** On release, the thumb snaps to the nearest section mark. */
        public ConfigBuilder seekBySection() {
            this.seekBySection = true;
            return this;
        }

        /** Applies the configuration to the bar. */
        public void build() {
            BubbleSeekBar.this.min = min;
            BubbleSeekBar.this.max = max > min ? max : min + 1;
            BubbleSeekBar.this.floatType = floatType;
            BubbleSeekBar.this.sectionCount = Math.max(1, sectionCount);
            BubbleSeekBar.this.trackColor = trackColor;
            BubbleSeekBar.this.secondTrackColor = secondTrackColor;
            BubbleSeekBar.this.showSectionMark = showSectionMark;
            BubbleSeekBar.this.seekBySection = seekBySection;
            BubbleSeekBar.this.progress = normalize(progress);
            requestLayout();
            invalidate();
        }
    }

    private float min = 0;
    private float max = 100;
    private float progress = 0;
    private boolean floatType;
    private int sectionCount = 10;
    private int trackColor = Color.LTGRAY;
    private int secondTrackColor = 0xFF3F51B5;
    private boolean showSectionMark;
    private boolean seekBySection;

    private OnProgressChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean dragging;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = normalize(progress);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), this.progress, false);
            listener.getProgressOnFinally(this, getProgress(), this.progress, false);
        }
    }

    /** Clamps to the range; a whole number unless float type; two decimals at most otherwise. */
    private float normalize(float value) {
        float v = Math.max(min, Math.min(max, value));
        return floatType ? Math.round(v * 100) / 100f : Math.round(v);
    }

    private float thumbRadius() {
        return (dragging ? 11 : 8) * density;
    }

    private float left() {
        return getPaddingLeft() + 11 * density;
    }

    private float right() {
        return getWidth() - getPaddingRight() - 11 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(26 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.round(200 * density), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float l = left();
        float r = right();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = l + (r - l) * (progress - min) / (max - min);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * density);
        paint.setColor(trackColor);
        canvas.drawLine(x, cy, r, cy, paint);
        paint.setStrokeWidth(3 * density);
        paint.setColor(secondTrackColor);
        canvas.drawLine(l, cy, x, cy, paint);
        if (showSectionMark) {
            for (int i = 0; i <= sectionCount; i++) {
                float sx = l + (r - l) * i / sectionCount;
                paint.setColor(sx <= x ? secondTrackColor : trackColor);
                canvas.drawCircle(sx, cy, 2.5f * density, paint);
            }
        }
        paint.setColor(secondTrackColor);
        canvas.drawCircle(x, cy, thumbRadius(), paint);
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
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                if (seekBySection) {
                    float step = (max - min) / sectionCount;
                    float snapped = normalize(min + Math.round((progress - min) / step) * step);
                    if (snapped != progress) {
                        progress = snapped;
                        if (listener != null) {
                            listener.onProgressChanged(this, getProgress(), progress, true);
                        }
                    }
                }
                invalidate();
                if (listener != null) {
                    listener.getProgressOnActionUp(this, getProgress(), progress);
                    listener.getProgressOnFinally(this, getProgress(), progress, true);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float l = left();
        float r = right();
        float fraction = r > l ? Math.max(0, Math.min(1, (x - l) / (r - l))) : 0;
        float value = normalize(min + fraction * (max - min));
        if (value != progress) {
            progress = value;
            if (listener != null) {
                listener.onProgressChanged(this, getProgress(), progress, true);
            }
        }
        invalidate();
    }
}
