// Stand-in for the SmartRefreshLayout 1.x library (com.scwang.smartrefresh.layout): pull-to-refresh around one list.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one child (the list) filling the layout. Dragging down while the child cannot scroll up pulls
 * the content down; releasing it past the header height starts a refresh: a spinner turns in the gap
 * and the listener is called, until {@link #finishRefresh()} slides the content back.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final int touchSlop;
    private final float headerHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();

    private OnRefreshListener refreshListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private float offset;
    private float downY;
    private boolean pulling;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = 60 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF888888);
        setWillNotDraw(false);
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (refreshing) {
            refreshing = false;
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // This does nothing and returns the layout, because this stub never starts a load-more; in
        // the library it ends a running load-more.
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        startRefresh();
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        animateTo(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * Only the first child is used, as the content; the library also accepts up to three children,
     * taking them as header, content and footer.
     */
    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void setOffset(float value) {
        offset = value;
        View child = content();
        if (child != null) {
            child.setTranslationY(offset);
        }
        invalidate();
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> setOffset((float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View child = content();
        if (child != null) {
            child.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = content();
        if (child != null) {
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private boolean canPull() {
        View child = content();
        return isEnabled() && !refreshing && child != null && !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && canPull() && ev.getY() - downY > touchSlop) {
                    pulling = true;
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!pulling && canPull() && ev.getY() - downY > touchSlop) {
                    pulling = true;
                    downY = ev.getY();
                }
                if (pulling) {
                    // The content follows the finger at half speed, up to twice the header height.
                    setOffset(Math.max(0, Math.min(2 * headerHeight, (ev.getY() - downY) / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (offset >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        animateTo(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset <= 0) {
            return;
        }
        // A spinner in the gap above the content: it fills as the pull grows and turns while refreshing.
        float radius = headerHeight / 5;
        // The stub draws this spinner itself, while the library shows a header view in the gap
        // instead.
        float cx = getWidth() / 2f;
        float cy = getPaddingTop() + offset / 2;
        arc.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setAlpha((int) (255 * Math.min(1f, offset / headerHeight)));
        if (refreshing) {
            float start = (System.currentTimeMillis() % 1000) * 360f / 1000;
            canvas.drawArc(arc, start, 270, false, paint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(arc, -90, 300 * Math.min(1f, offset / headerHeight), false, paint);
        }
    }
}
