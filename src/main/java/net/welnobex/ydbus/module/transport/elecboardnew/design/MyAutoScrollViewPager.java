package net.welnobex.ydbus.module.transport.elecboardnew.design;

import android.content.Context;
import android.util.AttributeSet;

import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;

/**
 * The pager of the route-plan detail banner (one page per transfer plan).
 */
public class MyAutoScrollViewPager extends AutoScrollViewPager {

    public MyAutoScrollViewPager(Context context) {
        super(context);
    }

    public MyAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
