/*
 * Shows a bottom sheet with a wheel listing the time labels supplied by the caller. It starts at a
 * given index and reports the chosen label through OnTimetListener on confirm. mCurTimeTitle is
 * seeded from the preselected index and then updated by the wheel's change listener. The confirm
 * handler reads that field. Both buttons dismiss the sheet and push analytics events.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.dialog;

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
    private WheelView mWheelView;
    private Context mContext;
    private final BottomDialog mBottomDialog;
    private List<String> mData = new ArrayList<>();
    private OnTimetListener mListener;
    /**
     * Set from the preselected index, then updated by the wheel's change listener.
     */
    private String mCurTimeTitle;

    /**
     * currChoiced must be a valid index into times, because times.get(currChoiced) below throws
     * otherwise. For example, with three labels, only 0 to 2 are accepted.
     */
    public AppointTimePickDialog(Context context, List<String> times, int currChoiced) {
        mContext = context;

        mData.clear();
        // The wheel adapter shows this copy. The change listener, however, reads labels from the
        // caller's times list, so the two must stay in step.
        mData.addAll(times);
        mBottomDialog = new BottomDialog.Builder(mContext)
                .setContentView(R.layout.module_smallbus_dialog_appoint_time_pick)
                .setHeader(R.layout.module_smallbus_dialog_time_appoint_header)
                .build();
        DialogPlus dialogPlus = mBottomDialog.getDialog();
        mWheelView = (WheelView) dialogPlus.findViewById(R.id.wheel_view1);
        CountWheelAdapter adapter = new CountWheelAdapter(mContext, mData);
        initWheelViewAdapter(adapter, mContext);
        adapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        mWheelView.setViewAdapter(adapter);
        mWheelView.setDrawShadows(false);
        mWheelView.setCyclic(false);
        mWheelView.setCurrentItem(currChoiced);
        // Seeding the field here means that pressing confirm without scrolling still returns the
        // preselected label, not null.
        mCurTimeTitle = times.get(currChoiced);
        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the wheel row index. For example, moving to row 1 picks the second
                // supplied label.
                mCurTimeTitle = times.get(newValue);
            }
        });

        // 取消
        dialogPlus.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
                // A cancel event is recorded every time the cancel button is clicked. No listener
                // is called.
                AnalysisUtil.pushEvent("动态公交-预约时间dialog", "取消");
            }
        });
        // 确定
        dialogPlus.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
                // Both the callback and the confirm analytics event depend on a listener being
                // set. Without one, confirm only closes the sheet and nothing is recorded.
                if (mListener != null) {
                    mListener.onAppointTimeListener(mCurTimeTitle);
                    AnalysisUtil.pushEvent("动态公交-预约时间dialog", "确定");
                }
            }
        });
    }

    public void setListener(OnTimetListener listener) {
        mListener = listener;
    }

    public void show() {
        mBottomDialog.show();
    }

    public interface OnTimetListener {
        void onAppointTimeListener(String startTime);
    }
    /**
     * Applies the same text color, 16 size and padding as the count picker, so the two wheels look
     * alike.
     */
    private void initWheelViewAdapter(CountWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(16);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10.0F), AndroidUtils.dp2px(context, 10.0F));
    }
}
