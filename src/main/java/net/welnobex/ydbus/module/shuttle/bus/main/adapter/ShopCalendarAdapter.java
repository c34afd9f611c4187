/*
 * Fills a calendar grid of ShuttleCalendar days. Each bind first resets the cell. The current date
 * then shows as "今天" in light grey with no click, and other dates show their day number. A date
 * whose scheduleId parses above zero is dark, or white with the selection image when isSelected.
 * Tapping it hands the cell to the shared View.OnClickListener with the item stored as the view's
 * tag. All other dates are grey and do not respond to taps.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;

public class ShopCalendarAdapter extends BaseRecyclerViewAdapter<ShuttleCalendar> {
    String today;
    /**
     * Supplied by the caller. It receives the tapped cell and can read the ShuttleCalendar back
     * from v.getTag().
     */
    View.OnClickListener listener;

    public ShopCalendarAdapter(@NonNull List<ShuttleCalendar> data, View.OnClickListener listener) {
        super(R.layout.list_item_line_moth, data);
        this.listener = listener;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        today = sdf.format(new Date(System.currentTimeMillis()));
    }

    private void setDataView(BaseViewHolder helper, final ShuttleCalendar item) {
        TextView tv_date = helper.getView(R.id.item_date);
        ImageView iv_select_img = helper.getView(R.id.item_select_img);

        // Hiding the selection image and removing the click first matters because cells are
        // recycled. Otherwise a cell could keep the mark or handler of the day it showed before.
        iv_select_img.setVisibility(View.GONE);
        helper.itemView.setOnClickListener(null);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(item.getDate());
        Calendar today = Calendar.getInstance();
        // Today is matched on both year and day of year against the device clock, so the same day
        // number in another year is not taken for today.
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            tv_date.setTextSize(16);
            tv_date.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
            tv_date.setText("今天");
        } else {
            tv_date.setTextSize(18);
            tv_date.setText(item.getDay());
            // scheduleId must be a decimal long string, since Long.parseLong throws on null or
            // other text. A value such as "12" makes the day clickable, while "0" leaves it grey.
            if (Long.parseLong(item.scheduleId) > 0) {
                if (item.isSelected) {
                    iv_select_img.setVisibility(View.VISIBLE);
                    tv_date.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    tv_date.setTextColor(mContext.getResources().getColor(R.color.FF222222));
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The item travels as the view's tag so the one shared listener can
                            // tell which day was tapped.
                            v.setTag(item);
                            listener.onClick(v);
                        }

                    }
                });
            } else {
                tv_date.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
            }
        }

    }

    /**
     * 设置日期
     *
     * @param item
     * @param mTextView
     */
    private void setDayTime(ShuttleCalendar item, TextView mTextView) {
        if (today == null) today = "";

        if (!TextUtils.isEmpty(item.date) && today.equals(item.getMYD())) {
            if (item.ticketStatus == 1 || item.ticketStatus == 2 || item.ticketStatus == 3) {
                mTextView.setText("今天");
                return;
            }
        }
        mTextView.setText(!TextUtils.isEmpty(item.date) ? item.getDay() : "");
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttleCalendar item) {
        setDataView(helper, item);
    }
}
