package net.welnobex.ydbus.module.shuttle.bus.main;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides its footer items out of sight while the content scrolls down and back while it scrolls
 * up, and reports each new scroll position to the ReturnChange listener.
 */
public class QuickReturnOnScrollChangeListener implements NestedScrollView.OnScrollChangeListener {

    private final List<Item> mFooterItems = new ArrayList<>();
    private ReturnChange mOnChange;

    public void addFooterItem(Item item) {
        mFooterItems.add(item);
    }

    public void setOnChange(ReturnChange onChange) {
        mOnChange = onChange;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int dy = scrollY - oldScrollY;
        for (Item item : mFooterItems) {
            if (dy > item.minDelta && !item.hidden) {
                item.hidden = true;
                item.view.animate().translationY(item.translation + item.height).setDuration(item.duration).start();
            } else if (dy < -item.minDelta && item.hidden) {
                item.hidden = false;
                item.view.animate().translationY(item.translation).setDuration(item.duration).start();
            }
        }
        if (mOnChange != null) {
            mOnChange.onChange(scrollY);
        }
    }

    public interface ReturnChange {
        void onChange(int scrollY);
    }

    public static class Item {
        final View view;
        /** translationY while the item shows */
        final int translation;
        /** the least scroll step, in px, that hides or shows the item */
        final int minDelta;
        final int height;
        final int duration;
        boolean hidden;

        public Item(View view, int translation, int minDelta, int height, int duration) {
            this.view = view;
            this.translation = translation;
            this.minDelta = minDelta;
            this.height = height;
            this.duration = duration;
        }
    }
}
