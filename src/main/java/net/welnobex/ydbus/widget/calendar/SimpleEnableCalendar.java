/*
 * A date-grid calendar over AlterTicketInfo entries: a day is enabled only when a ticket with
 * inventory exists for it, and clicking a day reports its tag string to a listener. setData
 * filters the list into the shared mDatas map, keyed by each ticket's date string. findDataByDate
 * looks up each cell's Calendar in that map after formatting it with
 * CalendarUtils.formatCalendarToYYYYMMDD, so ticket dates must use that same string form to match.
 * Each SimpleEnableHolder builds a centered day-number TextView, and its color follows the enabled
 * state that bindData sets.
 */
package net.welnobex.ydbus.widget.calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 没有购票、客服逻辑的日历视图控件
 */

public class SimpleEnableCalendar extends SelectDateView<AlterTicketInfo>{
    /**
     * Receives the tag of a clicked day cell; it may stay null, in which case clicks are ignored.
     */
    private OnDateClickListener mOnDateClickListener;

    public SimpleEnableCalendar(Context context) {
        super(context);
    }

    public SimpleEnableCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getMonthTitleTextColor() {
        return getResources().getColor(R.color.new_primary_blue);
    }

    @Override
    protected AlterTicketInfo findDataByDate(Calendar date) {
        // The key must match the form of AlterTicketInfo.date, since setData stores entries under
        // that field; a day with no matching key yields null.
        String key = CalendarUtils.formatCalendarToYYYYMMDD(date);
        if (mDatas.containsKey(key))
            return mDatas.get(key);
        return null;
    }

    @Override
    public SelectDateView<AlterTicketInfo>.DateViewHolder getViewHolder(int resId, Object o) {
        // The second argument is cast to Calendar, so callers must pass the cell's date; resId is
        // not used here.
        return  new SimpleEnableHolder(getContext(), (Calendar) o);
    }

    @Override
    public void onItemViewClick(View view) {
        // The tag is cast to String, so a tag of any other type throws ClassCastException before
        // the listener is reached.
        String day = (String) view.getTag();
        if (mOnDateClickListener != null)
            mOnDateClickListener.onDateClick(day);
    }

    @Override
    public void setData(@NonNull List<AlterTicketInfo> datas) {
        // Replaces rather than merges: dates from a previous call drop out before the new list is
        // indexed.
        mDatas.clear();
        for (int i = 0; i < datas.size(); i++) {
            AlterTicketInfo ticket = datas.get(i);
            // Tickets that are null, lack a date or have an empty inventoryList are skipped, so
            // their days stay disabled; a later ticket with the same date overwrites an earlier
            // one.
            if (ticket != null && ValidateUtils.isNotEmptyList(ticket.inventoryList) && ticket.date != null)
            mDatas.put(ticket.date,ticket);
        }
        invalidate();
    }

    public interface OnDateClickListener {
        void onDateClick(String date);
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.mOnDateClickListener = listener;
    }

    class SimpleEnableHolder extends SelectDateView<AlterTicketInfo>.DateViewHolder {
        SimpleEnableHolder(Context context, Calendar date) {
            super(context, date);
        }

        @Override
        public View getView() {
            TextView textView = new TextView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            textView.setGravity(Gravity.CENTER);
            // Two states: enabled days use the primary black text color and disabled days use the
            // divider gray, and bindData switches between them.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled},
                    new int[]{-android.R.attr.state_enabled},
            };
            int[] color = new int[]{
                    mContext.getResources().getColor(R.color.new_text_primary_black),
                    mContext.getResources().getColor(R.color.new_divider_gray)
            };
            ColorStateList colorStateList = new ColorStateList(states,color);
            textView.setTextColor(colorStateList);
            textView.setText(String.valueOf(mDate.get(Calendar.DAY_OF_MONTH)));
            // The 10.56 dip size is converted to pixels first and passed with COMPLEX_UNIT_PX, so
            // it is not scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.dip2px(mContext, 10.56f));
            // Stored so that bindData can reach the same TextView later.
            mView = textView;
            return mView;
        }

        @Override
        public void bindData(AlterTicketInfo data) {
            TextView view = (TextView) mView;
            // Null data disables the cell, which turns its number gray through the color state
            // list.
            if (data == null){
                view.setEnabled(false);
            }else {
                view.setEnabled(true);
            }
        }
    }
}
