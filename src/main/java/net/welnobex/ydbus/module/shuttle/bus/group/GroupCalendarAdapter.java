/*
 * Draws each calendar day as a date cell whose colors depend on whether the day belongs to a group
 * and on a group status set from outside. convert passes every row to setUnSelectedView.
 * setGroupStatus must be called before rows are bound if the colors are to follow the new status.
 */
package net.welnobex.ydbus.module.shuttle.bus.group;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;

public class GroupCalendarAdapter extends BaseRecyclerViewAdapter<ShuttleCalendar> {

    /**
     * Defaults to 0, which takes the highlighted branch until setGroupStatus sets another value.
     */
    private int groupStatus;

    public GroupCalendarAdapter(@NonNull List<ShuttleCalendar> data) {
        super(R.layout.list_item_buy_ticket, data);
    }

    private void setUnSelectedView(BaseViewHolder baseViewHolder, ShuttleCalendar entity) {
        TextView dateView = baseViewHolder.getView(R.id.date);
        TextView statusView = baseViewHolder.getView(R.id.status);
        // 去掉月份的0 比如 09月 显示成9月
        if (entity.getMonth().startsWith("0")) {
            // A month of exactly "0" becomes an empty string here.
            statusView.setText(entity.getMonth().substring(1));
        } else {
            statusView.setText(entity.getMonth());
        }
        // The month text is set and then hidden, so the status view shows nothing in these rows.
        statusView.setVisibility(View.GONE);
        if (entity.isGroup==1){
            // Group days are highlighted only for status 0 or 1; any other status greys them out.
            if (groupStatus==0||groupStatus==1){
                dateView.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
                baseViewHolder.getConvertView().setBackgroundColor(Color.parseColor("#FFE7F6FF"));
            }else {
                dateView.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
                baseViewHolder.getConvertView().setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            }
        }else {
            // Days outside the group are greyed out whatever the status is.
            baseViewHolder.getConvertView().setBackgroundColor(Color.parseColor("#ffffffff"));
            statusView.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
            dateView.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
        }
        // The day text is set last, after the colors, in both branches.
        dateView.setText(entity.getDay());
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttleCalendar item) {
        setUnSelectedView(helper, item);
    }
}
