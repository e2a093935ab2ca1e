/*
 * Shows a waveform loaded through WavPeaks with a shaded selected range from minProgress to
 * maxProgress, its two edge lines and a playhead, and lets touches move the playhead or either
 * edge. The setAudioPath callbacks set duration, reset the range and forward loading progress to
 * IAudioListener. timeToX and xToTime map between milliseconds and pixels, clamping to the file.
 * On touch down, edgeNear picks a target. Moves past the touch slop become drags that update that
 * target and report to IInteractedListener, and a release without a drag is a click. While a
 * finger is down, setProgress calls not marked fromUser are dropped.
 */
package com.lhd.audiowave333;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Waveform of an audio file with a playhead and a selected range, all times in milliseconds. The
 * whole file spans the view's width.
 */
public class AudioWaveView extends View {

    /**
     * getThumbProgressMode always returns this, the only constant.
     */
    public enum ProgressMode {
        /** The playhead follows taps and drags. */
        FLEXIBLE
    }

    public enum ProgressAdjustMode {
        /** The playhead is being dragged. */
        DRAG
    }

    /** Which edge of the range a drag moves. */
    public enum AdjustMode {
        /**
         * Passed by drag to onRangerChanging to say which edge moved.
         */
        MIN,
        MAX
    }

    /** Loading callbacks, on the main thread. */
    public interface IAudioListener {
        /** @param progress percent read; isContinue is false on the last call */
        void onLoadingAudio(int progress, boolean isContinue);

        /**
         * Called after wave, duration and the range are set and a redraw is requested.
         */
        void onLoadingAudioComplete();

        /**
         * Called after duration drops to 0, which also makes the view ignore touches.
         */
        void onLoadingAudioError(Exception exception);
    }

    /**
     * Touch callbacks; times are in milliseconds. The view does not scroll or zoom, so the boolean
     * arguments (fling bar) are always false and the fling/scaling callbacks are not called.
     */
    public interface IInteractedListener {
        void onStartFling();

        void onStopFling(boolean byForce);

        void onAudioBarScaling();

        /**
         * Sent on release when the finger never moved past the touch slop, before
         * onTouchReleaseAudioBar; the view itself does not move the playhead for a click.
         */
        void onClickAudioBar(float progress, boolean isFlingBar);

        void onTouchDownAudioBar(float progress, boolean isFlingBar);

        /**
         * Sent on every ACTION_UP, but not on ACTION_CANCEL.
         */
        void onTouchReleaseAudioBar(float progress, boolean isFlingBar);

        void onProgressThumbChanging(float progress, ProgressAdjustMode adjustMode);

        /**
         * The moved edge arrives already clamped so that it cannot cross the other edge.
         */
        void onRangerChanging(float minProgress, float maxProgress, AdjustMode adjustMode);
    }

    /**
     * Values of touchTarget, chosen once per gesture by edgeNear on ACTION_DOWN.
     */
    private static final int TARGET_PROGRESS = 0;
    private static final int TARGET_MIN = 1;
    private static final int TARGET_MAX = 2;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint();
    private final Paint edgePaint = new Paint();
    private final Paint playheadPaint = new Paint();
    private final float density;
    /**
     * Distance in pixels a finger must move from downX before the gesture counts as a drag.
     */
    private final int touchSlop;

    private IAudioListener audioListener;
    private IInteractedListener interactedListener;
    private WavPeaks wave;
    private int loadToken;
    /**
     * 0 before a load completes and after a failed one; touches, the range and the playhead are
     * all skipped unless this is positive.
     */
    private float duration;
    /**
     * Not clamped when set; timeToX clamps it only for drawing.
     */
    private float progress;
    private float minProgress;
    private float maxProgress;

    /**
     * True from ACTION_DOWN to ACTION_UP or ACTION_CANCEL; setProgress uses it to ignore outside
     * updates.
     */
    private boolean touching;
    private boolean dragging;
    private int touchTarget;
    private float downX;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        rangePaint.setColor(0x3320C997);
        edgePaint.setColor(0xFF20C997);
        edgePaint.setStrokeWidth(2 * density);
        playheadPaint.setColor(0xFFFF5A5A);
        playheadPaint.setStrokeWidth(2 * density);
    }

    public void setAudioListener(IAudioListener listener) {
        audioListener = listener;
    }

    public void setInteractedListener(IInteractedListener listener) {
        interactedListener = listener;
    }

    /** Loads the audio file in the background; the range is reset to the whole file when done. */
    public void setAudioPath(String path) {
        final int token = ++loadToken;
        WavPeaks.loadAsync(path, new WavPeaks.Callback() {
            @Override
            public void onProgress(int percent) {
                // Progress from a load superseded by a newer setAudioPath is not reported.
                if (token == loadToken && audioListener != null) {
                    audioListener.onLoadingAudio(percent, percent < 100);
                }
            }

            @Override
            public void onLoaded(WavPeaks loaded) {
                if (token != loadToken) {
                    return;
                }
                wave = loaded;
                duration = loaded.getDurationMs();
                // Any range set before the load finished is replaced by the whole file.
                minProgress = 0f;
                maxProgress = duration;
                // The playhead is kept but limited to the new length: 90000 ms on a 60000 ms file
                // becomes 60000.
                progress = Math.min(progress, duration);
                invalidate();
                if (audioListener != null) {
                    audioListener.onLoadingAudioComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                if (token != loadToken) {
                    return;
                }
                wave = null;
                duration = 0f;
                minProgress = 0f;
                maxProgress = 0f;
                invalidate();
                if (audioListener != null) {
                    audioListener.onLoadingAudioError(e);
                }
            }
        });
    }

    public float getDuration() {
        return duration;
    }

    public ProgressMode getThumbProgressMode() {
        return ProgressMode.FLEXIBLE;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        setProgress(progress, false);
    }

    /**
     * @param fromUser true when the value comes from a touch on this view. Other updates (a
     *                 player's position) are ignored while a finger is on the view, so they do
     *                 not pull the playhead away from it.
     */
    public void setProgress(float progress, boolean fromUser) {
        // For example, a player's position ticks are dropped while the user drags the playhead.
        if (touching && !fromUser) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    public float getMinProgress() {
        return minProgress;
    }

    public void setMinProgress(float minProgress) {
        this.minProgress = minProgress;
        invalidate();
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    private float contentWidth() {
        // At least 1, so xToTime never divides by zero before layout.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float timeToX(float time) {
        // With duration 60000, left padding 20 and content width 600, a time of 15000 gives 0.25
        // and x = 20 + 150 = 170; with no duration every time maps to the left padding edge.
        float fraction = duration > 0 ? Math.max(0f, Math.min(1f, time / duration)) : 0f;
        return getPaddingLeft() + fraction * contentWidth();
    }

    private float xToTime(float x) {
        float fraction = (x - getPaddingLeft()) / contentWidth();
        // The inverse of timeToX: x = 170 gives 150 / 600 = 0.25 and 15000 ms; fingers beyond
        // either side clamp to 0 or duration.
        return Math.max(0f, Math.min(1f, fraction)) * duration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerY = top + height / 2;
        float left = getPaddingLeft();
        float width = contentWidth();
        float minX = timeToX(minProgress);
        float maxX = timeToX(maxProgress);

        if (duration > 0) {
            canvas.drawRect(minX, top, maxX, top + height, rangePaint);
        }

        float barWidth = 2 * density;
        // Bars are 2 dp wide and placed every 3 dp, leaving a 1 dp gap.
        float step = 3 * density;
        barPaint.setStrokeWidth(barWidth);
        int bars = Math.max(1, (int) (width / step));
        for (int i = 0; i < bars; i++) {
            float x = left + i * step + barWidth / 2;
            float peak = wave == null ? 0f : wave.peak((float) i / bars, (float) (i + 1) / bars);
            // The half height is at least half a dp, so silence still shows a 1 dp line.
            float half = Math.max(density / 2, peak * height / 2);
            // Only bars whose centre lies within the range are coloured; none are coloured before
            // a file has loaded.
            barPaint.setColor(duration > 0 && x >= minX && x <= maxX ? 0xFF20C997 : Color.LTGRAY);
            canvas.drawLine(x, centerY - half, x, centerY + half, barPaint);
        }

        // Drawn after the bars so the edges and playhead lie on top of them.
        if (duration > 0) {
            canvas.drawLine(minX, top, minX, top + height, edgePaint);
            canvas.drawLine(maxX, top, maxX, top + height, edgePaint);
            float px = timeToX(progress);
            canvas.drawLine(px, top, px, top + height, playheadPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means no further events of that gesture arrive, so the
        // parent handles them.
        if (duration <= 0) {
            return false;
        }
        float x = event.getX();
        float time = xToTime(x);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                dragging = false;
                downX = x;
                touchTarget = edgeNear(x);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (interactedListener != null) {
                    interactedListener.onTouchDownAudioBar(time, false);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once set, dragging stays true until release, and the move that crosses the slop
                // already applies its position.
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The target jumps to the finger's time rather than moving by the finger's
                    // offset.
                    drag(time);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && interactedListener != null) {
                    interactedListener.onClickAudioBar(time, false);
                }
                touching = false;
                dragging = false;
                if (interactedListener != null) {
                    interactedListener.onTouchReleaseAudioBar(time, false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel clears the state without sending a release callback.
                touching = false;
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** The range edge within reach of x (16 dp), the nearer one if both are. */
    private int edgeNear(float x) {
        // With density 2 the reach is 32 px; with the min edge at x 100, the max edge at 300 and a
        // finger at 120, toMin is 20, so MIN is chosen.
        float reach = 16 * density;
        float toMin = Math.abs(x - timeToX(minProgress));
        float toMax = Math.abs(x - timeToX(maxProgress));
        if (toMin > reach && toMax > reach) {
            return TARGET_PROGRESS;
        }
        if (toMin == toMax) {
            // Both edges at one place: the side of the finger decides.
            return x < timeToX(minProgress) ? TARGET_MIN : TARGET_MAX;
        }
        return toMin < toMax ? TARGET_MIN : TARGET_MAX;
    }

    private void drag(float time) {
        if (touchTarget == TARGET_MIN) {
            // With maxProgress 30000, dragging the min edge to 40000 stops it at 30000.
            minProgress = Math.min(time, maxProgress);
            if (interactedListener != null) {
                interactedListener.onRangerChanging(minProgress, maxProgress, AdjustMode.MIN);
            }
        } else if (touchTarget == TARGET_MAX) {
            maxProgress = Math.max(time, minProgress);
            if (interactedListener != null) {
                interactedListener.onRangerChanging(minProgress, maxProgress, AdjustMode.MAX);
            }
        } else {
            // The playhead is not limited to the selected range.
            progress = time;
            if (interactedListener != null) {
                interactedListener.onProgressThumbChanging(progress, ProgressAdjustMode.DRAG);
            }
        }
        invalidate();
    }
}
