/*
 * Binds a list of travel dates for ticket buying. Each date is drawn with one of two layouts,
 * chosen by the item's type. A row shows "today" or the day, plus a status word (available, few
 * left, sold out, out of service, purchased, discount) based on status and inventory. The rows
 * also enable or disable themselves to match. Three inputs change the output and should be set
 * before the list is bound: the discount dates, the check type and whether sold-out rows show a
 * subscribe icon. The discount matching also writes favor = 1 back into the bound item.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;

public class TicketPurchaseAdapter extends BaseRecyclerViewAdapter<ShuttleCalendar> {

    /**
     * Maps view type to layout: type 0 is the unselected row and type 1 the selected row. It is
     * static, so every instance shares it.
     */
    private static SparseIntArray map = new SparseIntArray();

    static {
        map.put(0, R.layout.list_item_buy_ticket);
        map.put(1, R.layout.list_item_buy_ticket_selected);
    }

    /**
     * Discount dates, matched against each row by equals on the date field. It is owned by the
     * adapter, and setTickeTimes replaces its contents.
     */
    private List<ShuttleCalendar> tickeTimes = new ArrayList<>();
    /**
     * When this equals 2, an unselected purchased date (status 3) is drawn disabled; any other
     * value leaves it enabled.
     */
    private int checkTicketType = 1;
    /**
     * Controls only whether a sold-out unselected row shows the subscribe icon.
     */
    private boolean isShowSubscribe = true;

    public TicketPurchaseAdapter(@NonNull List<ShuttleCalendar> data) {
        super(map, data);
    }

    /**
     * 优惠日期：标记并高亮显示
     * @param dateView
     * @param statusView
     * @param calendar
     */
    private void favDate(BaseViewHolder holder, TextView dateView, TextView statusView, ShuttleCalendar calendar) {
        // An empty discount list leaves the row unchanged. On the first date match, the item is
        // marked favor = 1, both texts turn orange and the status reads "优惠"; later matches are
        // not checked.
        if (tickeTimes.size() == 0)
            return;
        for (ShuttleCalendar ticket : tickeTimes) {
            if (ticket.date.equals(calendar.date)){
                calendar.favor = 1;
                dateView.setTextColor(mContext.getResources().getColor(R.color.orange_FF7C00));
                statusView.setTextColor(mContext.getResources().getColor(R.color.orange_FF7C00));
                statusView.setText("优惠");
                return;
            }
        }
    }

    /**
     * The selected layout is only relabelled here and has no colour or enabled-state changes. The
     * text precedence runs inventory, then discount, then purchased, so a purchased discount day
     * reads "已购".
     */
    private void setSelectedView(BaseViewHolder holder, ShuttleCalendar item) {
        TextView dateView = (TextView) holder.getView(R.id.date);
        TextView statusView = (TextView) holder.getView(R.id.status);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(item.getDate());
        Calendar nowDate = Calendar.getInstance();
        // Compares year and day-of-year with the current clock, so "today" follows the device's
        // date and time zone.
        if (selectedDate.get(Calendar.YEAR) == nowDate.get(Calendar.YEAR) && selectedDate.get(Calendar.DAY_OF_YEAR) == nowDate.get(Calendar.DAY_OF_YEAR)){
            dateView.setText("今天");
            dateView.setTextSize(15);
            statusView.setVisibility(View.GONE);
        } else {
            dateView.setText(item.getDay());
            dateView.setTextSize(18);
            statusView.setVisibility(View.VISIBLE);
        }
        // Negative inventory and zero both leave the status text untouched in the selected view.
        // For example, inventory 7 gives "有票" and inventory 3 gives the route_rest_tickets string
        // formatted with 3.
        int restInventory = item.inventory;
        if (restInventory > -1) {
            if (restInventory >= 5) {
                statusView.setText("有票");
            }
            if (restInventory > 0 && restInventory < 5) {
                statusView.setText(mContext.getString(R.string.route_rest_tickets, restInventory));
            }
        }
        //优惠日期
        for (ShuttleCalendar ticket : tickeTimes) {
            if (ticket.date.equals(item.date)){
                statusView.setText("优惠");
                break;
            }
        }
        // Status 3 overrides every earlier status text, whatever the check type.
        if (item.status == 3) {
            statusView.setText("已购");
        }

    }

    /**
     * Produces the row's text, colours and enabled state in a fixed order. Out of service and
     * purchased-under-type-2 return early. Otherwise the inventory branch runs, and then a final
     * purchased check.
     */
    private void setUnSelectedView(BaseViewHolder holder, ShuttleCalendar item) {
        TextView dateView = (TextView) holder.getView(R.id.date);
        TextView statusView = (TextView) holder.getView(R.id.status);
        // The subscribe icon starts hidden, so it shows only when the sold-out branch turns it on.
        holder.setVisible(R.id.subscribe, false);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(item.getDate());
        holder.itemView.setEnabled(true);
        Calendar nowDate = Calendar.getInstance();
        if (selectedDate.get(Calendar.YEAR) == nowDate.get(Calendar.YEAR) && selectedDate.get(Calendar.DAY_OF_YEAR) == nowDate.get(Calendar.DAY_OF_YEAR)) {
            dateView.setTextSize(16);
            dateView.setText("今天");
        } else {
            dateView.setTextSize(19);
            dateView.setText(item.getDay());
        }
        //1:停运 3:已购
        if (item.status == 1) {
            // Status 1 takes priority over inventory, discount and purchased. The row is disabled
            // and red, and the method returns before any other branch.
            statusView.setText("停运");
            statusView.setTextColor(mContext.getResources().getColor(R.color.new_red));
            dateView.setTextColor(mContext.getResources().getColor(R.color.text_gray_standard_light));
            holder.itemView.setEnabled(false);
            return;
        } else if (item.status == 3 && checkTicketType == 2) {
            statusView.setText("已购");
            holder.itemView.setEnabled(false);
            statusView.setTextColor(mContext.getResources().getColor(R.color.text_gray_standard_light));
            dateView.setTextColor(mContext.getResources().getColor(R.color.text_gray_standard_light));
            return;
        }
        int restInventory = item.inventory;
        // Inventory 5 or more is "有票" in dark text. From 1 to 4 it is a remaining-count string in
        // red. Zero is sold out, and negative is blank and disabled. The first two then run
        // favDate, which may repaint the row orange as "优惠".
        if (restInventory > -1) {
            if (restInventory >= 5) {
                statusView.setText("有票");
                holder.itemView.setEnabled(true);
                statusView.setTextColor(mContext.getResources().getColor(R.color.gray_222222));
                dateView.setTextColor(mContext.getResources().getColor(R.color.gray_222222));
                favDate(holder, dateView, statusView, item);
            } else if (restInventory > 0 && restInventory < 5) {
                    statusView.setText(mContext.getString(R.string.route_rest_tickets, restInventory));
                    holder.itemView.setEnabled(true);
                    statusView.setTextColor(mContext.getResources().getColor(R.color.new_red));
                    dateView.setTextColor(mContext.getResources().getColor(R.color.gray_222222));
                    favDate(holder, dateView, statusView, item);
            } else if (restInventory == 0) {
                statusView.setText("售罄");
                holder.itemView.setEnabled(true);
                statusView.setTextColor(mContext.getResources().getColor(R.color.text_gray_standard_light));
                dateView.setTextColor(mContext.getResources().getColor(R.color.text_gray_standard_light));
                //售罄可以订阅
                holder.setVisible(R.id.subscribe, true);
                if (isShowSubscribe) {
                    holder.setVisible(R.id.subscribe, true);
                    // isSubscribe 0 shows the not-subscribed icon; any other value shows the
                    // subscribed one.
                    if (item.isSubscribe == 0) {
                        holder.setImageResource(R.id.subscribe, R.drawable.icon_ticket_unsubscript);
                    } else {
                        holder.setImageResource(R.id.subscribe, R.drawable.icon_ticket_subscript);
                    }
                } else {
                    holder.setVisible(R.id.subscribe, false);
                }
            }
        } else {
            // Negative inventory blanks the status text and disables the row.
            statusView.setText("");
            holder.itemView.setEnabled(false);
            statusView.setTextColor(mContext.getResources().getColor(R.color.text_gray_standard_light));
            dateView.setTextColor(mContext.getResources().getColor(R.color.text_gray_standard_light));
        }

        // Reached only when the type-2 early return did not happen. It relabels the row as
        // purchased in gray but leaves the enabled state set by the inventory branch.
        if (item.status == 3) {
            statusView.setText("已购");
            statusView.setTextColor(mContext.getResources().getColor(R.color.text_gray_standard_light));
        }
    }

    /**
     * Stored for the next bind only. The rows are not redrawn here.
     */
    public void setCheckTicketType(int type) {
        checkTicketType = type;
    }

    public void setShowSubscribe(boolean value) {
        isShowSubscribe = value;
    }

    /**
     * Copies the given items into the adapter's own list; null clears it. No rows are redrawn
     * here.
     */
    public void setTickeTimes(List<ShuttleCalendar> ticketTimes) {
        this.tickeTimes.clear();
        if (ticketTimes != null)
            this.tickeTimes.addAll(ticketTimes);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShuttleCalendar item) {
        // Item types other than 0 and 1 get no binding at all.
        switch (item.getItemType()) {
            case 0:
                setUnSelectedView(holder, item);
                break;
            case 1:
                setSelectedView(holder, item);
                break;
        }
    }

}
