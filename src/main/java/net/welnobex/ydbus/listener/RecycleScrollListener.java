/*
 * Calls onLoadMore when a RecyclerView stops scrolling with its last item fully visible after a
 * forward scroll. onScrolled records the direction of the latest scroll, and onScrollStateChanged
 * checks that flag once the state turns idle. Subclasses supply only onLoadMore.
 */
package net.welnobex.ydbus.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecycleScrollListener  extends RecyclerView.OnScrollListener {
    public String TAG = RecycleScrollListener.class.getSimpleName();
    boolean isSlidingToLast = false;
    private LinearLayoutManager manager;

    public RecycleScrollListener(LinearLayoutManager linearLayoutManager) {
        manager = linearLayoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        //当不滚动时
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            //获取最后一个完全显示的itemposition
            int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
            int itemCount = manager.getItemCount();
            // With 20 items, this fires only when position 19 is fully shown and the latest scroll
            // delta was positive.
            if(lastItemPosition == (itemCount -1) && isSlidingToLast){ // 当滑动到最后一个显示下一个
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Any call where neither delta is positive, such as a zero-delta layout pass, clears the
        // flag.
        if(dx>0||dy>0){
            isSlidingToLast = true;
        }else{
            isSlidingToLast = false;
        }
    }

    public abstract void onLoadMore();

}
