/*
 * A frame layout that inflates a title, an icon and a trip button, and writes arrival text into
 * the title with the time or minute count drawn in orange at 14dp. Callers choose one setter:
 * setArrivalOffDesc shows the clock time of arrival at a station, setArrivalOnDesc shows the
 * minutes left, and setDesc shows plain text.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.view;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class OnStationView extends FrameLayout {

    private Context mContext;
    private TextView mTitle;
    private ImageView mIconView;
    private TextView tvTrip;

    public OnStationView(@NonNull Context context) {
        this(context, null);
    }

    private void init(Context context) {
        mContext = context;

        // Every constructor chains to the three-argument one, so inflation and the view lookups
        // run once per instance, before any setter can use mTitle, mIconView or tvTrip.
        inflate(context, R.layout.module_smallbus_layout_on_station, this);
        mTitle = (TextView) findViewById(R.id.tv_on_title);
        mIconView = (ImageView)findViewById(R.id.icon);
        tvTrip = (TextView) findViewById(R.id.tv_trip);
    }

    public OnStationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnStationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public synchronized void setArrivalOffDesc(long arrivalTime, Station station) {
        // arrivalTime is in seconds. It is scaled by 1000 and added to the current epoch
        // milliseconds before formatting, so 600 seconds after 08:20 gives 08:30.
        String time = TimeUtil.formatHHmm(System.currentTimeMillis() + arrivalTime * 1000);
        String message = "预计 " + time + " 到达" + station.stationName;
        SpannableString spannableString = new SpannableString(message);
        // Index 3 is just past the prefix "预计 " (two characters and a space), so the span covers
        // exactly the formatted time; with "08:30" it runs from 3 to 8.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF502E), 3, time.length() + 3, spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 3, time.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(spannableString);
    }

    public void setArrivalOnDesc(long arrivalTime) {
        // One minute is added to whatever getMinutes returns, and any result at or below zero is
        // shown as 0.
        int min = TimeUtil.getMinutes((int) arrivalTime) + 1;
        String message = "车辆到达预计还需 " + (min <= 0 ? 0 : min) + "分钟";
        SpannableString spannableString = new SpannableString(message);
        // The prefix is eight characters plus a space and ends at index 9, so colour and size
        // apply from the number through the 分钟 unit to the end of the string.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF502E), 9, message.length(), spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 9, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(spannableString);
    }

    public void setCarTripButton(boolean isShow){
        if (isShow){
            tvTrip.setVisibility(VISIBLE);
        }else {
            tvTrip.setVisibility(GONE);
        }

        tvTrip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public void setDesc(CharSequence msg) {
        mTitle.setText(msg);
    }

    public void setIcon(int resId) {
        mIconView.setImageResource(resId);
    }
}
