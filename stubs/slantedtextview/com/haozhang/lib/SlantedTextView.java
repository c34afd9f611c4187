// Stand-in for android-slanted-textview's SlantedTextView (com.haozhang.lib): a corner band with slanted text.
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SlantedTextView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String text = "";
    private float slantedLength;

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        slantedLength = 20 * density;
        backgroundPaint.setColor(Color.parseColor("#FF6A00"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public SlantedTextView setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
        return this;
    }

    public String getText() {
        return text;
    }

    /** Draws a band across the top right corner, with the text along it. */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float band = Math.min(slantedLength, size);
        path.reset();
        path.moveTo(w - size, 0);
        path.lineTo(w - size + band, 0);
        path.lineTo(w, size - band);
        path.lineTo(w, size);
        path.close();
        canvas.drawPath(path, backgroundPaint);
        canvas.save();
        float cx = w - size / 2f + band / 4f;
        float cy = size / 2f - band / 4f;
        canvas.rotate(45, cx, cy);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2f, textPaint);
        canvas.restore();
    }
}
