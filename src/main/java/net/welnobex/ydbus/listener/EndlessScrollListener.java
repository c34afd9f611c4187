package net.welnobex.ydbus.listener;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The older screens' name for {@link RecycleScrollListener}: onLoadMore when a forward scroll
 * stops at the last item.
 */
public abstract class EndlessScrollListener extends RecycleScrollListener {

    public EndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
    }
}
