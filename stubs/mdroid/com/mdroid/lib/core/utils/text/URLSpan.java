// Stands in for the com.mdroid library (not served): a link span with its own text and background colours.
package com.mdroid.lib.core.utils.text;

import android.text.TextPaint;
import android.view.View;

public class URLSpan extends android.text.style.URLSpan {
    private final int mTextColor;
    private final int mBackgroundColor;
    private final boolean mUnderline;

    public interface SpanCreator {
        URLSpan create(String url);
    }

    /** A colour of 0 keeps the text's own colour, or no background; a span has no pressed state of its own. */
    public URLSpan(String url, int textColor, int backgroundColor, int pressedBackgroundColor, boolean underline) {
        super(url);
        mTextColor = textColor;
        mBackgroundColor = backgroundColor;
        mUnderline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (mTextColor != 0) {
            ds.setColor(mTextColor);
        }
        if (mBackgroundColor != 0) {
            ds.bgColor = mBackgroundColor;
        }
        ds.setUnderlineText(mUnderline);
    }

    @Override
    public void onClick(View widget) {
        if (getURL() != null) {
            super.onClick(widget);
        }
    }
}
