/*
 * Binds each PeriodTicketCalendar day to a calendar cell showing the date, or 今天 for the current
 * day, and a status label. Colours and background are chosen from the day's ticket status and the
 * adapter's saleStatus. convert sends every cell to setUnSelectedView, which picks the styling and
 * finishes with setDayTime. saleStatus is read on every bind, so it has to be set before the list
 * is bound or refreshed.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.PeriodTicketCalendar;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

public class TicketCalendarAdapter extends BaseRecyclerViewAdapter<PeriodTicketCalendar> {

    /**
     * Today's date as text, formatted once when the adapter is created and then compared with each
     * item's getYYYYDDMM text.
     */
    String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));

    public TicketCalendarAdapter(@NonNull List<PeriodTicketCalendar> data) {
        super(R.layout.list_item_buy_ticket, data);
    }

    private void setDayTime(PeriodTicketCalendar item, TextView date) {
        LogUtils.d("setDayTime", item.getDay() + "   day = " + today);
        if (today == null) {
            today = "";
        }
        // Only an exact string match with today shows 今天; any other day shows the item's day text.
        if (today.equals(item.getYYYYDDMM())) {
            date.setText("今天");
        } else {
            date.setText(item.getDay());
        }
    }

    //未选择的状态
    private void setUnSelectedView(BaseViewHolder holder, PeriodTicketCalendar item) {
        TextView date = holder.getView(R.id.date);
        TextView status = holder.getView(R.id.status);
        // Each bind starts from a white background because cells are reused and some branches
        // below paint them light blue.
        holder.getConvertView().setBackgroundColor(Color.parseColor("#ffffffff"));

        // Ticket status 0 greys the date and hides the label whatever saleStatus is, then returns
        // early after setting the date text.
        if (item.getTicketStatus() == 0) {//无效
            date.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
            status.setVisibility(View.INVISIBLE);
            setDayTime(item, date);
            return;
        }

        status.setVisibility(View.INVISIBLE);
        // The label starts hidden, and what a ticket status means depends on saleStatus: sale
        // status 1 handles statuses 1 and 4, sale status 2 handles 1 and 2, and any other value
        // handles 1 and 3.
        switch (saleStatus) {
            case 1:
                status.setVisibility(View.VISIBLE);
                // Under sale status 1, an unbought day shows 1张 in the main colour on light blue,
                // and status 4 shows 过期 over a greyed date.
                if (item.getTicketStatus() == 1) {//未购买
                    date.setTextColor(mContext.getResources().getColor(R.color.main_color));
                    status.setTextColor(mContext.getResources().getColor(R.color.main_color));
                    status.setText("1张");
                    holder.getConvertView().setBackgroundColor(Color.parseColor("#FFE7F6FF"));
                } else if (item.getTicketStatus() == 4) {//过期
                    date.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                    status.setText("过期");
                    status.setTextColor(mContext.getResources().getColor(R.color.time_picker_select));
                    status.setVisibility(View.VISIBLE);
                    holder.getConvertView().setBackgroundColor(Color.parseColor("#FFE7F6FF"));
                } else {
                    date.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                    status.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                status.setVisibility(View.VISIBLE);
                // Under sale status 2, an unbought day shows 1张 without the light-blue background,
                // while a sold-out day keeps the main-colour date and shows 售罄 on light blue.
                if (item.getTicketStatus() == 1) {//未购买
                    date.setTextColor(mContext.getResources().getColor(R.color.main_color));
                    status.setText("1张");
                    status.setTextColor(mContext.getResources().getColor(R.color.main_color));
                } else if (item.getTicketStatus() == 2) {//售罄
                    date.setTextColor(mContext.getResources().getColor(R.color.main_color));
                    status.setText("售罄");
                    status.setTextColor(mContext.getResources().getColor(R.color.time_picker_select));
                    holder.getConvertView().setBackgroundColor(Color.parseColor("#FFE7F6FF"));
                } else {
                    date.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                    status.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                status.setVisibility(View.VISIBLE);
                // For any other sale status an unbought day is greyed, while a bought day (status
                // 3) shows 已购 in the main colour on light blue.
                if (item.getTicketStatus() == 1) {//未购买
                    date.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                    status.setText("1张");
                    status.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                } else if (item.getTicketStatus() == 3) {//已购
                    date.setTextColor(mContext.getResources().getColor(R.color.main_color));
                    status.setText("已购");
                    status.setTextColor(mContext.getResources().getColor(R.color.time_picker_select));
                    holder.getConvertView().setBackgroundColor(Color.parseColor("#FFE7F6FF"));
                } else {
                    // The remaining statuses in this branch use a different grey from the other
                    // branches.
                    date.setTextColor(mContext.getResources().getColor(R.color.gray_adadad));
                    status.setVisibility(View.INVISIBLE);
                }
                break;
        }
        // The date text is set last for every status that reaches the switch.
        setDayTime(item, date);
    }

    /**
     * Defaults to 0, which falls into the default branch of the switch until it is set.
     */
    int saleStatus;

    /**
     * Only the sale status is stored here.
     */
    public void setSaleStatusAndPeriodType(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    @Override
    protected void convert(BaseViewHolder holder, PeriodTicketCalendar item) {
        setUnSelectedView(holder, item);
    }
}
