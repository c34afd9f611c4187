/*
 * Builds an ItemTouchHelper that lets the pass-point rows be dragged up and down, or in all four
 * directions in a grid, while swiping is turned off. onMove reorders the shared list and tells the
 * adapter. When a drag ends, clearView flags the adapter as swiped, calls the optional
 * OnSwipedLisent, and clears the flag again one second later. Long-press dragging is off, so
 * dragging starts only when the caller invokes startDrag on the helper returned by
 * getItemTouchHelper.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SearchAddBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.adapter.SearchPasspointAdapter;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

/**
 * Provides drag-to-reorder for the pass-point list. The list given here must be the same instance
 * the adapter displays, because onMove reorders it in place.
 */
public class ItemTouchSwHelper {

    /**
     * Optional; a null listener just skips the drag-finished callback.
     */
    private OnSwipedLisent lisent;

    public interface OnSwipedLisent {
        void onSwipedFinish();
    }

    private final SearchPasspointAdapter mAdapter;
    private List<SearchAddBean> datas;

    public ItemTouchSwHelper(List datas, SearchPasspointAdapter adapter) {
        this.datas = datas;
        mAdapter = adapter;
    }

    public ItemTouchHelper getItemTouchHelper() {
        // Each call builds a new helper around the same list and adapter.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // The adapter stays flagged as swiped for one second after the row is released and
                // is then reset by the posted Runnable.
                mAdapter.setIsSwiped(true);
                viewHolder.itemView.setBackgroundColor(0);
                for (SearchAddBean searchMiddleBean : datas) {
                    LogUtils.d("onBindViewHolderss", "放开手 = " + searchMiddleBean.toString());
                }
                if (null != lisent) {
                    // The listener is called after the list has already been reordered, so it sees
                    // the final order.
                    lisent.onSwipedFinish();
                }
                viewHolder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setIsSwiped(false);

                    }
                }, 1000);

            }

            /**
             *
             * 设置拖动 滑动的方向
             *
             * 在ItemTouchHelper这个类中有4个分别代表上下左右的常量
             * 其中
             * START代表的是LTR(从左到右) 左----> 右端
             * 其反方向也就是右往左拉则是END
             *
             * 其中 UP是上 DOWN是下
             *
             * 这里需要注意的是
             * 如果是GridLayoutManager时
             * 需要指定拖动的方向是上下左右
             * 而如果是LinearLayoutManager
             * 需要指定方向是START与END或者UP与DOWN
             *
             */


            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlag = 0;
                    // The swipe flag of 0 disables swipe-to-dismiss, which is why onSwiped is
                    // empty.
                    return makeMovementFlags(dragFlag, swipeFlag);

                } else {

                    final int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlag = 0;
                    return makeMovementFlags(dragFlag, swipeFlag);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                LogUtils.d("onBindViewHolderss", "fromPosition = " + fromPosition + " toPosition =  " + toPosition);
                for (int i = 0; i < datas.size(); i++) {
                    LogUtils.d("onBindViewHolderss", "移动前 = " + datas.get(i).toString());
                }
                // Removing and reinserting the item matches notifyItemMoved for any two positions.
                datas.add(toPosition, datas.remove(fromPosition));
                // Example: dragging from 0 to 2 on [A,B,C] removes A to give [B,C], then inserts
                // it at 2 to give [B,C,A].
                mAdapter.notifyItemMoved(fromPosition, toPosition);

                for (int i = 0; i < datas.size(); i++) {
                    LogUtils.d("onBindViewHolderss", "移动后 = " + datas.get(i).toString());
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                // With long press off, a drag begins only when the caller starts one on the
                // helper.
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // The dragged row's background is cleared as soon as a drag begins; clearView
                // clears it again on release.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(0);
                }
                super.onSelectedChanged(viewHolder, actionState);

            }

        });
        return mItemTouchHelper;
    }

    public void setSwipedLisent(OnSwipedLisent lisent) {
        this.lisent = lisent;
    }
}
