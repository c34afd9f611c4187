/*
 * Binds the TicketTime day grid to rows in one of two layouts chosen by item type: 0 for an
 * unselected day and 1 for a selected one. Selected days show the date, or 今天 for the current day,
 * plus the chosen ticket count. Unselected days show availability and are enabled or disabled for
 * tapping. When multi-date selection is on, this is judged by the first plan's inventoryStatus;
 * otherwise it is judged by ticketLeftCount.
 */
package net.welnobex.ydbus.module.common.ticket;

import android.util.SparseIntArray;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welnobex.model.entity.LinePlan;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.QueryTicketResponse;
import net.welnobex.ydbus.bean.localbean.TicketTime;

public class TicketPurchaseAdapter extends BaseRecyclerViewAdapter<TicketTime> {

    /**
     * Shared by every instance. It maps view type to layout and is filled by the static block
     * before any constructor hands it to the base adapter.
     */
    private static SparseIntArray map = new SparseIntArray();

    private List<QueryTicketResponse.TimeLinePlan> mTimeLinePlans;
    private boolean mCanMultiSelectDate;
    private boolean mCanMultiSelectCount;

    static {
        map.put(0, R.layout.list_item_buy_ticket);
        map.put(1, R.layout.list_item_buy_ticket_selected);
    }


    public TicketPurchaseAdapter(@NonNull List<TicketTime> data) {
        super(map, data);
    }


    private void setSelectedView(BaseViewHolder helper, TicketTime item) {
        final TextView date = helper.getView(R.id.date);
        final TextView status = helper.getView(R.id.status);
        Calendar other = Calendar.getInstance();
        other.setTime(new Date(item.date));
        Calendar now = Calendar.getInstance();
        // Today is matched by year and day of year in the default time zone, so the time of day
        // held in item.date does not matter.
        if (other.get(Calendar.YEAR) == now.get(Calendar.YEAR) && other.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            date.setText("今天");
        } else {
            date.setText(item.getDay());
        }
        status.setText(item.ticketCount + "张");

    }

    private void setUnSelectedView(BaseViewHolder helper, TicketTime item) {
        final TextView date = helper.getView(R.id.date);
        final TextView status = helper.getView(R.id.status);
        Calendar other = Calendar.getInstance();
        other.setTime(new Date(item.date));
        Calendar now = Calendar.getInstance();
        if (other.get(Calendar.YEAR) == now.get(Calendar.YEAR) && other.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            date.setText("今天");
        } else {
            date.setText(item.getDay());
        }

        // Each branch sets the text, both colours and the enabled state together, so a recycled
        // row keeps nothing from the previous day it showed.
        if (mCanMultiSelectDate) {
            if (item.linePlans != null && item.linePlans.size() > 0) {
                LinePlan linePlan = item.linePlans.get(0);
                // Only the day's first plan decides the status. "buy" and unknown statuses disable
                // the row, while "enough" enables it.
                if ("buy".equals(linePlan.inventoryStatus)) {
                    status.setText("已购");
                    status.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
                    date.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
                    helper.itemView.setEnabled(false);
                } else if ("enough".equals(linePlan.inventoryStatus)) {
                    status.setText("有票");
                    status.setTextColor(mContext.getResources().getColor(R.color.new_text_primary_black));
                    date.setTextColor(mContext.getResources().getColor(R.color.new_text_primary_black));
                    helper.itemView.setEnabled(true);
                } else if ("shortage".equals(linePlan.inventoryStatus)) {
                    // For a shortage, a positive inventory shows the remaining count in red and
                    // stays tappable. Zero or less reads as sold out.
                    if (linePlan.inventory > 0) {
                        status.setText(mContext.getString(R.string.route_rest_tickets, linePlan.inventory));
                        helper.itemView.setEnabled(true);
                        status.setTextColor(mContext.getResources().getColor(R.color.new_red));
                        date.setTextColor(mContext.getResources().getColor(R.color.new_red));
                    } else {
                        status.setText("售完");
                        helper.itemView.setEnabled(false);
                        status.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
                        date.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
                    }
                } else {
                    status.setText("");
                    helper.itemView.setEnabled(false);
                    status.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
                    date.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
                }

            } else {
                status.setText("");
                helper.itemView.setEnabled(false);
                status.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
                date.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
            }

        }
        else {
            if (item.linePlans != null && item.linePlans.size() > 0) {
                // Six or more left shows 有票. One to five shows the remaining number, so 3 gives
                // the route_rest_tickets text with 3. Zero or below shows 售完 and disables the row.
                int count = ticketLeftCount(helper.getAdapterPosition());
                if (count >= 6) {
                    status.setText("有票");
                    helper.itemView.setEnabled(true);
                    status.setTextColor(mContext.getResources().getColor(R.color.new_text_primary_black));
                    date.setTextColor(mContext.getResources().getColor(R.color.new_text_primary_black));
                } else if (count > 0 && count < 6) {
                    status.setText(mContext.getString(R.string.route_rest_tickets, count));
                    helper.itemView.setEnabled(true);
                    status.setTextColor(mContext.getResources().getColor(R.color.new_text_primary_black));
                    date.setTextColor(mContext.getResources().getColor(R.color.new_text_primary_black));
                } else if (count <= 0) {
                    status.setText("售完");
                    helper.itemView.setEnabled(false);
                    status.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
                    date.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
                }
            } else {
                status.setText("");
                helper.itemView.setEnabled(false);
                status.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
                date.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
            }
        }

    }

    /**
     * Reads mData at the holder's adapter position and returns 0 for a day with no plans or no
     * timed plan. With plans [null, {time, 3}, {time, 5}] it returns 3.
     */
    private int ticketLeftCount(int position) {
        int count = 0;
        List<LinePlan> linePlans = mData.get(position).linePlans;
        if (linePlans == null || linePlans.size() == 0)
            return count;
        // only the first plan with a time counts
        for (LinePlan linePlan : linePlans) {
            if (linePlan != null && linePlan.linePlanTime != null) {
                count += linePlan.inventory;
                break;
            }
        }


        return count;
    }


    public void setCanMultiSelectCount(boolean canMultiSelectCount) {
        mCanMultiSelectCount = canMultiSelectCount;
    }

    public void setCanMultiSelectDate(boolean canMultiSelectDate) {
        // The setter does not refresh the list, so the new mode applies only to rows bound after
        // the call.
        mCanMultiSelectDate = canMultiSelectDate;
    }

    @Override
    protected void convert(BaseViewHolder helper, TicketTime item) {
        // Item types other than 0 and 1 bind nothing.
        switch (item.getItemType()) {
            case 0:
                setUnSelectedView(helper, item);
                break;
            case 1:
                setSelectedView(helper, item);
                break;
        }
    }
}
