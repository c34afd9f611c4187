/*
 * Lists refundable tickets grouped by date; each row holds a four-column grid of passengers that
 * can be selected for refund. The route details set through setLineSimpleInfo fill every row's
 * header. A tap on a passenger flips that passenger's selection, redraws the grid and notifies the
 * listener set through setOnSelectTicketClickListener. Rows are separated by a 10 dp gap with no
 * drawn divider.
 */
package net.welnobex.ydbus.module.longline.refund;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.RefundTicket;
import net.welnobex.ydbus.bean.apibean.RefundTicketContainer;
import net.welnobex.ydbus.module.user.order.detail.refund.multi.RefundTicketNewAdapter;

public class LonglineRefundTicketAdapter extends BaseRecyclerViewAdapter<RefundTicketContainer> implements DrawableDivider.DrawableProvider {

    private Activity mActivity;
    /**
     * Shared by every row; set it before the list binds, because rows bound while it is null skip
     * the header text.
     */
    private RefundTicket.LineSimpleInfo mLineSimpleInfo;
    private RefundTicketNewAdapter.OnSelectTicketClickListener mOnSelectTicketClickListener;

    public LonglineRefundTicketAdapter(Activity mActivity, @NonNull List<RefundTicketContainer> data) {
        super(R.layout.list_item_longline_refund_ticket, data);
        this.mActivity = mActivity;
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // A null drawable with a nonzero size leaves blank space between rows.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return AndroidUtils.dp2px(mContext, 10);
    }

    public void setLineSimpleInfo(RefundTicket.LineSimpleInfo lineSimpleInfo) {
        this.mLineSimpleInfo = lineSimpleInfo;
    }

    public void setOnSelectTicketClickListener(RefundTicketNewAdapter.OnSelectTicketClickListener onSelectTicketClickListener) {
        this.mOnSelectTicketClickListener = onSelectTicketClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final RefundTicketContainer item) {
        if (mLineSimpleInfo != null) {
            holder.setText(R.id.ticket_line_no, mLineSimpleInfo.lineNo);
            holder.setText(R.id.ticket_start_station, mLineSimpleInfo.startStationName);
            holder.setText(R.id.start_station_time, mLineSimpleInfo.startTime);
            holder.setText(R.id.ticket_end_station, mLineSimpleInfo.endStationName);
            holder.setText(R.id.end_station_time, mLineSimpleInfo.arriveTime);
        }
        String date = item.month;
        // item.month must have at least three '-'-separated parts; parts a-b-c are shown as
        // a年b月c日, followed by the row's ticket count and 张.
        String[] split = date.split("-");
        String s = split[0] + "年" + split[1] + "月" + split[2] + "日";
        holder.setText(R.id.ticket_start_date, s + "   " + item.list.size() + "张");

        // A new decoration is built on each bind but attached only when the grid has none, so a
        // recycled row keeps one 10 dp bottom gap per cell instead of stacking them.
        final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            private final int SPACING = AndroidUtils.dp2px(mContext, 10);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = SPACING;
            }
        };
        RecyclerView countRecyclerView = (RecyclerView) holder.getView(R.id.recyclerView_count);
        // Four cells per line: six passengers fill one full line and two cells of a second.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        countRecyclerView.setLayoutManager(gridLayoutManager);
        if (countRecyclerView.getItemDecorationCount() == 0) {
            countRecyclerView.addItemDecoration(itemDecoration);
        }
        // With nested scrolling off, the outer list handles scrolling.
        countRecyclerView.setNestedScrollingEnabled(false);
        final RefundPassengerAdapter adapter = new RefundPassengerAdapter(item.ticketPrintUserList);
        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // Toggles the flag on the shared LonglinePassenger object, so the selection stays
                // in item.ticketPrintUserList and survives a rebind of this row.
                item.ticketPrintUserList.get(position).isSelected = !item.ticketPrintUserList.get(position).isSelected;
                adapter.notifyDataSetChanged();
                // The first argument is always 0 here; only the passenger's position within this
                // row's list is passed.
                mOnSelectTicketClickListener.onSelectTicketClick(0, position);
            }
        });
        countRecyclerView.setAdapter(adapter);

    }


}
