/*
 * Shows a status banner for a city carpool trip, made of a title, an icon and a trip button
 * inflated from one layout. Callers push state into it. setTicket stores the ticket and rebuilds
 * the title from its status and earliest pick-up time. setArrivalOnDesc and setArrivalOffDesc
 * overwrite that same title with pick-up or drop-off estimates, so whichever call runs last is
 * what shows. The view must be built with a CitypoolRouteActivity as its context, because the trip
 * button calls back into that activity.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolPoint;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.module.citypool.home.route.CitypoolRouteActivity;
import net.welnobex.ydbus.module.carpool.utils.DateTimeUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.SpanUtils;

public class TipsView extends FrameLayout {

    /**
     * Host activity, obtained by casting the construction context. Only the trip button's click
     * handler uses it.
     */
    CitypoolRouteActivity citypoolRouteActivity;

    public TipsView(@NonNull Context context) {
        this(context, null);
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each shorter constructor chains here, so init runs once for each instance whichever
     * constructor is used.
     */
    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context mContext;
    private ImageView mIconView;
    private TextView mTitle;
    private CitypoolTicket mTicket;
    private TextView tvTrip;

    /**
     * Formats a yyyyMMddHHmm time as a day label followed by HH:mm. The label is "今天" when the
     * time falls on today's date, "明天" on tomorrow's, and otherwise a zero-padded month and day. A
     * null or empty input returns "-". For example, tomorrow at 8:05 gives "明天08:05", and 7 March
     * gives "03月07日 08:05".
     */
    private String fixedTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "-";
        }
        String dataStr = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateTimeUtils.formatyyyyMMddHHmm2Time(time));
        Calendar today = Calendar.getInstance();
        if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
            dataStr = "今天";
        } else {
            // Adding one day lets Calendar roll over month and year ends, so the same
            // year/month/day comparison also catches tomorrow when today is 31 Dec.
            today.add(Calendar.DAY_OF_MONTH, 1);
            if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
                dataStr = "明天";
            } else {//月日
                // Calendar months are zero-based, hence the +1.
                String month = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
                String day = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) + "日 ";
                dataStr = month + "月" + day;
            }
        }
        return dataStr +
                String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                String.format("%02d", calendar.get(Calendar.MINUTE));
    }

    /**
     * Caches the context and casts it to the host activity, which throws ClassCastException for
     * any other context. It then inflates the tips layout as children of this frame and looks up
     * the three child views the setters rely on.
     */
    private void init(Context context) {
        mContext = context;
        citypoolRouteActivity = (CitypoolRouteActivity) context;
        inflate(context, R.layout.module_citypool_layout_citypool_tips, this);
        mTitle = findViewById(R.id.tv_on_title);
        mIconView = findViewById(R.id.icon);
        tvTrip = findViewById(R.id.tv_trip);
    }

    /**
     * Hides the trip button and wires its click to ask the host activity to query the bus route.
     */
    public void setCarTripButton(boolean isQueryCarTrip) {
        tvTrip.setVisibility(View.GONE);
        tvTrip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                citypoolRouteActivity.queryBusRoute();
            }
        });
    }

    public void setDesc(CharSequence desc) {
        mTitle.setText(desc);
    }

    public void setIcon(int id) {
        mIconView.setImageResource(id);
    }

    /**
     * Stores the ticket and redraws the title from it at once, so the ticket must not be null.
     */
    public void setTicket(CitypoolTicket ticket) {
        mTicket = ticket;
        setupStatDesc();
    }

    /**
     * Clears the title first, then rebuilds it by ticket status. Statuses other than 1, 2 and 3
     * leave the title empty.
     */
    private void setupStatDesc() {
        mTitle.setText("");
        if (mTicket.status == 1) {
            long startTime = TimeUtil.getMills(mTicket.chooseEarliestTime);
            long now = System.currentTimeMillis();
            // Milliseconds left until the earliest chosen start time. The value is negative once
            // that time has passed.
            long time_before_30min = startTime - now;

            // Status 1 has three cases. With at least 30 minutes (1,800,000 ms) left, the text
            // adds the hint about seeing the car's position. From 0 up to 30 minutes that hint is
            // dropped. A negative value warns that the driver may be late. For example, a start 45
            // minutes away gives 2,700,000 ms and takes this first branch.
            if (time_before_30min >= 30 * 60 * 1000) {
                SpanUtils spans = new SpanUtils(mContext);
                // Each segment's colour, size and bold calls sit right after its append, so keep
                // them together when editing. The first line is bold at 14sp, the rest is 12sp,
                // and the meeting time is red.
                spans.append("司机已接单,等候出发\n");
                spans.setForegroundColor(getResources().getColor(R.color.text_black));
                spans.setFontSize(DimensionUtils.sp2px(App.Instance(), 14));
                spans.setBold();
                spans.append("请在 ");
                spans.setForegroundColor(getResources().getColor(R.color.text_black));
                spans.setFontSize(DimensionUtils.sp2px(App.Instance(), 12));
                spans.append(TimeUtil.getFormatDate(TimeUtil.getMills(mTicket.chooseEarliestTime)) +
                        TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(mTicket.chooseEarliestTime)));
                spans.setForegroundColor(getResources().getColor(R.color.red_FF5C32));
                spans.setFontSize(DimensionUtils.sp2px(App.Instance(), 12));
                spans.append(" 前到达起点，出发时间前30分钟可看到车辆位置哦");
                spans.setForegroundColor(getResources().getColor(R.color.text_black));
                spans.setFontSize(DimensionUtils.sp2px(App.Instance(), 12));
                mTitle.setText(spans.create());
            } else if (time_before_30min >= 0) {//即将出发
                SpanUtils spans = new SpanUtils(mContext);
                spans.append("司机已接单,等候出发\n");
                spans.setForegroundColor(getResources().getColor(R.color.text_black));
                spans.setFontSize(DimensionUtils.sp2px(App.Instance(), 14));
                spans.setBold();
                spans.append("请在 ");
                spans.setForegroundColor(getResources().getColor(R.color.text_black));
                spans.setFontSize(DimensionUtils.sp2px(App.Instance(), 12));
                spans.append(TimeUtil.getFormatDate(TimeUtil.getMills(mTicket.chooseEarliestTime)) +
                        TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(mTicket.chooseEarliestTime)));
                spans.setForegroundColor(getResources().getColor(R.color.red_FF5C32));
                spans.setFontSize(DimensionUtils.sp2px(App.Instance(), 12));
                spans.append(" 前到达起点");
                spans.setForegroundColor(getResources().getColor(R.color.text_black));
                spans.setFontSize(DimensionUtils.sp2px(App.Instance(), 12));
                mTitle.setText(spans.create());
            } else {//延迟到达
                SpanUtils spans = new SpanUtils(mContext);
                spans.append("司机已接单,等候出发\n");
                spans.setForegroundColor(getResources().getColor(R.color.text_black));
                spans.setFontSize(DimensionUtils.sp2px(App.Instance(), 14));
                spans.setBold();
                spans.append("司机可能迟到，请联系司机确认出发时间哦");
                spans.setForegroundColor(getResources().getColor(R.color.text_black));
                spans.setFontSize(DimensionUtils.sp2px(App.Instance(), 12));
                mTitle.setText(spans.create());
            }
        }
        // Statuses 2 and 3 are separate ifs rather than else-ifs. Because a ticket carries one
        // status, at most one branch sets the title.
        if (mTicket.status == 2) {
            SpanUtils spans = new SpanUtils(mContext);
            spans.append("司机已到达上车点，请及时上车哦");
            spans.setForegroundColor(getResources().getColor(R.color.text_black));
            spans.setFontSize(DimensionUtils.sp2px(App.Instance(), 12));
            mTitle.setText(spans.create());

        }
        if (mTicket.status == 3) {
            SpanUtils spans = new SpanUtils(mContext);
            spans.append("行程已开始\n");
            spans.setForegroundColor(getResources().getColor(R.color.text_black));
            spans.setFontSize(DimensionUtils.sp2px(App.Instance(), 14));
            spans.setBold();
            spans.append("请系好安全带");
            spans.setForegroundColor(getResources().getColor(R.color.text_black));
            spans.setFontSize(DimensionUtils.sp2px(App.Instance(), 12));
            mTitle.setText(spans.create());
        }
    }

    /**
     * Builds the pick-up waiting text and shows the minutes count plus 分钟 in red at 14dp. The
     * value from TimeUtil.getMinutes is raised by one and then clamped at zero.
     */
    public void setArrivalOnDesc(long arrivalTime) {
        int time = (int) arrivalTime;
        int minutes = TimeUtil.getMinutes(time) + 1;
        if (minutes <= 0) minutes = 0;
        String str = "若您未及时上车，司机可能取消订单哦。车辆到达预计还需" + minutes + "分钟，预计时间随路况等因素实时变动。";
        SpannableString spannableString = new SpannableString(str);
        // 26 is the length of the fixed prefix ending in 还需, so the number starts at that index.
        // With 5 minutes the span runs from 26 to 29 and covers "5分钟". Rewording the prefix means
        // changing this index.
        int startIndex = 26;
        int endIndex = startIndex + (String.valueOf(minutes).length() + 2);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF502E);
        spannableString.setSpan(colorSpan, startIndex, endIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(sizeSpan, startIndex, endIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(spannableString);
    }

    /**
     * Treats arrivalTime as seconds from now and turns it into an absolute millisecond time. It
     * then formats that time as HH:mm and highlights it in the drop-off text.
     */
    public synchronized void setArrivalOffDesc(long arrivalTime, CitypoolPoint point) {
        arrivalTime = System.currentTimeMillis() + arrivalTime * 1000;//转成毫秒

        String time = TimeUtil.formatHHmm(arrivalTime);

        String str = "预计 " + time + " 到达下车点，预计时间随路况等因素实时变动。";
        SpannableString spannableString = new SpannableString(str);
        // "预计 " is three characters long, so the time starts at index 3. A formatted "14:05" gives
        // the span 3 to 8.
        int startIndex = 3;
        int endIndex = startIndex + time.length();

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF502E);
        spannableString.setSpan(colorSpan, startIndex, endIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(sizeSpan, startIndex, endIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(spannableString);
    }

}
