/*
 * Turns each TicketBody into a row of the airport ticket item layout. Each row shows a
 * month-and-day date, the operation description in full-width parentheses, the boarding and
 * alighting station names, and a coloured status label. It also supplies divider sizes to
 * DrawableDivider, which the activity attaches with this adapter as the provider.
 */
package net.welnobex.ydbus.module.airport.ticketlist;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.airport.TicketBody;

/**
 * 我的行程adapter
 */

public class UserTicketsAdapter extends BaseRecyclerViewAdapter<TicketBody>
        implements DrawableDivider.DrawableProvider {

    public UserTicketsAdapter(@NonNull List<TicketBody> data) {
        super(R.layout.item_list_airport_ticket,data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Only position 0 gets a 10dp divider; every other position gets a divider of zero size.
        if (position == 0){
            return AndroidUtils.dpToPx(mContext,10f);
        }else {
            return AndroidUtils.dpToPx(mContext,0f);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TicketBody item) {
        // Expects ticketDate to split on '-' into at least three parts: year, month and day. Parts
        // 1 and 2 are shown as they are, with the 月 and 日 suffixes, so leading zeros are kept.
        String[] date = item.ticketDate.split("-");
        helper.setText(R.id.item_airport_ticket_date,date[1]+"月"+date[2]+"日")
                .setText(R.id.item_airport_ticket_type_hint,"（"+item.operateDesc+"）")
                .setText(R.id.item_airport_ticket_from,item.onStationName)
                .setText(R.id.item_airport_ticket_to,item.offStationName);
        TextView statusHint = helper.getView(R.id.item_airport_ticket_status);
        // The refunded status takes precedence over openStatus. Otherwise openStatus 0 shows the
        // unused label in blue, and any other value shows the used label in grey.
        if (item.status.equals("refunded")){
            statusHint.setText("已退票");
            statusHint.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        }else if (item.openStatus == 0){
            statusHint.setText("未使用");
            statusHint.setTextColor(mContext.getResources().getColor(R.color.new_primary_blue));
        }else {
            statusHint.setText("已使用");
            statusHint.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        }
    }
}
