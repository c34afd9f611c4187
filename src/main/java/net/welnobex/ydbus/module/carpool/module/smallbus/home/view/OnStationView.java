/*
 * Shows one line of boarding or arrival status next to an icon, plus an optional trip button.
 * Callers set the icon and either a plain description or one of two arrival texts. Those texts are
 * built as SpannableStrings whose time or minutes part is drawn in an accent colour at 14 dip.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class OnStationView extends FrameLayout {

    private Context     mContext;
    private TextView    mTitle;
    private ImageView   mIconView;
    private TextView    tvTrip;

    public OnStationView(@NonNull Context context) {
        this(context, null);
    }

    public OnStationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnStationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context){
        mContext = context;
        View.inflate(context, R.layout.module_smallbus_layout_on_station,this);
        mTitle = findViewById(R.id.tv_on_title);
        mIconView = findViewById(R.id.icon);
        tvTrip = findViewById(R.id.tv_trip);
    }

    public void setIcon(int resId){
        mIconView.setImageResource(resId);
    }

    public void setDesc(CharSequence title){
        mTitle.setText(title);
    }

    public synchronized void setArrivalOffDesc(long arrivalTime, Station station){
        // arrivalTime is seconds from now. It is added to the current time in milliseconds and
        // formatted as hours and minutes.
        String arrTime = TimeUtil.formatHHmm(System.currentTimeMillis() + arrivalTime * 1000);
        String desc = "预计 "+ arrTime + " 到达"+station.stationName;
        SpannableString spValue = new SpannableString(desc);
        // The span starts at 3 because the prefix before the time is three characters. For "14:05"
        // it covers indexes 3 to 8, exactly the time.
        spValue.setSpan(new ForegroundColorSpan(0xFFFF502E), 3, arrTime.length()+3, 
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spValue.setSpan(new AbsoluteSizeSpan(14, true),3, arrTime.length()+3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(spValue);
    }
    public void setArrivalOnDesc(long arrivalTime){
        // TimeUtil.getMinutes gives whole minutes. The extra 1 rounds up, so a remaining part of a
        // minute still shows as a minute.
        int arrivalMin = TimeUtil.getMinutes((int) arrivalTime);
        arrivalMin += 1;
        // Clamps negative results to 0, so the text never shows a negative wait.
        if(arrivalMin<=0) arrivalMin = 0;
        String desc = "车辆到达预计还需 "+arrivalMin+"分钟";
        SpannableString spValue = new SpannableString(desc);
        // Index 9 is just past the nine-character prefix including its space, so the minutes
        // number and unit are highlighted. For example, with 5 minutes the span covers "5分钟".
        spValue.setSpan(new ForegroundColorSpan(0xFFFF502E),9,desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spValue.setSpan(new AbsoluteSizeSpan(14, true),9, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(spValue);
    }

    /**
     * Only toggles the trip button between VISIBLE and GONE; hidden space is released from the
     * layout.
     */
    public void setCarTripButton(boolean isShow){
        if (isShow)
        tvTrip.setVisibility(VISIBLE);
        else
            tvTrip.setVisibility(GONE);
        tvTrip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
