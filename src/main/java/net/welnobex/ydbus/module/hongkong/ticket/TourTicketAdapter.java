/*
 * Turns each tourist route schedule into a day cell, using one of two layouts picked by the item's
 * type. Type 0 cells show ticket availability and become enabled or disabled; type 1 cells show
 * availability without changing enabled state or colours. Dates passed to setTickeTimes get a
 * discount mark in selected cells. The list of marked dates is held by the adapter and read each
 * time a cell is bound, so it only shows after a rebind.
 */
package net.welnobex.ydbus.module.hongkong.ticket;

import android.util.SparseIntArray;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.module.hongkong.bean.TouristRouteSchedule;

public class TourTicketAdapter extends BaseRecyclerViewAdapter<TouristRouteSchedule> {

    /**
     * Static, so every adapter instance shares it. It maps item type 0 and type 1 to their
     * layouts; convert also handles only these two types and leaves any other type blank.
     */
    private static SparseIntArray map = new SparseIntArray();
    static {
        map.put(0, R.layout.list_item_buy_ticket);
        map.put(1, R.layout.list_item_buy_ticket_selected);
    }




    public TourTicketAdapter(@NonNull List<TouristRouteSchedule> data) {
        super(map, data);
    }

    private List<String> tickeTimes = new ArrayList<>();

    /**
     * Copies the given dates into the adapter's own list, so later changes to the caller's list
     * have no effect. It does not notify the adapter, so cells already on screen keep their old
     * marks until they are bound again.
     */
    public void setTickeTimes(List<String> tickeTimes) {
        this.tickeTimes.clear();
        this.tickeTimes.addAll(tickeTimes);
    }

    @Override
    protected void convert(BaseViewHolder holder, TouristRouteSchedule item) {
        switch (item.getItemType()) {
            case 0:
                setUnSelectedView(holder, item);
                break;
            case 1:
                setSelectedView(holder, item);
                break;
        }
    }

    private void setUnSelectedView(BaseViewHolder holder, TouristRouteSchedule item) {
        TextView tvDate = holder.getView(R.id.date);
        TextView tvStatus = holder.getView(R.id.status);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(item.getDate());
        Calendar today = Calendar.getInstance();
        // Compares both year and day of year. A date a year ago on the same calendar day matches
        // day of year but fails the year check, so it shows its day text and not "今天".
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            tvDate.setText("今天");
        } else {
            tvDate.setText(item.getDay());
        }


        // Inventory bands: above 5 shows "有票"; 1 to 5 shows the count through a string resource in
        // red, for example 3 remaining; 0 shows "售罄" and disables the cell; below 0 clears the
        // status and disables the cell. The first two bands return early, so the later checks are
        // skipped.
        int total = item.totalInventory;
        if (total > -1) {
            if (total > 5) {
                tvStatus.setText("有票");
                holder.itemView.setEnabled(true);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.new_text_primary_black));
                tvDate.setTextColor(mContext.getResources().getColor(R.color.new_text_primary_black));
                return;
            }

            if (total > 0 && total <= 5) {
                tvStatus.setText(mContext.getString(R.string.route_rest_tickets, total));
                holder.itemView.setEnabled(true);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.new_red));
                tvDate.setTextColor(mContext.getResources().getColor(R.color.new_text_primary_black));
                return;
            }

            // Inside the outer check total is at least 0, so only exactly 0 reaches this branch.
            if (total <= 0) {
                tvStatus.setText("售罄");
                holder.itemView.setEnabled(false);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_gray_standard_light));
                tvDate.setTextColor(mContext.getResources().getColor(R.color.text_gray_standard_light));
            }
        } else {
            // A negative inventory counts as unknown: the status text is emptied and the cell is
            // greyed out and made non-clickable.
            tvStatus.setText("");
            holder.itemView.setEnabled(false);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_gray_standard_light));
            tvDate.setTextColor(mContext.getResources().getColor(R.color.text_gray_standard_light));
        }


    }



    /**
     * Sets only text. Enabled state and colours are left as the selected layout defines them, and
     * for an inventory of 0 or less the status text is not set here.
     */
    private void setSelectedView(BaseViewHolder holder, TouristRouteSchedule item) {

        TextView tvDate = holder.getView(R.id.date);
        TextView tvStatus = holder.getView(R.id.status);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(item.getDate());
        Calendar today = Calendar.getInstance();
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            tvDate.setText("今天");
        } else {
            tvDate.setText(item.getDay());
        }


        int total = item.totalInventory;
        if (total > -1) {
            if (total > 5) {
                tvStatus.setText("有票");
            }

            if (total > 0 && total <= 5) {
                tvStatus.setText(mContext.getString(R.string.route_rest_tickets, total));
            }
        }

        // An exact string match against the item's date replaces any availability text with "优惠";
        // the loop stops at the first match.
        for (String tickeTime : tickeTimes) {
            if (tickeTime.equals(item.date)) {
                tvStatus.setText("优惠");
                break;
            }

        }
    }


    /**
     * Works on a calendar entry rather than a route schedule. On the first matching date it sets
     * the entry's favor flag to 1, turns both texts orange and shows "优惠"; with no stored dates it
     * returns at once and changes nothing.
     */
    private void favDate(BaseViewHolder holder, TextView tvDate, TextView tvStatus, ShuttleCalendar item) {

        if(tickeTimes.size() == 0){
            return;
        }

        for (String tickeTime : tickeTimes) {
            if (tickeTime.equals(item.date)) {
                item.favor = 1;
                tvDate.setTextColor(mContext.getResources().getColor(R.color.orange_FF7C00));
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.orange_FF7C00));
                tvStatus.setText("优惠");
                break;
            }

        }


    }
}
