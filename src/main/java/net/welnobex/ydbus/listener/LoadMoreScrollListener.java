package net.welnobex.ydbus.listener;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Same load-more listener as {@link EndlessScrollListener}, under the name some screens use.
 */
public abstract class LoadMoreScrollListener extends EndlessScrollListener {

    public LoadMoreScrollListener(LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
    }
}
