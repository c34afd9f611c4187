package net.welnobex.ydbus.module.user.szt.manager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.welnobex.ydbus.module.shuttle.bus.main.QuickReturnOnScrollChangeListener;

/**
 * The list's scroll steps drive QuickReturnOnScrollChangeListener: footer items slide away while
 * the list scrolls down and come back while it scrolls up.
 */
public class QuickReturnOnScrollListener extends RecyclerView.OnScrollListener {
    private final QuickReturnOnScrollChangeListener mListener = new QuickReturnOnScrollChangeListener();
    private int mScrollY;

    public void addFooterItem(Item item) {
        mListener.addFooterItem(item);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        mListener.onScrollChange(null, 0, mScrollY + dy, 0, mScrollY);
        mScrollY += dy;
    }

    public static class Item extends QuickReturnOnScrollChangeListener.Item {
        public Item(View view, int translation, int minDelta, int height, int duration) {
            super(view, translation, minDelta, height, duration);
        }
    }
}
