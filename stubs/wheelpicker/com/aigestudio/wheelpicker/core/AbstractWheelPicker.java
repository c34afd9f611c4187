// Stand-in for aigestudio WheelPicker's AbstractWheelPicker (com.aigestudio.wheelpicker.core): a wheel of text items
// that is dragged and settles on one item.
package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelPicker extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private static final int VISIBLE_ITEMS = 5;

    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    public static class SimpleWheelChangeListener implements OnWheelChangeListener {
        @Override
        public void onWheelScrolling(float deltaX, float deltaY) {
        }

        @Override
        public void onWheelSelected(int index, String data) {
        }

        @Override
        public void onWheelScrollStateChanged(int state) {
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    private OnWheelChangeListener listener;
    private int orientation = LinearLayout.VERTICAL;
    private int itemIndex;
    private int itemSpace;
    private final int textColor = 0xFF888888;
    private final int currentTextColor = Color.BLACK;
    private float offset;
    private float lastX;
    private float lastY;

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * density);
        itemSpace = (int) (12 * density);
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : new ArrayList<>(data);
        itemIndex = Math.max(0, Math.min(itemIndex, this.data.size() - 1));
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setItemIndex(int index) {
        if (data.isEmpty()) {
            return;
        }
        itemIndex = Math.max(0, Math.min(index, data.size() - 1));
        offset = 0;
        invalidate();
        if (listener != null) {
            listener.onWheelSelected(itemIndex, data.get(itemIndex));
        }
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public void setTextSize(int size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        requestLayout();
        invalidate();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
        invalidate();
    }

    private boolean vertical() {
        return orientation == LinearLayout.VERTICAL;
    }

    private float itemExtent() {
        if (vertical()) {
            return paint.getFontSpacing() + itemSpace;
        }
        float widest = 0;
        for (String item : data) {
            widest = Math.max(widest, paint.measureText(item));
        }
        return widest + itemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : data) {
            widest = Math.max(widest, paint.measureText(item));
        }
        int along = (int) (itemExtent() * VISIBLE_ITEMS);
        int across = (int) (vertical() ? widest + itemSpace : paint.getFontSpacing() + itemSpace);
        int w = vertical() ? across : along;
        int h = vertical() ? along : across;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float extent = itemExtent();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = itemIndex + k;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float shift = k * extent + offset;
            float fade = Math.max(0f, 1f - Math.abs(shift) / (extent * (half + 0.5f)));
            paint.setColor(k == 0 ? currentTextColor : textColor);
            paint.setAlpha((int) (255 * fade));
            if (vertical()) {
                canvas.drawText(data.get(index), centerX, centerY + shift, paint);
            } else {
                canvas.drawText(data.get(index), centerX + shift, centerY, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                scrollBy(vertical() ? dy : dx);
                if (listener != null) {
                    listener.onWheelScrolling(dx, dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                    listener.onWheelSelected(itemIndex, data.get(itemIndex));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollBy(float delta) {
        float extent = itemExtent();
        offset += delta;
        while (offset > extent / 2 && itemIndex > 0) {
            offset -= extent;
            itemIndex--;
        }
        while (offset < -extent / 2 && itemIndex < data.size() - 1) {
            offset += extent;
            itemIndex++;
        }
        offset = Math.max(-extent / 2, Math.min(extent / 2, offset));
        invalidate();
    }
}
