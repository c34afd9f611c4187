/*
 * A two-page swipeable month calendar, showing the current month and then the next, that displays
 * each day's ticket status and lets the user toggle several ticketed days into a shared selection.
 * setupTicketInfo splits incoming TicketInfo entries by their yyyy-MM prefix into this-month and
 * next-month lists, then forces the pager to rebuild its pages. Each page creates a
 * DayTicketCalendarAdapter that lays its month out in a seven-column grid backed by a SparseArray.
 * DayViewHolder renders each cell from its ticket. Clicks toggle tickets in selectedDayTickets,
 * the same list handed to the listener and returned by getSelectedTickets.
 */
package net.welnobex.ydbus.widget.calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.R;

/**
 * 选择某天的车票的日历控件
 */
public class TicketCalendarView extends FrameLayout {

    private static final String TAG = "TicketCalendarView";
    /**
     * Kept so that setupTicketInfo can ask the pager to recreate its pages.
     */
    private MyPagerAdapter myPagerAdapter;

    /**
     * 本月的车票
     */
    private List<TicketInfo> thisMonthTicket;

    /**
     * 下个月的车票
     */
    private List<TicketInfo> nextMonthTicket;

    /**
     * 已选择的Ticket
     */
    private List<TicketInfo> selectedDayTickets;

    public TicketCalendarView(Context context) {
        super(context);
        init(context);
    }

    public TicketCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TicketCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Optional; when it is null, clicks still toggle the selection but nothing is notified.
     */
    private OnTicketCalendarItemClickListener onTicketCalendarItemClickListener;

    public void setOnTicketCalendarItemClickListener(OnTicketCalendarItemClickListener onTicketCalendarItemClickListener) {
        this.onTicketCalendarItemClickListener = onTicketCalendarItemClickListener;
    }

    public interface OnTicketCalendarItemClickListener {
        /**
         * selectedDays is the calendar's own selection list, not a copy, so changing it changes
         * the calendar's selection.
         */
        void onTicketCalendarClick(List<TicketInfo> selectedDays, TicketInfo clickInfo);
    }

    private String getCalendarDayString(Calendar calendar) {
        // Creates a new formatter on each call; setupTicketInfo relies on the first seven
        // characters being yyyy-MM.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }

    private void init(Context context) {
        // Inflating with this view as the root attaches the layout directly, so view_pager must
        // exist in that layout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_day_ticket_calendar, this);
        ViewPager viewPager = rootView.findViewById(R.id.view_pager);
        Calendar myCalendar = Calendar.getInstance();
        // Pages ignore the month and year given here and instead derive their month from the
        // current time each time they are built.
        myPagerAdapter = new MyPagerAdapter(myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.YEAR));
        viewPager.setAdapter(myPagerAdapter);
        thisMonthTicket = new ArrayList<>();
        nextMonthTicket = new ArrayList<>();
        selectedDayTickets = new ArrayList<>();
    }

    public int getSelectedDayTicketCount() {
        return selectedDayTickets.size();
    }

    public List<TicketInfo> getSelectedTickets() {
        // Returns the internal list itself, which later clicks and setupTicketInfo keep changing.
        return selectedDayTickets;
    }

    public void setupTicketInfo(List<TicketInfo> dayRouteTicketInfos) {
        thisMonthTicket.clear();
        nextMonthTicket.clear();

        // Each reference month is computed from now; adding a month clamps the day, so on the 31st
        // nextCalendar still falls in the following month.
        Calendar thisMonth = Calendar.getInstance();

        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);

        Calendar nextCalendar = Calendar.getInstance();
        nextCalendar.add(Calendar.MONTH, 1);

        for (int i = 0; i < dayRouteTicketInfos.size(); i++) {
            TicketInfo tempTicketInfo = dayRouteTicketInfos.get(i);
            String tempTicketTime = tempTicketInfo.ticketTime;
            // Compares yyyy-MM prefixes, so ticketTime must start in that form and be at least
            // seven characters long. Tickets from last month are dropped first, and tickets
            // outside both this month and next month are ignored.
            if (!getCalendarDayString(lastMonth).substring(0, 7).equals(tempTicketTime.substring(0, 7))) {
                if (getCalendarDayString(thisMonth).substring(0, 7).equals(tempTicketTime.substring(0, 7))) {
                    thisMonthTicket.add(tempTicketInfo);
                } else if (getCalendarDayString(nextCalendar).substring(0, 7).equals(tempTicketTime.substring(0, 7))) {
                    nextMonthTicket.add(tempTicketInfo);
                }
            }
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager discard and rebuild
        // both pages, and their new adapters read the refreshed lists.
        myPagerAdapter.notifyDataSetChanged();
        // Any earlier selection is cleared, so each ticket refresh starts with no day selected.
        selectedDayTickets.clear();
    }

    private class MyPagerAdapter extends PagerAdapter {
        private int midMonth;

        private Calendar mCalendar;
        private int year;

        public MyPagerAdapter(int month, int year) {
            this.midMonth = month;
            this.year = year;

            mCalendar = Calendar.getInstance();
            mCalendar.set(year, midMonth, 1);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Exactly two pages: page 0 is the current month and page 1 the next.
            return 2;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as changed is what lets notifyDataSetChanged replace pages
            // rather than keep grids built from old lists.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            View calendarView = View.inflate(context, R.layout.layout_buy_day_ticket_calander_item, null);

            TextView calendarTvMonth = calendarView.findViewById(R.id.calendar_tv_month);
            // A fresh Calendar for each page, because the adapter later moves it to the 1st of the
            // month.
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1 for the displayed month number.
            calendarTvMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));


            RecyclerView recyclerView = calendarView.findViewById(R.id.day_recycleview);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
            recyclerView.setHasFixedSize(true);
            switch (position) {
                case 0:
                    break;
                case 1:
                    calendar.add(Calendar.MONTH, 1);
                    calendarTvMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
                    break;
            }
            // The position also tells the adapter which ticket list to read.
            DayTicketCalendarAdapter adapter = new DayTicketCalendarAdapter(calendar, position);
            recyclerView.setAdapter(adapter);
            container.addView(calendarView);
            return calendarView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Builds one month's cells and handles clicks on them; it reads its ticket list only at
     * construction, so new tickets need a new adapter.
     */
    private class DayTicketCalendarAdapter extends RecyclerView.Adapter<DayViewHolder> implements OnClickListener {

        /**
         * Kept sorted by key: negative keys are leading blank cells and positive keys are days, so
         * index order equals grid order and each adapter position is a valueAt index.
         */
        private SparseArray mDatas;
        private Calendar mCalendar;

        private int mPosition;

        public DayTicketCalendarAdapter(Calendar myCalendar, int mPosition) {
            this.mDatas = new SparseArray();
            this.mCalendar = myCalendar;
            this.mPosition = mPosition;
            initData();
        }

        /**
         * 由月份和日期生成标识
         */
        private int generateKey(int month, int day) {
            // Encodes the 1-based month followed by a two-digit day: month index 4 with day 7
            // gives 507, and month index 11 with day 25 gives 1225. Within one month, keys rise
            // with the day.
            StringBuilder sb = new StringBuilder();
            sb.append(month + 1);
            if (day < 10) {
                sb.append(0);
            }
            sb.append(day);
            return Integer.valueOf(sb.toString());
        }

        private void initData() {
            // Moves the page's calendar to the 1st to find the weekday on which the month starts.
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            int firstWeek = mCalendar.get(Calendar.DAY_OF_WEEK);

            // Adds firstWeek - 1 blank cells keyed from -firstWeek up to -2: a Wednesday start
            // (DAY_OF_WEEK 4) gives keys -4, -3 and -2, putting day 1 in the fourth column, and a
            // Sunday start adds none.
            for (int i = firstWeek; i > 1; i--) {
                int key = 0 - i;
                mDatas.append(key, null);
            }

            int maxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Days are appended from last to first, but SparseArray.append falls back to a sorted
            // insert when a key is not above the last one, so the days still end up in ascending
            // order after the blanks.
            for (int i = maxDay; i > 0; i--) {
                int key = generateKey(mCalendar.get(Calendar.MONTH), i);
                mDatas.append(key, null);
            }

            initTicketInfo();
        }

        /**
         * 把本月或下个月的车票放到对应日期上
         */
        private void initTicketInfo() {
            // Ticket keys come from the same generateKey, so each ticket replaces its day's null;
            // a second ticket on the same day overwrites the first.
            if (mPosition == 0) {
                for (int i = 0; i < thisMonthTicket.size(); i++) {
                    TicketInfo tempTicketInfo = thisMonthTicket.get(i);
                    Calendar dayCalendar = tempTicketInfo.getDayCalendar();
                    int key = generateKey(dayCalendar.get(Calendar.MONTH), dayCalendar.get(Calendar.DAY_OF_MONTH));
                    mDatas.put(key, tempTicketInfo);
                }
            } else if (mPosition == 1) {
                for (int i = 0; i < nextMonthTicket.size(); i++) {
                    TicketInfo tempTicketInfo = nextMonthTicket.get(i);
                    Calendar dayCalendar = tempTicketInfo.getDayCalendar();
                    int key = generateKey(dayCalendar.get(Calendar.MONTH), dayCalendar.get(Calendar.DAY_OF_MONTH));
                    mDatas.put(key, tempTicketInfo);
                }

            }
        }

        @Override
        public int getItemCount() {
            // Counts blanks plus days, so the grid has no trailing cells after the last day.
            return mDatas.size();
        }

        @Override
        public void onClick(View v) {
            // The tag holds the adapter position set in onBindViewHolder, which indexes mDatas
            // directly because adapter positions and SparseArray indices coincide.
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                int position = (Integer) v.getTag();
                TicketInfo clickDayInfo = (TicketInfo) mDatas.valueAt(position);
                // Blank cells and days without a ticket hold null and do nothing when clicked.
                if (clickDayInfo == null)
                    return;

                // Toggles membership through List.contains and remove, which rely on the ticket's
                // equals.
                if (selectedDayTickets.contains(clickDayInfo)) {
                    selectedDayTickets.remove(clickDayInfo);
                } else {
                    selectedDayTickets.add(clickDayInfo);
                }

                // Flips the cell's own selected flag to match; bindViewHolder recomputes the flag
                // from the list whenever the cell is rebound.
                v.setSelected(!v.isSelected());

                if (onTicketCalendarItemClickListener != null) {
                    onTicketCalendarItemClickListener.onTicketCalendarClick(selectedDayTickets, clickDayInfo);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
            int key = mDatas.keyAt(position);
            TicketInfo data = (TicketInfo) mDatas.get(key);
            holder.bindViewHolder(data, key);
            // The tag and listener are set on every bind because recycled views move between
            // positions.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);

        }

        @NonNull
        @Override
        public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DayViewHolder(View.inflate(parent.getContext(), R.layout.adapter_day_of_month, null));
        }
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout dayViewContainer;
        private TextView dayOfMonthView;
        private TextView ticketInfoView;
        /**
         * Captured once from the layout so that each bind can restore the colors that earlier
         * binds replaced.
         */
        private final ColorStateList defaultDayColors;
        private final ColorStateList defaultTicketInfoColors;

        public DayViewHolder(View itemView) {
            super(itemView);
            dayOfMonthView = itemView.findViewById(R.id.dayOfMonthView);
            ticketInfoView = itemView.findViewById(R.id.theRestTicketsView);
            dayViewContainer = itemView.findViewById(R.id.dayViewContainer);
            defaultDayColors = dayOfMonthView.getTextColors();
            defaultTicketInfoColors = ticketInfoView.getTextColors();
        }

        public void bindViewHolder(TicketInfo data, int key) {
            // Only day keys are positive, so blank cells get empty text.
            if (key > 0) {
                dayOfMonthView.setText(String.valueOf(getDayFromKey(key)));
            } else {
                dayOfMonthView.setText("");
            }

            // Every state is reset first because the holder may be reused from another cell.
            itemView.setEnabled(false);
            dayOfMonthView.setEnabled(false);
            ticketInfoView.setEnabled(false);
            ticketInfoView.setText("");
            ticketInfoView.setSelected(false);
            // Selection is rebuilt from the shared list, so toggled days stay highlighted after
            // scrolling.
            itemView.setSelected(data != null && selectedDayTickets.contains(data));
            dayOfMonthView.setTextColor(defaultDayColors);
            ticketInfoView.setTextColor(defaultTicketInfoColors);

            if (data != null) {
                itemView.setEnabled(true);
                dayOfMonthView.setEnabled(true);
                ticketInfoView.setEnabled(true);
            }
            Calendar today = Calendar.getInstance();
            // Today is matched by month and day only, so no cell on the next-month page matches;
            // today's number shows red and enabled even without a ticket.
            int todayKey = generateKey(today.get(Calendar.MONTH), today.get(Calendar.DATE));
            if (key == todayKey) {
                dayOfMonthView.setEnabled(true);
                dayOfMonthView.setTextColor(getResources().getColor(R.color.text_red));
            }
            if (data != null) {
                // Precedence: bought first, then sold out, then five or fewer tickets left, shown
                // in red with the count (3 left formats route_rest_tickets with 3), and otherwise
                // plainly available.
                if ("buy".equals(data.status)) {
                    ticketInfoView.setText(R.string.has_buy);
                    ticketInfoView.setTextColor(getResources().getColor(R.color.text_yellow));

                } else if (data.hasNoTicket()) {
                    ticketInfoView.setText(R.string.no_ticket);
                    dayOfMonthView.setTextColor(getResources().getColor(R.color.new_text_gray));
                    ticketInfoView.setTextColor(getResources().getColor(R.color.new_text_gray));

                } else if (data.restTickets <= 5) {
                    ticketInfoView.setSelected(true);
                    ticketInfoView.setText(itemView.getContext().getString(R.string.route_rest_tickets, data.restTickets));
                    ticketInfoView.setTextColor(getResources().getColor(R.color.text_red));

                } else {
                    ticketInfoView.setText(R.string.has_ticket);
                }
            }

            // Bought and sold-out days are disabled, so Android delivers no clicks for them, while
            // their day number keeps the enabled state set above.
            if (data != null) {
                if ("buy".equals(data.status)) {
                    itemView.setEnabled(false);
                }
                if (data.hasNoTicket()) {
                    itemView.setEnabled(false);
                }
            }
        }

        private boolean isWeekend(int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DATE, day);
            int tempWeek = calendar.get(Calendar.DAY_OF_WEEK);
            if (tempWeek == Calendar.SUNDAY || tempWeek == Calendar.SATURDAY) {
                return true;
            }
            return false;
        }


        private String getDayFromKey(int key) {
            String temp = String.valueOf(key);
            // Keeps the last two digits, so key 507 shows as 07 and key 1225 as 25.
            int subIndex = temp.length() - 2;
            return temp.substring(subIndex);
        }

        private int getDayOfMonthFromKey(int key) {
            return key % 100;
        }

        /**
         * Same encoding as the adapter's generateKey; the two must stay identical for today's key
         * to match a cell.
         */
        private int generateKey(int month, int day) {
            StringBuilder sb = new StringBuilder();
            sb.append(month + 1);
            if (day < 10) {
                sb.append(0);
            }
            sb.append(day);
            return Integer.valueOf(sb.toString());
        }
    }
}
