package net.welnobex.ydbus.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same pager as {@link NonSwipableViewPager}, under the name some screens use.
 */
public class ControlScrollViewPager extends NonSwipableViewPager {

    public ControlScrollViewPager(Context context) {
        super(context);
    }

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
