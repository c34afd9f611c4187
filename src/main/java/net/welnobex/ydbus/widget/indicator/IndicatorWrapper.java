package net.welnobex.ydbus.widget.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinning progress indicator in the middle of the view, in the colour set.
 */
public class IndicatorWrapper extends FrameLayout {

    private final ProgressBar mProgressBar;

    public IndicatorWrapper(Context context) {
        this(context, null);
    }

    public IndicatorWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setIndicatorColor(int color) {
        mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
