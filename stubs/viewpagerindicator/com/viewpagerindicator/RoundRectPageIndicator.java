// Stand-in for the tree's RoundRectPageIndicator (com.viewpagerindicator, not in the library): rounded bars, the
// current page's one longer; other pages' bars filled or only outlined.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundRectPageIndicator extends CirclePageIndicator {

    private final RectF rect = new RectF();

    public RoundRectPageIndicator(Context context) {
        this(context, null);
    }

    public RoundRectPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setStrokeIsLine(boolean strokeIsLine) {
        strokePaint.setStyle(strokeIsLine ? Paint.Style.STROKE : Paint.Style.FILL);
        invalidate();
    }

    @Override
    protected float markWidth(boolean selected) {
        return (selected ? 12 : 6) * density;
    }

    @Override
    protected float markHeight() {
        return 4 * density;
    }

    @Override
    protected void drawMark(Canvas canvas, float left, float top, boolean selected) {
        rect.set(left, top, left + markWidth(selected), top + markHeight());
        float radius = markHeight() / 2f;
        canvas.drawRoundRect(rect, radius, radius, selected ? fillPaint : strokePaint);
    }
}
