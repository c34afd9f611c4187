// Stand-in for ViewPagerIndicator's LinePageIndicator (com.viewpagerindicator): one short line per page, the
// current one in the selected colour.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class LinePageIndicator extends CirclePageIndicator {

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float markWidth(boolean selected) {
        return 12 * density;
    }

    @Override
    protected float markHeight() {
        return 2 * density;
    }

    @Override
    protected float gap() {
        return 4 * density;
    }

    @Override
    protected void drawMark(Canvas canvas, float left, float top, boolean selected) {
        canvas.drawRect(left, top, left + markWidth(selected), top + markHeight(), selected ? fillPaint : strokePaint);
    }
}
