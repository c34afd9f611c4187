/*
 * Shows a bottom sheet with one non-cyclic wheel listing the periods from monthsArray, and reports
 * the chosen period to an OnRangeListener. The constructor builds the sheet, fills the wheel and
 * wires the cancel and confirm buttons. setListener can be called at any point before confirm, and
 * show displays the sheet. The wheel's change listener keeps mRange in step with the scrolled
 * item. Confirm closes the sheet and then passes mRange on, so with no listener set the choice is
 * dropped.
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
import java.util.Arrays;
import java.util.List;

import net.welnobex.ydbus.R;

public class ScheduleRangePickDialog {

    private BottomDialog mBottomDialog;
    private OnRangeListener mListener;
    /**
     * 循环展示时间范围
     */
    private List<String> mRanges;
    /**
     * 当前选中时间
     */
    private String mRange;
    /**
     * 持有的 WheelView 对象
     */
    private final WheelView wheelView;

    /**
     * Wheel labels in display order; wheel index n maps to monthsArray[n] through the copy held in
     * mRanges.
     */
    public static String[] monthsArray = {"3个月", "6个月", "9个月", "12个月"};

    private Context mContext;

    public ScheduleRangePickDialog(final Context context) {
        mContext = context;
        mBottomDialog = new BottomDialog.Builder(mContext).setContentView(R.layout.shuttle_slect_time_dialog).setContentBackgroundResource(R.drawable.bg_dialog)
                .build();
        DialogPlus dialog = mBottomDialog.getDialog();

        ((TextView) dialog.findViewById(R.id.tv_title)).setText("选择乘坐周期");

        mRanges = getRanges();
        // Until the wheel's change listener fires, confirm reports this first entry, "3个月".
        mRange = mRanges.get(0);

        // Range wheel view
        wheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);
        HourWheelAdapter wheelViewAdapter = new HourWheelAdapter(mContext, mRanges);
        initWheelViewAdapter(wheelViewAdapter, mContext);
        wheelViewAdapter.setGravity(Gravity.CENTER);
        wheelView.setViewAdapter(wheelViewAdapter);
        wheelView.setCurrentItem(7);
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(false);

        // wheel view change listener
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                // newValue is a wheel index that lines up with mRanges because the adapter was
                // built from the same list; index 1 gives "6个月".
                mRange = mRanges.get(newValue);
            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
            }
        });

        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sheet closes before the callback, and the callback runs only when a listener
                // was set.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    mListener.onRangeListener(mRange);
                }
            }
        });
    }

    private List<String> getRanges() {
        // Copies the static array into a new ArrayList, so the adapter gets a growable list
        // separate from monthsArray.
        return new ArrayList<>(Arrays.asList(monthsArray));
    }

    /**
     * Gives the wheel the same text colour, 16 text size and 10dp padding used by the time picker.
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


    public void setListener(OnRangeListener listener) {
        mListener = listener;
    }


    /**
     * Only displays the sheet; all views and listeners were already set up in the constructor.
     */
    public void show() {
        mBottomDialog.show();
    }

    /**
     * 时间选中后的回调接口
     */
    public interface OnRangeListener {
        void onRangeListener(String range);
    }

}
