/*
 * Smooth scroller that stops with the target item's top edge lined up with the list's top edge,
 * whichever way it scrolls.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 自定义向上滑动到指定位置的LinearSmoothScroller
 */
public class TopLinearSmoothScroller extends LinearSmoothScroller {

    public TopLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
