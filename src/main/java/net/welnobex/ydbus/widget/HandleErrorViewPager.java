package net.welnobex.ydbus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for zoomable pictures: a zoom gesture can hand the pager a pointer index it no
 * longer knows, and the IllegalArgumentException that follows is swallowed instead of crashing.
 */
public class HandleErrorViewPager extends ViewPager {

    public HandleErrorViewPager(Context context) {
        super(context);
    }

    public HandleErrorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
