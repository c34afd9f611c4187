/*
 * Shows a bottom sheet with one wheel of appointment time labels and reports the label under the
 * wheel when the user confirms. The constructor builds the whole dialog and wires its listeners,
 * so the caller then sets a listener and calls show. The wheel's change listener keeps
 * mCurTimeTitle in step with the selected index, and the confirm handler dismisses the sheet and
 * passes that string on.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog;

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
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.CountWheelAdapter;
import net.welnobex.ydbus.module.carpool.analysis.AnalysisUtil;

public class AppointTimePickDialog {
    private final BottomDialog mBottomDialog;
    private List<String> mData = new ArrayList<>();
    private WheelView mWheelView;
    /**
     * Label currently under the wheel; this is the value confirm delivers.
     */
    private String mCurTimeTitle;
    private OnTimetListener mListener;
    private Context mContext;


    /**
     * currChoiced must be a valid index into times because it is read with times.get; for example,
     * three times allow 0 to 2.
     */
    public AppointTimePickDialog(Context context, List<String> times, int currChoiced) {
        this.mContext = context;
        mData.clear();
        mData.addAll(times);
        mBottomDialog = new BottomDialog.Builder(context).setContentView(R.layout.module_smallbus_dialog_appoint_time_pick).setHeader(R.layout.module_smallbus_dialog_time_appoint_header).build();

        DialogPlus dialog = mBottomDialog.getDialog();
        mWheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);
        CountWheelAdapter adapter = new CountWheelAdapter(context, mData);
        initWheelViewAdapter(adapter, context);
        adapter.setGravity(Gravity.CENTER);
        mWheelView.setViewAdapter(adapter);
        mWheelView.setDrawShadows(false);
        mWheelView.setCyclic(false);
        mWheelView.setCurrentItem(currChoiced);
        // Seeding the label here means confirming without scrolling returns the initial choice
        // instead of null.
        mCurTimeTitle = times.get(currChoiced);
        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mCurTimeTitle = times.get(newValue);
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
                AnalysisUtil.pushEvent("动态公交-预约时间dialog", "取消");
            }
        });

        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
                // With no listener set, confirm only closes the sheet and no confirm event is
                // logged.
                if (mListener != null) {
                    mListener.onAppointTimeListener(mCurTimeTitle);
                    AnalysisUtil.pushEvent("动态公交-预约时间dialog", "确定");
                }
            }
        });

    }

    /**
     * Styling for the wheel text: primary black color, size 16, and 10dp padding converted to
     * pixels for the screen density.
     */
    private void initWheelViewAdapter(CountWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(16);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10F), AndroidUtils.dp2px(context, 10F));
    }

    public void setListener(OnTimetListener listener) {
        mListener = listener;
    }

    /**
     * Nothing is displayed until this is called, so set the listener before showing.
     */
    public void show() {
        mBottomDialog.show();
    }

    public interface OnTimetListener {
        void onAppointTimeListener(String time);
    }
}
