package net.welnobex.ydbus.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls sideways when it is longer than the view: once, forever, or not
 * at all.
 */
public class AutoTextView extends AppCompatTextView {

    public static final int SCROLL_NONE = 0;
    public static final int SCROLL_ONCE = 1;
    public static final int SCROLL_FOREVER = 2;

    public AutoTextView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setScrollMode(int mode) {
        if (mode == SCROLL_NONE) {
            setEllipsize(TextUtils.TruncateAt.END);
            setSelected(false);
            return;
        }
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(mode == SCROLL_FOREVER ? -1 : 1);
        setHorizontallyScrolling(true);
        setSelected(true);
    }
}
