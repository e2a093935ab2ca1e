/*
 * Draws a vertical wheel of strings: the selected string sits at the centre at the largest size
 * and alpha, and its neighbours above and below shrink and fade with distance. A drag changes
 * scrollOffset, and each time the offset passes half a row the list is rotated by one, so
 * selectedIndex stays fixed while different strings pass under it. On lift or cancel, a Timer
 * posts to a Handler every 10 ms, which steps the offset toward zero and then reports the selected
 * string. Sizes come from the measured height, so nothing is drawn before onMeasure has run.
 */
package com.fenrotia.edit333.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenrotia.edit333.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {
    private int viewWidth;
    private int viewHeight;
    //最大字体大小
    private float maxTextSize = 80f;
    //最小字体大小
    private float minTextSize = 40f;
    //最大透明度
    private float maxAlpha = 255f;
    //最小透明度
    private float minAlpha = 120f;
    private Paint paint;
    private int textColor = Color.WHITE;
    //数据源
    private List<String> items;
    //选中项标记
    private int selectedIndex;
    //视图y轴偏移量
    private float scrollOffset = 0f;
    //最后一次触摸事件y轴坐标
    private float lastTouchY;

    /**
     * Guards onDraw, because the text sizes and centre point are only valid after onMeasure.
     */
    private boolean measured = false;

    private Timer timer;
    private RefreshTask scrollTask;

    private OnSelectListener listener;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        timer = new Timer();
        items = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER); // 中心对齐
        this.textColor = ContextCompat.getColor(getContext(), R.color.colorMainTone);
        paint.setColor(textColor);  // 画笔颜色
    }

    /**
     * Returns 1 - (offset / fadeDistance)^2, clamped at 0. The sign of offset does not matter.
     * Example: with fadeDistance 100, an offset of 50 gives 0.75, and an offset of 140 gives a
     * negative value, which becomes 0.
     */
    private float computeScale(float fadeDistance, float offset) {
        //根据y轴坐标计算文字位大小和透明度比例
        float scale = (float) (1 - Math.pow(offset / fadeDistance, 2));
        if (scale < 0) {
            scale = 0f;
        }
        return scale;
    }

    private void handleTouchDown(MotionEvent event) {
        // Stops any snap-back in progress, so a new touch holds the wheel where it stands.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    /**
     * Rotates the list in place. This moves the string above the selection into it, and the list
     * handed to setItems is reordered.
     */
    private void shiftItemsDown() {
        String last = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, last);
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onSelect(items.get(selectedIndex));
        }
    }

    private void shiftItemsUp() {
        String first = items.get(0);
        items.remove(0);
        items.add(first);
    }

    private void drawItem(Canvas canvas, int rowsAway, int direction) {
        // rowsAway is the number of rows from the selected item and direction is -1 above, 1 below.
        // The row spacing is 2.8 * minTextSize. For example, with a height of 400 the spacing is
        // 140, which is past fadeDistance = 100, so neighbours are drawn at minimum size and alpha.
        float offset = 2.8f * minTextSize * rowsAway + scrollOffset * direction;
        float scale = computeScale(viewHeight / 4f, offset);
        paint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        // direction * offset equals direction * row distance + scrollOffset, so every row moves
        // with scrollOffset in the same direction as the selected row.
        float y = (float) (viewHeight / 2.0 + direction * offset);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Moves the baseline so the text is centred on y: it subtracts the midpoint of the font's
        // top and bottom metrics.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + rowsAway * direction), (float) (viewWidth / 2.0), baseline, paint);
    }

    private void handleTouchMove(MotionEvent event) {
        scrollOffset += event.getY() - lastTouchY;
        // The threshold is half a row. Example: with a height of 400, minTextSize is 50 and a row
        // is 140. An offset of 75 passes 70, so the list rotates down and the offset becomes -65.
        // This keeps the offset within about half a row.
        if (scrollOffset > minTextSize * 2.8f / 2f) {
            shiftItemsDown();
            scrollOffset -= minTextSize * 2.8f;
        } else if (scrollOffset < minTextSize * -2.8f / 2f) {
            shiftItemsUp();
            scrollOffset += minTextSize * 2.8f;
        }
        lastTouchY = event.getY();
        invalidate();
    }


    private void handleTouchUp(MotionEvent event) {

        // With no offset there is nothing to animate, and the listener is not called.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        // Any earlier task is cancelled first, so only one task drives the offset. The new task
        // fires at once and then every 10 ms.
        scrollTask = new RefreshTask(refreshHandler);
        timer.schedule(scrollTask, 0, 10);
    }

    private void drawItems(Canvas canvas) {
        //选中项自己的偏移量
        float scale = computeScale(viewHeight / 4f, scrollOffset);
        paint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, baseline, paint);
        // Neighbours are drawn only up to the list ends, with no wraparound. Rotating the list is
        // what brings strings from the other end into view.
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    public void setItems(List<String> list, int index) {
        // The caller's list object is kept and is later rotated in place. index must lie within
        // it.
        items = list;
        selectedIndex = index;
        invalidate();
    }

    public String getSelectedItem() {
        // On an empty list, List.get throws IndexOutOfBoundsException.
        return items.get(selectedIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured) {
            drawItems(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();

        viewWidth = getMeasuredWidth();
        // 按照View的高度计算字体大小
        maxTextSize = viewHeight / 4.0f;
        minTextSize = maxTextSize / 2f;
        measured = true;

        invalidate();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
            // A gesture taken over by a parent ends as a lift does: the wheel snaps to a row.
            case MotionEvent.ACTION_CANCEL:
                handleTouchUp(event);
                break;
            default:
                break;
        }
        // Claiming every event ensures the later MOVE and UP events of the gesture are delivered
        // here.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The snap-back timer's thread ends with the view.
        timer.cancel();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setSelected(int index) {
        this.selectedIndex = index;
    }

    //定时器回调handler
    Handler refreshHandler = new Handler() {
        // The Handler is bound to the looper of the thread that built the view. The Timer thread
        // only posts messages, and the offset changes and invalidate run here.
        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(scrollOffset) < 2f) {
                scrollOffset = 0f;
                // Clearing scrollTask makes the listener fire once, even if further messages are
                // already queued.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // Steps 2 px toward zero whatever the sign. Example: an offset of 65 reaches 1
                // after 32 ticks and is set to 0 on the 33rd, about 330 ms.
                scrollOffset -= scrollOffset / Math.abs(scrollOffset) * 2f;
            }
            invalidate();
        }
    };

    public interface OnSelectListener {
        void onSelect(String value);
    }

    /**
     * Runs on the Timer's own thread and only posts an empty message to the handler.
     */
    class RefreshTask extends TimerTask {
        Handler target;

        public RefreshTask(Handler handler) {
            this.target = handler;
        }

        @Override
        public void run() {
            target.sendMessage(target.obtainMessage());
        }
    }
}
