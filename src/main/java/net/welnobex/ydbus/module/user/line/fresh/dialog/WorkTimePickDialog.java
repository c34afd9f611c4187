/*
 * Shows a bottom sheet with two wheels for picking a time: hours 00–23 and minutes in ten-minute
 * steps from 00 to 50. The type passed in sets the starting hour (09 for morning, 18 for
 * afternoon), and the minute starts at 00. Wheel listeners keep mHour and mMinute in step with the
 * wheels. Moving the hour wheel rebuilds the minute wheel and resets it to 00. Confirm dismisses
 * the sheet and then hands both strings to the listener, if one is set; cancel only dismisses. The
 * listener is read at confirm time, so setListener can come before or after show.
 */
package net.welnobex.ydbus.module.user.line.fresh.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.user.custom.dialog.HourWheelAdapter;
import net.welnobex.ydbus.module.shuttle.user.custom.dialog.MinuteWheelAdapter;

public class WorkTimePickDialog {

    private OnTimeListener mListener;
    private Context mContext;

    public static final int TYPE_MORNING = 0;
    public static final int TYPE_AFTERNOON = 1;

    /**
     * Only TYPE_MORNING and TYPE_AFTERNOON choose a starting hour. With any other value, mHour
     * stays null until the hour wheel moves.
     */
    private int mType;

    private BottomDialog mBottomDialog;
    private List<String> mHours;
    private List<String> mMinutes;
    /**
     * These hold the selected hour and minute as zero-padded strings, and confirm passes them on
     * unchanged.
     */
    private String mHour;
    private String mMinute;
    private final WheelView wvHour;
    private final WheelView wvMinute;

    public WorkTimePickDialog(Context context, int type) {
        mContext = context;
        mType = type;
        BottomDialog.Builder builder = new BottomDialog.Builder(context)
                .setContentView(R.layout.module_line_new_route_time_dialog)
                .setHeader(R.layout.module_line_new_route_time_dialog_header);
        mBottomDialog = builder.build();
        DialogPlus dialog = mBottomDialog.getDialog();
        mHours = getHours();
        mMinutes = getMinutes();
        // Each hour sits at the index equal to its value, so index 9 gives "09" and index 18 gives
        // "18".
        if (mType == TYPE_MORNING) {
            mHour = mHours.get(9);
        } else if (mType == TYPE_AFTERNOON) {
            mHour = mHours.get(18);
        }
        mMinute = mMinutes.get(0);
        wvHour = (WheelView) dialog.findViewById(R.id.wheel_view1);
        HourWheelAdapter hourAdapter = new HourWheelAdapter(mContext, mHours);
        initWheelViewAdapter(hourAdapter, context);
        hourAdapter.setGravity(Gravity.CENTER);
        wvHour.setViewAdapter(hourAdapter);
        // This uses the same index as mHour above, so the wheel shows the value that confirm would
        // return before any scrolling.
        if (mType == TYPE_MORNING) {
            wvHour.setCurrentItem(9);
        } else if (mType == TYPE_AFTERNOON) {
            wvHour.setCurrentItem(18);
        }
        wvHour.setDrawShadows(false);
        wvHour.setCyclic(false);

        wvMinute = (WheelView) dialog.findViewById(R.id.wheel_view2);
        MinuteWheelAdapter minuteAdapter = new MinuteWheelAdapter(mContext, mMinutes);
        initWheelViewAdapter(minuteAdapter, context);
        minuteAdapter.setGravity(Gravity.CENTER);
        wvMinute.setViewAdapter(minuteAdapter);
        wvMinute.setCurrentItem(0);
        wvMinute.setDrawShadows(false);
        wvMinute.setCyclic(false);

        OnWheelChangedListener hourAction = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue indexes the 24-item hour list. The minute list, adapter and position
                // are rebuilt and set back to index 0, so any earlier minute choice is lost and
                // mMinute returns to "00".
                mHour = mHours.get(newValue);
                mMinutes = getMinutes();
                mMinute = mMinutes.get(0);
                MinuteWheelAdapter minuteAdapter = new MinuteWheelAdapter(mContext, mMinutes);
                initWheelViewAdapter(minuteAdapter, mContext);
                minuteAdapter.setGravity(Gravity.CENTER);
                wvMinute.setViewAdapter(minuteAdapter);
                wvMinute.setCurrentItem(0);
            }
        };
        OnWheelChangedListener minuteAction = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The index maps to ten-minute steps, so newValue 3 gives "30".
                mMinute = mMinutes.get(newValue);
            }
        };

        wvHour.addChangingListener(hourAction);
        wvMinute.addChangingListener(minuteAction);

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
            }
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the callback runs, and the callback fires only
                // when a listener has been set.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    mListener.onTimeListener(mHour, mMinute);
                }
            }
        });
    }

    /**
     * Both overloads apply identical styling: dark text at size 16 with 10dp of right and bottom
     * padding. There are two because the hour and minute adapters are separate types.
     */
    private void initWheelViewAdapter(HourWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.new_text_primary_black));
        adapter.setTextSize(16);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    private void initWheelViewAdapter(MinuteWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.new_text_primary_black));
        adapter.setTextSize(16);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    /**
     * 获取小时数据
     */
    private List<String> getHours() {
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Values below 10 get a leading zero, so 7 becomes "07" and 15 stays "15". The i == 0
            // case gives the same "00".
            if (i == 0) {
                hours.add("00");
            } else if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add(i + "");
            }
        }
        return hours;
    }

    /**
     * 获取分钟数据
     */
    private List<String> getMinutes() {
        List<String> minutes = new ArrayList<>();
        // Six entries are built as i*10, giving "00", "10", "20", "30", "40" and "50". There is no
        // entry past 50.
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                minutes.add("00");
                continue;
            }
            minutes.add(i * 10 + "");
        }
        return minutes;
    }

    public void setListener(OnTimeListener listener) {
        mListener = listener;
    }

    public interface OnTimeListener {
        void onTimeListener(String hour, String minute);
    }

    public void show() {
        mBottomDialog.show();
    }
}
