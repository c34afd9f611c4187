/*
 * Draws one calendar cell per PeriodTicketCalendar, with its day number, its weekday and an
 * optional status label. Status 0 shows "运营" only while inventory is above zero, colored by
 * whether the day has passed and whether it is selected. Status 1 shows "停运" and disables the
 * cell. Any other status keeps the reset defaults and has no label. Every cell, whatever its
 * status, gets an item-child click listener on layout_status.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail.regular;

import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.PeriodTicketCalendar;
import net.welnobex.ydbus.utils.ColorUtils;

public class PeriodTicketCalendarAdapter extends BaseRecyclerViewAdapter<PeriodTicketCalendar> {

    public PeriodTicketCalendarAdapter(@NonNull List<PeriodTicketCalendar> data) {
        super(R.layout.module_shuttle_list_item_regular_ticket_schedule_calendar, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PeriodTicketCalendar item) {
        // Every bind first resets the cell to an enabled white background, gray 18dip day text and
        // hidden status. Recycled holders keep the previous day's look, so any branch that sets
        // nothing inherits these defaults.
        FrameLayout layout_status = helper.getView(R.id.layout_status);
        layout_status.setBackgroundResource(R.color.white);
        layout_status.setEnabled(true);
        TextView tv_day = helper.getView(R.id.tv_schedule_date);
        tv_day.setText(item.getDay());
        tv_day.setTextColor(ColorUtils.getFontGrayAdAdAd());
        tv_day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        TextView tv_status = helper.getView(R.id.tv_ticket_status);
        tv_status.setVisibility(View.GONE);
        // 星期x
        helper.setText(R.id.tv_calendar_day, item.dateOfWeek);
        //status 0 正常 1 停运
        if (item.status == 0) {
            // With no inventory the label stays hidden and both texts stay gray. This is the same
            // look as a passed day, but without the label.
            if (item.inventory > 0) {
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("运营");
                // Days where isPassToday() is true keep gray text even if isSelected is set, so
                // only other days can show the selected style.
                if (!item.isPassToday()) {
                    // The selected style is a blue circle, white texts and a 22dip day number. The
                    // 18dip reset at the top is what shrinks a recycled holder back for the next
                    // day it shows.
                    if (item.isSelected) {
                        tv_status.setTextColor(ColorUtils.getFontWhite());
                        layout_status.setBackgroundResource(R.drawable.circle_blue);
                        tv_day.setText(item.getDay());
                        tv_day.setTextColor(ColorUtils.getFontWhite());
                        tv_day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                    } else {
                        tv_day.setTextColor(ColorUtils.getFontBlack());
                        tv_status.setTextColor(ColorUtils.getFontBlack());
                        tv_day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    }
                } else {
                    tv_status.setTextColor(ColorUtils.getFontGrayAdAdAd());
                    tv_day.setTextColor(ColorUtils.getFontGrayAdAdAd());
                    tv_day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }
            } else {
                tv_status.setTextColor(ColorUtils.getFontGrayAdAdAd());
                tv_day.setTextColor(ColorUtils.getFontGrayAdAdAd());
                tv_day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }

        } else if (item.status == 1) {
            // The day text keeps the gray set during the reset, so only the label and the disabled
            // state mark the stopped day.
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText("停运");
            tv_status.setTextColor(ColorUtils.getFontGrayAdAdAd());
            layout_status.setEnabled(false);
            tv_day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
        // Registered on every bind, disabled cells included.
        helper.setOnItemChildClickListener(R.id.layout_status, new OnItemChildClickListener());
    }
}
