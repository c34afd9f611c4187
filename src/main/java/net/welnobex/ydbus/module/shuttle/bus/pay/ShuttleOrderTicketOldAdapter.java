/*
 * Fills each adapter_ticket_day_info row from a ShuttleTicket with its passenger count, date parts
 * and weekday, tinting the date texts with main_color. The first divider is 12dp and every later
 * one 18dp.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;

public class ShuttleOrderTicketOldAdapter extends BaseRecyclerViewAdapter<ShuttleTicket> implements DrawableDivider.DrawableProvider {
    public ShuttleOrderTicketOldAdapter(List<ShuttleTicket> data) {
        super(R.layout.adapter_ticket_day_info, data);

    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // Returns no drawable; only the gap size from dividerSize is used.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Position 0 gets the smaller gap; at density 2 that is 24 pixels, against 36 for later
        // positions.
        if (position == 0) {
            return AndroidUtils.dp2px(App.Instance(), 12);
        } else {
            return AndroidUtils.dp2px(App.Instance(), 18);
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShuttleTicket item) {

        TextView ticketNumber = (TextView) baseViewHolder.getView(R.id.tv_ticket_day_info_state);
        // The count is joined to the suffix 张 by string concatenation, so 2 passengers show as 2张.
        ticketNumber.setText(item.passengerNum + "张");
        TextView ticketYear = (TextView) baseViewHolder.getView(R.id.tv_ticket_day_info_year);
        ticketYear.setText(item.getTicketYear());
        // The colour is resolved from the application's resources on every bind and is the same
        // value for every row.
        ticketYear.setTextColor(App.Instance().getResources().getColor(R.color.main_color));


        TextView ticketDay = (TextView) baseViewHolder.getView(R.id.tv_ticket_day_info_day);
        ticketDay.setText(item.getTicketDay());
        ticketDay.setTextColor(App.Instance().getResources().getColor(R.color.main_color));


        TextView ticketWeek = (TextView) baseViewHolder.getView(R.id.tv_ticket_day_info_week);
        ticketWeek.setText(item.getWeek());
        ticketWeek.setTextColor(App.Instance().getResources().getColor(R.color.main_color));


    }
}
