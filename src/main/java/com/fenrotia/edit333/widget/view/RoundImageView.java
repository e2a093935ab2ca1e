/*
 * Clips an image view to a rounded rectangle that fills its bounds. The corner radius is read in
 * pixels from the radius attribute and defaults to 20. The clip path is rebuilt before each draw
 * from the current width and height, then the image is drawn inside it.
 */
package com.fenrotia.edit333.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.fenrotia.edit333.R;

/**
 *
 * 自定义imageView 实现圆角效果
 */
public class RoundImageView extends AppCompatImageView {

    private int radius = 20;
    Path path;

    public RoundImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // clipPath is not supported by hardware acceleration below API 18.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Round_Image_View);
        // The dimension is converted to whole pixels by truncation. The default of 20 is kept when
        // the attribute is absent.
        radius = ta.getDimensionPixelOffset(R.styleable.Round_Image_View_radius, radius);
        ta.recycle();
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 每次绘制前清空，避免圆角矩形在路径中累积
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // Adds anti-aliasing and bitmap filtering to every paint used on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The clip must be set before super.onDraw so the image's drawing is confined to the
        // rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
