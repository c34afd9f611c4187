/*
 * Fills the two-month grid with TicketInfo entries looked up by date. setData stores each entry
 * under its ticketTime and rebuilds the grid. As each cell is built, findDataByDate formats its
 * date as yyyy-MM-dd and looks it up. RestTicketHolder shows the day number and disables cells
 * with no entry, so taps on them are ignored.
 */
package net.welnobex.ydbus.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.ValidateUtils;

public class SelectDateRestTicketView extends SelectDateView<TicketInfo> {
    public SelectDateRestTicketView(Context context) {
        super(context);
    }

    public SelectDateRestTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TicketInfo findDataByDate(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String format1 = format.format(calendar.getTime());
        // Keys only match when ticketTime uses the same yyyy-MM-dd form; any other form yields
        // null.
        if (mDatas.containsKey(format1)) {
            return mDatas.get(format1);
        }
        return null;

    }

    @Override
    public SelectDateView<TicketInfo>.DateViewHolder getViewHolder(int position, Object object) {
        Calendar calendar = (Calendar) object;
        return new RestTicketHolder(getContext(), calendar);
    }

    @Override
    public void onItemViewClick(View itemview) {
        ((RestTicketHolder) itemview.getTag()).onViewClick();
    }

    @Override
    public void setData(List<TicketInfo> data) {
        // An empty list keeps the earlier entries and does not redraw.
        if (ValidateUtils.isEmptyList(data)) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            TicketInfo ticketInfo = data.get(i);
            if (ticketInfo.ticketTime != null) {
                // A repeated ticketTime overwrites the earlier entry; entries from earlier calls
                // stay.
                mDatas.put(ticketInfo.ticketTime, ticketInfo);
            }
        }
        // The base class overrides invalidate to rebuild both months, which is how the new entries
        // reach the cells.
        invalidate();
    }

    class RestTicketHolder extends DateViewHolder {

        public RestTicketHolder(Context context, Calendar calendar) {
            super(context, calendar);
        }

        @Override
        public View getView() {
            mView = View.inflate(mContext, R.layout.adapter_day_of_month, null);
            mView.setTag(this);
            return mView;
        }

        public void onViewClick() {
            mView.setBackgroundColor(Color.BLUE);
        }

        @Override
        public void bindData(TicketInfo data) {
            // getView creates mView, so it must run first; the base class calls it before
            // bindData.
            if (mView == null) {
                throw new IllegalArgumentException("you must call getview and put a reference to mview");
            }
            TextView viewById = (TextView) mView.findViewById(R.id.dayOfMonthView);
            SimpleDateFormat format2 = new SimpleDateFormat("dd");
            viewById.setText(format2.format(mDate.getTime()));
            if (data == null) {
                // The base class's tap handling skips disabled cells.
                mView.setEnabled(false);
            }
        }
    }
}
