/*
 * Draws a row of vertical bars whose heights come from peaks that WavPeaks.loadAsync reads in the
 * background, colouring the bars left of the play position differently. setAudioPath starts a load
 * and tags it with a counter, so only the newest load's result replaces wave. setPlayPercent and
 * setAlignLocation store their value and request a redraw. onDraw spreads the bars over the padded
 * width, and each bar asks wave for the largest peak in its share of the file.
 */
package com.fenrotia.edit333.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lhd.audiowave333.WavPeaks;

/**
 * Waveform bars of an audio file with the played part in another colour. A file that cannot be read
 * or decoded is drawn as a flat line.
 */
public class SoundWaveView extends View {

    /** setAlignLocation value for bars centred vertically; any other value stands them on the bottom. */
    private static final int ALIGN_CENTER = 1;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private WavPeaks wave;
    /**
     * Incremented by each setAudioPath; a callback whose captured token no longer matches belongs
     * to an older load that finished late, and its result is dropped.
     */
    private int loadToken;
    private int alignLocation;
    private float playPercent;

    public SoundWaveView(Context context) {
        this(context, null);
    }

    public SoundWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts dp to pixels: with density 3 the stroke is 6 px, and onDraw's bar step is 12
        // px.
        density = getResources().getDisplayMetrics().density;
        barPaint.setStrokeWidth(2 * density);
    }

    public void setAlignLocation(int alignLocation) {
        this.alignLocation = alignLocation;
        invalidate();
    }

    public void setAudioPath(String path) {
        final int token = ++loadToken;
        WavPeaks.loadAsync(path, new WavPeaks.Callback() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onLoaded(WavPeaks loaded) {
                if (token == loadToken) {
                    wave = loaded;
                    invalidate();
                }
            }

            @Override
            public void onError(Exception e) {
                if (token == loadToken) {
                    // With wave null, every bar is drawn at the 1 dp minimum, which gives the flat
                    // line.
                    wave = null;
                    invalidate();
                }
            }
        });
    }

    /** Fraction played, 0..1; values outside (or NaN, from a zero duration) are clamped. */
    public void setPlayPercent(float playPercent) {
        this.playPercent = Float.isNaN(playPercent) ? 0f : Math.max(0f, Math.min(1f, playPercent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float step = 4 * density;
        float barWidth = 2 * density;
        // With a width of 300 px and density 2 the step is 8 px, so 300 / 8 = 37.5 truncates to 37
        // bars; a zero or negative width still yields one bar.
        int bars = Math.max(1, (int) (width / step));
        float playedX = left + playPercent * width;
        for (int i = 0; i < bars; i++) {
            float x = left + i * step + barWidth / 2;
            // Bar i covers fractions i/bars to (i+1)/bars of the file, so each bar merges several
            // of the loaded buckets into its largest peak.
            float peak = wave == null ? 0f : wave.peak((float) i / bars, (float) (i + 1) / bars);
            // The 1 dp minimum keeps silent stretches visible.
            float barHeight = Math.max(density, peak * height);
            // The bar centre is compared, so at 0 no bar is played (each centre lies past left),
            // and at 1 every bar is, since bars * step never exceeds width.
            barPaint.setColor(x <= playedX ? 0xFF20C997 : Color.LTGRAY);
            if (alignLocation == ALIGN_CENTER) {
                float centerY = top + height / 2;
                canvas.drawLine(x, centerY - barHeight / 2, x, centerY + barHeight / 2, barPaint);
            } else {
                canvas.drawLine(x, top + height - barHeight, x, top + height, barPaint);
            }
        }
    }
}
