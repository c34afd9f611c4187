/*
 * Binds each AlterTicketInfo to a cell of a month calendar grid, picking the cell layout from the
 * item type through the static map handed to the base adapter. Cells with no date are blank and
 * disabled. Dated cells show the day of the month, or "今天" for today's entry, and then take a
 * disabled, selectable or no-ticket look according to their type.
 */
package net.welnobex.ydbus.module.user.order.detail.alter.dialog;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.ydbus.R;

public class OrderAlterTicketAdapter extends BaseRecyclerViewAdapter<AlterTicketInfo> {

    /**
     * Maps item type to layout. Types 1 and 2 share the date layout, and type 3 uses a layout that
     * also has the ticket-count view, which convert reads only for type 3.
     */
    private static SparseIntArray map = new SparseIntArray();

    static {
        //空数据 不可选
        map.put(1, R.layout.module_user_ticket_dialog_item_date);
        //有数据 可选
        map.put(2, R.layout.module_user_ticket_dialog_item_date);
        //无票
        map.put(3, R.layout.module_user_ticket_dialog_item_no_ticket);
    }

    public OrderAlterTicketAdapter(@NonNull List<AlterTicketInfo> data) {
        super(map, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AlterTicketInfo item) {
        // Holders are recycled, so selection left over from a previous item is cleared before
        // binding.
        holder.itemView.setSelected(false);
        TextView selectedDate = holder.getView(R.id.selected_date);
        selectedDate.setSelected(false);

        // An empty date marks a padding cell in the grid, so it gets blank text and cannot be
        // clicked.
        if (TextUtils.isEmpty(item.date)) {
            holder.setText(R.id.selected_date, "");
            holder.itemView.setEnabled(false);
            selectedDate.setEnabled(false);
            return;
        }
        // Example: "24-03-07" parses to the 7th, so the cell shows "7". If parsing fails, day
        // stays 0 and the cell shows "0".
        DateFormat formatter = new SimpleDateFormat("yy-MM-dd");
        Date date = null;
        int day = 0;
        try {
            date = formatter.parse(item.date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
        }

        if (item.isTodayTicket()) {
            holder.setText(R.id.selected_date, "今天");
        } else {
            holder.setText(R.id.selected_date, day + "");
        }

        // A type 1 cell stays visible but disabled, while a type 2 cell mirrors the item's
        // isSelected flag, which the dialogs' click handlers set.
        if (item.getItemType() == 1) {
            holder.itemView.setEnabled(false);
            selectedDate.setEnabled(false);
        }
        if (item.getItemType() == 2) {
            holder.itemView.setSelected(item.isSelected);
            selectedDate.setSelected(item.isSelected);
        }
        // A type 3 cell writes "无票" into the count view and disables the cell, its date and the
        // count view.
        if (item.getItemType() == 3) {
            TextView view = holder.getView(R.id.selected_count);
            view.setSelected(false);
            view.setEnabled(false);
            holder.setText(R.id.selected_count, "");
            holder.setText(R.id.selected_count, "无票");

            holder.itemView.setEnabled(false);
            selectedDate.setEnabled(false);
            view.setEnabled(false);
        }
    }
}
