/*
 * Shows a bottom-sheet wheel listing schedules by their time text, titled "选择班次时间". The wheel
 * starts on the schedule whose scheduleId equals the current one, if any. Scrolling updates
 * mShuttleSchedule to the item at the new index. Confirm dismisses the sheet and then hands that
 * schedule to the listener, while cancel only dismisses. The schedule list must be non-empty
 * whenever no current schedule is given.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog;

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
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;

public class ScheduleSelectDialog {
    private Context mContext;
    private List<ShuttleSchedule> schedules = new ArrayList<>();
    private ShuttleSchedule mShuttleSchedule;
    private final BottomDialog mBottomDialog;
    private OnScheduleListener mListener;

    public ScheduleSelectDialog(Context context, List<ShuttleSchedule> stops, ShuttleSchedule curScheduleId) {
        // Stores the caller's list reference rather than a copy, so the wheel and the change
        // listener read the same list.
        this.schedules = stops;
        mContext = context;
        this.mShuttleSchedule = curScheduleId;
        mBottomDialog = new BottomDialog.Builder(context)
                .setContentView(R.layout.dialog_station_choice)
                .setHeader(R.layout.dialog_picker_header)
                .build();
        DialogPlus dialog = mBottomDialog.getDialog();
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        titleView.setText("选择班次时间");
        TextView descView = (TextView) dialog.findViewById(R.id.desc);
        WheelView wheelView = (WheelView) dialog.findViewById(R.id.wheel_view);
        ScheduleWheelAdapter adapter = new ScheduleWheelAdapter(context, this.schedules);
        initWheelViewAdapter(adapter, context);
        adapter.setGravity(Gravity.CENTER);
        wheelView.setViewAdapter(adapter);
        // Finds the first schedule whose scheduleId equals the current one. With no match, the
        // wheel's position is left as it was, and mShuttleSchedule keeps the passed object.
        if (curScheduleId != null) {
            for (int i = 0; i < schedules.size(); i++) {
                if (this.schedules.get(i).scheduleId.equals(curScheduleId.scheduleId)) {
                    wheelView.setCurrentItem(i);
                    break;
                }
            }
        }
        // With no current schedule, the first schedule becomes the default result. This get(0)
        // needs at least one schedule in the list.
        if (mShuttleSchedule == null) {
            mShuttleSchedule = this.schedules.get(0);
        }
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(false);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                // The result tracks the wheel position, so index 2 yields schedules.get(2).
                mShuttleSchedule = ScheduleSelectDialog.this.schedules.get(newValue);
            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomDialog.getDialog().dismiss();
            }
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the schedule if a listener has been set.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    mListener.onScheduleListener(mShuttleSchedule);
                }
            }
        });
    }

    /**
     * Gives the wheel's text a fixed colour, size 16 and 10dp values for the last two padding
     * arguments.
     */
    private void initWheelViewAdapter(ScheduleWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.new_text_primary_black));
        adapter.setTextSize(16);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    public void setListener(OnScheduleListener listener) {
        mListener = listener;
    }

    public void show() {
        mBottomDialog.show();
    }

    public interface OnScheduleListener {
        void onScheduleListener(ShuttleSchedule scheduleId);
    }
}
