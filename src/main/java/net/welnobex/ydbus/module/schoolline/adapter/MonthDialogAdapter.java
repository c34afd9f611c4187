/*
 * Binds each month row of a month dialog to a title and a nested seven-column grid of day cells.
 * On every bind it picks the month's day list, pads it so the first day lands in its weekday
 * column, and builds a new SchoolCalendarAdapter for that grid. The description flag and group
 * status set on this adapter are copied into each child adapter only when a month is bound, so
 * they should be set before the rows are bound.
 */
package net.welnobex.ydbus.module.schoolline.adapter;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.module.schoolline.bean.CalendarByMonthBean;

public class MonthDialogAdapter extends BaseRecyclerViewAdapter<CalendarByMonthBean> implements DrawableDivider.DrawableProvider {
    /**
     * Passed to each child day adapter at bind time, so a change reaches only months bound after
     * it.
     */
    private boolean isShowDesc= false;

    public MonthDialogAdapter(@NonNull List<CalendarByMonthBean> data) {
        super(R.layout.month_calander_item, data);
    }

    // 在月初前补空白日期，使第一天对齐到所在星期的列
    private List<ShuttleCalendar> detailCalendData(List<ShuttleCalendar> shuttleCalendars){
        // Expects a non-empty list, because get(0) throws on an empty one. The first day's
        // getDayofWeek value is the number of blanks to insert: a value of 3 puts three empty
        // ShuttleCalendar objects at index 0, so the real first day lands at grid index 3 of the
        // first row.
        int  day = shuttleCalendars.get(0).getDayofWeek();
        for (int i = 0 ; i < day;i++){
            ShuttleCalendar shuttleCalendar = new ShuttleCalendar();
            // Inserts into the caller's list itself, so the bean's own list gains the blanks, and
            // that same list is returned.
            shuttleCalendars.add(0,shuttleCalendar);
        }
        return shuttleCalendars;
    }
    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // With no drawable and a size of zero, the divider decoration draws nothing between
        // months.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    public void isShowDescText(boolean isShowDescText) {
        this.isShowDesc = isShowDescText;
    }

    /**
     * Defaults to 0, and convert always passes it to the child adapter, replacing that adapter's
     * own default of -1.
     */
    private int groupStatus;
    public void setGroupStatus(int status){
        groupStatus=status;
    }
    @Override
    protected void convert(BaseViewHolder holder, CalendarByMonthBean calendarByMonthBean) {
        holder.setText(R.id.month_title,calendarByMonthBean.month);
        RecyclerView recyclerView = holder.getView(R.id.day_recycleview);
        // A new seven-column grid manager and a new child adapter are built on every bind, one
        // column per weekday.
        GridLayoutManager gridLayoutManager= new GridLayoutManager(holder.getConvertView().getContext(),7);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        List<ShuttleCalendar> data;
        // Uses calendar when it is present and periodTicketCalendars otherwise. The same null test
        // turns on group mode in the child, so period-ticket months never use group colouring.
        if(calendarByMonthBean.calendar!=null){
            data = detailCalendData(calendarByMonthBean.calendar);
        }else{
            data = detailCalendData(calendarByMonthBean.periodTicketCalendars);
        }
        SchoolCalendarAdapter calendarAdapter= new SchoolCalendarAdapter(data,calendarByMonthBean.calendar!=null);
        calendarAdapter.setGroupStatus(groupStatus);

        calendarAdapter.isShowDescText(isShowDesc);
        recyclerView.setAdapter(calendarAdapter);
    }
}
