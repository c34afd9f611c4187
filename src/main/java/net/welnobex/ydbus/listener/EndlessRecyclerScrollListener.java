package net.welnobex.ydbus.listener;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Same load-more listener as {@link EndlessScrollListener}, under the name some screens use.
 */
public abstract class EndlessRecyclerScrollListener extends EndlessScrollListener {

    public EndlessRecyclerScrollListener(LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
    }
}
