/*
 * Binds a list of alteration dates into calendar cells, picking the layout by item type: types 1
 * and 2 use the date cell and type 3 uses the no-ticket cell. Each bind first resets the row's
 * selected and enabled flags, then shows either "今天" or the day of the month. Type 1 and type 3
 * cells are disabled, and type 2 cells reflect the item's isSelected flag.
 */
package net.welnobex.ydbus.module.user.ticket.dialog;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.ydbus.R;

public class AlterTicketAdapter extends BaseRecyclerViewAdapter<AlterTicketInfo> {

    /**
     * Maps item type to layout resource; static, so every adapter instance shares it.
     */
    private static SparseIntArray map = new SparseIntArray();

    static {
        map.put(1, R.layout.module_user_ticket_dialog_item_date);
        map.put(2, R.layout.module_user_ticket_dialog_item_date);
        map.put(3, R.layout.module_user_ticket_dialog_item_no_ticket);
    }

    public AlterTicketAdapter(@NonNull List<AlterTicketInfo> data) {
        super(map, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AlterTicketInfo item) {
        // Rows are recycled, so the selected and enabled flags are reset before each bind.
        holder.itemView.setSelected(false);
        TextView date = (TextView) holder.getView(R.id.selected_date);
        date.setSelected(false);
        holder.itemView.setEnabled(true);
        date.setEnabled(true);
        // An empty date gives a blank, disabled cell, and the bind stops here.
        if (TextUtils.isEmpty(item.date)) {
            holder.setText(R.id.selected_date, "");
            holder.itemView.setEnabled(false);
            date.setEnabled(false);
            return;
        }

        int mDay = 0;
        // Only the day of the month is kept, so a day field of 09 is shown as 9; if parsing fails
        // the day stays 0 and "0" is shown.
        SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd");
        try {
            Date d = formatter.parse(item.date);
            Calendar cd = Calendar.getInstance();
            cd.setTime(d);
            mDay = cd.get(Calendar.DATE);
        } catch (ParseException ignored) {
        }
        if (item.isTodayTicket()) {
            holder.setText(R.id.selected_date, "今天");
        } else {
            holder.setText(R.id.selected_date, mDay + "");
        }

        // Type 1 cells are shown but disabled; only type 2 cells carry the selection highlight.
        if (item.getItemType() == 1) {
            holder.itemView.setEnabled(false);
            date.setEnabled(false);
        }
        if (item.getItemType() == 2) {
            holder.itemView.setSelected(item.isSelected);
            date.setSelected(item.isSelected);
        }

        // Type 3 cells show 无票 in the count view and have the row, date and count all disabled.
        if (item.getItemType() == 3) {
            TextView mSelectedCount = (TextView) holder.getView(R.id.selected_count);
            mSelectedCount.setSelected(false);
            mSelectedCount.setEnabled(false);
            holder.setText(R.id.selected_count, "");
            holder.setText(R.id.selected_count, "无票");
            holder.itemView.setEnabled(false);
            date.setEnabled(false);
            mSelectedCount.setEnabled(false);
        }
    }
}
