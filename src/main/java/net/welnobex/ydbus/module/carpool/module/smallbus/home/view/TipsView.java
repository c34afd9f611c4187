/*
 * Shows the small-bus trip hint panel: an icon, a text line (mTitle) and an optional trip button.
 * Callers pick one of the set*Desc methods to build the text, and each highlights its number in a
 * highlight color and a fixed dp size through spans at fixed character offsets in the Chinese
 * template. setTicket must be called before setArrivalOnDesc, because the stored ticket picks that
 * method's wording. The view must be created with a SmallBusRouteActivity context, since the trip
 * button calls back into that activity.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class TipsView extends FrameLayout {

    private ImageView mIconView;
    private TextView mTitle;
    private Context mContext;
    /**
     * Set only through setTicket; while it is null, setArrivalOnDesc uses its second wording.
     */
    private Ticket mTicket;
    /**
     * Host activity taken from the construction context; the trip button's click handler calls
     * queryBusRoute on it.
     */
    SmallBusRouteActivity smallBusRouteActivity;
    private TextView tvTrip;

    public TipsView(@NonNull Context context) {
        this(context, null);
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext=context;
        // Throws ClassCastException when the view is created from any other context, such as a
        // plain Activity or an application context.
        smallBusRouteActivity=(SmallBusRouteActivity)context;
        View.inflate(context, R.layout.module_smallbus_layout_smallbus_tips, this);
        mTitle = (TextView) findViewById(R.id.tv_on_title);
        mIconView = (ImageView) findViewById(R.id.icon);
        tvTrip=(TextView) findViewById(R.id.tv_trip);
    }

    /**
     * Only callNavigation values 1 and 2 change the text; any other value leaves the current text
     * as it was. time is passed straight to TimeUtil.formatHHmm.
     */
    public void setAppointOrderArrivalOnDesc(int callNavigation,long time){
        if(callNavigation==1){
            String hhmm = TimeUtil.formatHHmm(time);
            String sysdesc = "请在 " + hhmm + " 前到达上车点候车，系统将持续为您寻找拼友。";
            SpannableString spannableString=new SpannableString(sysdesc);
            // "请在 " is three characters, so the span starts at the time and runs one character
            // past it to include the following space; for "08:30" it covers offsets 3 to 9.
            spannableString.setSpan(new ForegroundColorSpan(0xffff502e), 3, 3 + hhmm.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12,true), 3, 3 + hhmm.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTitle.setText(spannableString);
        }
        if(callNavigation==2){
            String hhmm = TimeUtil.formatHHmm(time);
            String appDesc = "车辆正赶往您的上车点，请在 " + hhmm +
                    " 前到达上车点候车，系统将持续为您寻找拼友。";
            SpannableString appTips=new SpannableString(appDesc);
            // The prefix before the time is 14 characters long, ending with a space, so the time
            // starts at offset 14; the span again takes in the space after it.
            appTips.setSpan(new ForegroundColorSpan(0xffff502e), 14, 14 + hhmm.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            appTips.setSpan(new AbsoluteSizeSpan(12,true), 14, 14 + hhmm.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTitle.setText(appTips);
        }
    }

    /**
     * eat is treated as seconds from now: 600 gives a clock time ten minutes after the current
     * time. The station argument does not affect the text.
     */
    public synchronized void setArrivalOffDesc(long eat, Station station) {
        String eatTime = TimeUtil.formatHHmm(eat * 1000 + System.currentTimeMillis());
        String str = "预计 " + eatTime + " 到达下车点，预计时间随路况等因素实时变动，系统将持续为您寻找拼友。";
        SpannableString spannableString = new SpannableString(str);
        // Unlike the boarding texts, this span ends exactly at the time and does not include the
        // following space.
        spannableString.setSpan(new ForegroundColorSpan(0xffff502e), 3, 3 + eatTime.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 3, 3 + eatTime.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(spannableString);
    }

    public void setArrivalOnDesc(long eat) {
        // The long is cast to int before conversion, and one minute is added to the result, so a
        // value TimeUtil turns into 0 is shown as 1.
        int minute = TimeUtil.getMinutes((int) eat);
        minute = minute + 1;
        // Negative results are clamped so the text never shows a negative minute count.
        if (minute <= 0) {
            minute = 0;
        }
        // The wording depends on arrivalType: type 1 uses the "may leave the stop if you are late"
        // template; any other type, or a null ticket, uses the "may cancel the order" template.
        if (mTicket != null && mTicket.arrivalType == 1) {
            String str = "若您迟到，司机可能驶离站点哦。车辆到达预计还需" + minute +
                    "分钟，预计时间随路况等因素实时变动，系统将持续为您寻找拼友。";
            SpannableString spannableString = new SpannableString(str);
            // The prefix is 23 characters, and the span covers the digits plus the two characters
            // of "分钟"; for minute 5 it spans offsets 23 to 26.
            spannableString.setSpan(new ForegroundColorSpan(0xffff502e), 23, 23 + String.valueOf(minute).length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 23, 23 + String.valueOf(minute).length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTitle.setText(spannableString);
        } else {
            String str = "若您未及时上车，司机可能取消订单哦。车辆到达预计还需" + minute +
                    "分钟，预计时间随路况等因素实时变动，系统将持续为您寻找拼友。";
            SpannableString spannableString = new SpannableString(str);
            // This template's prefix is 26 characters, three longer than the other branch, so the
            // span starts at 26.
            spannableString.setSpan(new ForegroundColorSpan(0xffff502e), 26, 26 + String.valueOf(minute).length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 26, 26 + String.valueOf(minute).length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTitle.setText(spannableString);
        }
    }

    /**
     * Visibility follows the flag, but the click listener is set on every call. Each call replaces
     * the previous listener, so a hidden button still keeps a handler.
     */
    public void setCarTripButton(boolean show ){
        if (show) {
            tvTrip.setVisibility(View.VISIBLE);
        } else {
            tvTrip.setVisibility(View.GONE);
        }
        tvTrip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 smallBusRouteActivity.queryBusRoute();
            }
        });
    }

    public void setDesc(CharSequence msg) {
        mTitle.setText(msg);
    }

    public void setIcon(@DrawableRes int resId) {
        mIconView.setImageResource(resId);
    }

    public void setTicket(Ticket ticket) {
        mTicket = ticket;
    }
}
