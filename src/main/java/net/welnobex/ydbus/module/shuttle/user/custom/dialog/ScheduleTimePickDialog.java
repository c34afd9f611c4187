/*
 * Shows a bottom sheet with two non-cyclic wheels and reports the picked hour and minute to an
 * OnTimeListener. The hour wheel runs from 00时 to 23时, and the minute wheel runs from 00分 to 55分
 * in five-minute steps. The type passed in sets the starting hour: 7 for TYPE_MORNING and 18 for
 * TYPE_AFTERNOON. Each wheel's change listener writes into mHour or mMinute. Scrolling the hour
 * wheel also rebuilds the minute wheel and resets it to 00分, so changing the hour discards the
 * minute picked before. Confirm closes the sheet and passes both labels to the listener given
 * through setListener.
 */
package net.welnobex.ydbus.module.shuttle.user.custom.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;

public class ScheduleTimePickDialog {

    private BottomDialog mBottomDialog;
    private OnTimeListener mListener;
    /**
     * 一级循环展示的时间
     */
    private List<String> mHours;
    /**
     * 二级循环展示的时间
     */
    private List<String> mMinutes;
    /**
     * 一级当前选中项
     */
    private String mHour;
    /**
     * 二级当前选中项
     */
    private String mMinute;
    /**
     * 持有的 WheelView 对象
     */
    private final WheelView wvHour;
    private final WheelView wvMinute;

    /**
     * Accepted type values; any other value sets neither mHour nor the hour wheel's item, so mHour
     * stays null until the hour wheel is scrolled.
     */
    public final static int TYPE_MORNING = 0;
    public final static int TYPE_AFTERNOON = 1;
    private int mType;

    private Context mContext;

    public ScheduleTimePickDialog(final Context context, int type) {
        mContext = context;
        mType = type;
        mBottomDialog = new BottomDialog.Builder(mContext).setContentView(R.layout.shuttle_slect_time_dialog).setContentBackgroundResource(R.drawable.bg_dialog)
                .build();
        DialogPlus dialog = mBottomDialog.getDialog();
        ((TextView) dialog.findViewById(R.id.tv_title)).setText("选择上车时间");
        mHours = getHours();
        mMinutes = getMinutes();

        if (mType == TYPE_MORNING) {
            // The index equals the hour, so index 7 is "07時" in the list built by getHours, i.e.
            // "07时".
            mHour = mHours.get(7);
        } else if (mType == TYPE_AFTERNOON) {
            mHour = mHours.get(18);
        }
        mMinute = mMinutes.get(0);

        // Hour wheel view
        wvHour = (WheelView) dialog.findViewById(R.id.wheel_view1);
        HourWheelAdapter wheelViewAdapter = new HourWheelAdapter(mContext, mHours);
        initWheelViewAdapter(wheelViewAdapter, mContext);
        wheelViewAdapter.setGravity(Gravity.CENTER);
        wvHour.setViewAdapter(wheelViewAdapter);
        // Uses the same indices as the mHour lookup above, so the wheel shows the hour already
        // held in mHour.
        if (mType == TYPE_MORNING) {
            wvHour.setCurrentItem(7);
        } else if (mType == TYPE_AFTERNOON) {
            wvHour.setCurrentItem(18);
        }
        wvHour.setDrawShadows(false);
        wvHour.setCyclic(false);

        // minute wheel view
        wvMinute = (WheelView) dialog.findViewById(R.id.wheel_view2);
        // The range dialog uses only the first wheel of this shared layout; the time picker shows
        // the second wheel as well.
        wvMinute.setVisibility(View.VISIBLE);
        MinuteWheelAdapter wheelViewAdapter2 = new MinuteWheelAdapter(mContext, mMinutes);
        initWheelViewAdapter(wheelViewAdapter2, mContext);
        wheelViewAdapter2.setGravity(Gravity.CENTER);
        wvMinute.setViewAdapter(wheelViewAdapter2);
        wvMinute.setCurrentItem(0);
        wvMinute.setDrawShadows(false);
        wvMinute.setCyclic(false);

        // wheel view change listener
        OnWheelChangedListener listener1 = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                // 刷新第二条滚轮
                mHour = mHours.get(newValue);
                // The rebuilt list always has the same twelve labels, so the real effect is to
                // move the minute selection back to its first item.
                mMinutes = getMinutes();
                // If 15分 was chosen at 07时, scrolling to 08时 makes mMinute "00分".
                mMinute = mMinutes.get(0);
                MinuteWheelAdapter wheelViewAdapter = new MinuteWheelAdapter(mContext, mMinutes);
                initWheelViewAdapter(wheelViewAdapter, mContext);
                wheelViewAdapter.setGravity(Gravity.CENTER);
                wvMinute.setViewAdapter(wheelViewAdapter);
                wvMinute.setCurrentItem(0);
            }
        };
        OnWheelChangedListener listener2 = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                // 更新选中的分钟
                mMinute = mMinutes.get(newValue);
            }
        };
        wvHour.addChangingListener(listener1);
        wvMinute.addChangingListener(listener2);

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
            }
        });

        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    // Passes the display labels with their 时 and 分 suffixes, not numbers, so
                    // callers must strip the suffix to get values.
                    mListener.onTimeListener(mHour, mMinute);
                }
            }
        });
    }

    private List<String> getHours() {
        List<String> hours = new ArrayList<String>();
        // The index equals the hour, and single digits get a leading zero, so 5 becomes "05时"; the
        // i == 0 branch gives the same "00时" the padding would.
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                hours.add("00时");
            } else {
                if (i < 10) {
                    hours.add("0" + i + "时");
                } else {
                    hours.add(i + "时");
                }
            }
        }
        return hours;
    }

    private List<String> getMinutes() {
        List<String> hours = new ArrayList<String>();
        // Twelve five-minute steps; i*5 < 10 holds only for i = 1, giving "05分", and i = 11 gives
        // "55分".
        for (int i = 0; i < 12; i++) {
            if (i == 0) {
                hours.add("00分");
            } else {
                if (i * 5 < 10) {
                    hours.add("0" + i * 5 + "分");
                } else {
                    hours.add(i * 5 + "分");
                }
            }
        }
        return hours;
    }

    /**
     * Gives both wheels the same text colour, 16 text size and 10dp padding; the listener for the
     * hour wheel reuses this for every rebuilt minute adapter.
     */
    private void initWheelViewAdapter(HourWheelAdapter wheelViewAdapter, Context context) {
        wheelViewAdapter.setTextColor(context.getResources().getColor(R.color.new_text_primary_black));
        wheelViewAdapter.setTextSize(16);
        wheelViewAdapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    private void initWheelViewAdapter(MinuteWheelAdapter wheelViewAdapter, Context context) {
        wheelViewAdapter.setTextColor(context.getResources().getColor(R.color.new_text_primary_black));
        wheelViewAdapter.setTextSize(16);
        wheelViewAdapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    public void setListener(OnTimeListener listener) {
        mListener = listener;
    }


    public void show() {
        mBottomDialog.show();
    }

    /**
     * 时间选中后的回调接口
     */
    public interface OnTimeListener {
        /**
         * Receives the wheel labels as shown, e.g. "07时" and "30分".
         */
        void onTimeListener(String hour, String min);
    }

}
