/*
 * Shows one row per RefundTicketContainer: a purchase-time caption and a nested RecyclerView that
 * lays out the container's tickets in a four-column grid through RefundTicketMultiChildAdapter. A
 * tap on a ticket is forwarded to the single OnItemClickListener as the row's current adapter
 * position plus the ticket's index within that row. The activity uses that pair to index
 * mRefundTicketList.
 */
package net.welnobex.ydbus.module.user.order.detail.refund.multi;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.RefundTicketContainer;

@Deprecated
public class RefundTicketMultiAdapter extends BaseRecyclerViewAdapter<RefundTicketContainer> {

    /**
     * Must be set before any ticket is tapped, because the forwarding code calls it without a null
     * check.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOntemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public RefundTicketMultiAdapter(List<RefundTicketContainer> data) {
        super(R.layout.list_item_refund_ticket, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, RefundTicketContainer item) {
        // item.month follows the caption with no separator.
        holder.setText(R.id.item_refund_ticket_time, "购买时间" + item.month);
        RecyclerView childrecycler = ((RecyclerView) holder.getView(R.id.item_refund_ticket_child_rv));
        RefundTicketMultiChildAdapter adapter = ((RefundTicketMultiChildAdapter) childrecycler.getAdapter());
        // A recycled row that already has a child adapter gets a fresh child adapter for this
        // row's tickets, layout manager and click listener. The decoration is not added again, so
        // spacing does not stack on repeated binds.
        if (adapter != null) {
            adapter = new RefundTicketMultiChildAdapter(item.list);
            // Orientation 1 is vertical, and a span count of 4 puts four tickets in each grid row.
            childrecycler.setLayoutManager(new GridLayoutManager(mContext, 4, 1, false));
            adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // getAdapterPosition is read at tap time, so the row index stays correct after
                    // the holder is rebound or moved.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), position);
                }
            });
            childrecycler.setAdapter(adapter);
            return;
        }

        // First bind of this nested list: adds the 10dp bottom spacing once, then sets the grid
        // and adapter the same way the recycled branch does.
        final int SPACING = AndroidUtils.dp2px(App.Instance(), 10);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int index = parent.getChildAdapterPosition(view) % 4;
                outRect.bottom = SPACING;
            }
        };

        BaseRecyclerViewAdapter<RefundTicketContainer.RefundTicketitem> ticketMultiChildAdapter = new RefundTicketMultiChildAdapter(item.list);
        childrecycler.addItemDecoration(itemDecoration);
        childrecycler.setLayoutManager(new GridLayoutManager(mContext, 4, 1, false));
        ticketMultiChildAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                mOnItemClickListener.onItemClick(holder.getAdapterPosition(), position);
            }
        });
        childrecycler.setAdapter(ticketMultiChildAdapter);
    }

    /**
     * Callback carrying the outer row index and the ticket's index inside that row.
     */
    public interface OnItemClickListener {
        void onItemClick(int rowindex, int childIndex);
    }
}
