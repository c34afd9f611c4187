/*
 * Renders one row for each RefundTicketContainer. Every row shows the same line details, taken
 * from the helper, plus the container's date and ticket count. Each row also holds a count picker
 * capped at that container's ticket total. Count changes go to the registered listener along with
 * the row's current adapter position, and the activity uses the position to update the container.
 */
package net.welnobex.ydbus.module.user.order.detail.refund.multi;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.RefundTicket;
import net.welnobex.ydbus.bean.apibean.RefundTicketContainer;
import net.welnobex.ydbus.widget.TicketSelectCountView;

public class RefundTicketNewAdapter extends BaseRecyclerViewAdapter<RefundTicketContainer> implements DrawableDivider.DrawableProvider {
    private RefundTicketHelper mHelper;
    private OnSelectTicketClickListener mOnSelectTicketClickListener;

    public RefundTicketNewAdapter(RefundTicketHelper helper, @NonNull List<RefundTicketContainer> lists) {
        super(R.layout.list_item_refund_ticket_new, lists);
        mHelper = helper;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final RefundTicketContainer item) {

        // All rows show the same line details, so the helper must return loaded info before any
        // row is bound.
        RefundTicket.LineSimpleInfo info = mHelper.getTicketInfo();
        holder.setText(R.id.ticket_line_no, info.lineNo);
        holder.setText(R.id.ticket_start_station, info.startStationName);
        holder.setText(R.id.start_station_time, info.startTime);
        holder.setText(R.id.ticket_end_station, info.endStationName);
        holder.setText(R.id.end_station_time, info.arriveTime);

        // month must have at least three dash-separated parts, which are shown as year, month and
        // day; fewer parts throw ArrayIndexOutOfBoundsException.
        String itemDate[] = item.month.split("-");
        String dateStr = itemDate[0]+"年"+itemDate[1]+"月"+itemDate[2]+"日";
        holder.setText(R.id.ticket_start_date,dateStr+"   "+item.list.size() + "张");
        initSelectCountView(holder, item, item.list.size());
    }

    public void setOnSelectTicketClickListener(OnSelectTicketClickListener onSelectTicketClickListener) {
        mOnSelectTicketClickListener = onSelectTicketClickListener;
    }

    private void initSelectCountView(final BaseViewHolder holder, RefundTicketContainer item, int size) {
        TicketSelectCountView countView = (TicketSelectCountView) holder.getView(R.id.refund_ticket_select_count);
        // Capping at the group size keeps a selected count within item.list, which the activity's
        // id collection depends on.
        countView.setMaxCount(size);
        // Restores the stored count when a recycled view is bound to this item again.
        countView.setCount(item.mCurrentCount);
        countView.setOnCountChangeListener(new TicketSelectCountView.OnCountChangeListener() {
            @Override
            public void onCountChange(int count) {
                // The position is read when the count changes, not when the row is bound, so it
                // stays correct after items move. The listener must be set before any count
                // changes.
                mOnSelectTicketClickListener.onSelectTicketClick(count, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        // A null drawable together with the size below makes the divider an empty 10 dp gap.
        return null;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        return AndroidUtils.dp2px(mContext, 10);
    }

    public interface OnSelectTicketClickListener {
        void onSelectTicketClick(int count, int position);
    }
}
