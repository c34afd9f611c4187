/*
 * Shows the departure time of a booking that failed, with a cancel button. The host calls the
 * public init to register the listener, then setAppointmentTime to fill the label, and a cancel
 * click is forwarded to that listener.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointCondition;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusBookingAppointActivity;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class BookingAppointmentFailView extends FrameLayout implements View.OnClickListener {

    private TextView mBookingTimeTv;
    private Context mContext;
    private OnClickLiset mOnClickLiset;

    public BookingAppointmentFailView(@NonNull Context context) {
        this(context, null);
    }

    public BookingAppointmentFailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookingAppointmentFailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the layout is inflated and the cancel button wired once.
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.moudle_smallbus_booking_bus_appointtime_fail, this);
        mBookingTimeTv = findViewById(R.id.booking_time_tv);
        findViewById(R.id.booking_cancel).setOnClickListener(this);
    }

    /**
     * Only the listener is kept from these arguments.
     */
    public void init(SmallBusBookingAppointActivity activity, OnClickLiset onClickLiset,
                     SmallBusAppointCondition condition, int orderType) {
        mOnClickLiset = onClickLiset;
    }


    public interface OnClickLiset {
        void onCancelClick();
    }


    public void setAppointmentTime(String start, String end) {
        // The start string must match "yyyy-MM-dd HH:mm:ss". The label is the formatted date
        // followed directly by HH:mm.
        long startTimeStamp = TimeUtil.parseStringTolong(start, "yyyy-MM-dd HH:mm:ss");
        String timeShow = TimeUtil.getFormatDate(startTimeStamp);
        // HH:mm
        String startTimeStr = TimeUtil.getFormatTimeHHmm(startTimeStamp);
        String time = timeShow + startTimeStr;
        mBookingTimeTv.setText(time);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.booking_cancel:
                // A click before init has set a listener is ignored rather than failing.
                if (mOnClickLiset != null){
                    mOnClickLiset.onCancelClick();
                }
                break;
        }
    }
}
