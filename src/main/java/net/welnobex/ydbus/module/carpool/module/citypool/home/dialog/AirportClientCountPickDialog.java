/*
 * Shows a bottom sheet with a wheel for picking a count from 1 to 10, starting at the count passed
 * in. The wheel's change listener keeps mCount in step with the selected row. The confirm button
 * dismisses the sheet and hands mCount to the registered OnCountListener. Callers construct the
 * dialog, optionally call setListener, then call show().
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

public class AirportClientCountPickDialog {
    private WheelView mWheelView;
    private Context mContext;
    private final BottomDialog mBottomDialog;
    private List<String> mData = new ArrayList<>();
    private OnCountListener mListener;
    /**
     * Holds the current choice. It starts as the constructor argument and is overwritten only when
     * the wheel moves.
     */
    private int mCount;

    public AirportClientCountPickDialog(Context context, int count) {
        mContext = context;
        mCount = count;

        mData.clear();
        // Fills the rows with the labels "1" to "10", so row index i always shows the count i + 1.
        for (int i = 1; i < 11; i++) {
            mData.add(i + "");
        }
        mBottomDialog = new BottomDialog.Builder(mContext)
                .setContentView(R.layout.module_airport_dialog_client_count_pick)
                .setHeader(R.layout.module_airport_dialog_client_pick_header)
                .build();
        DialogPlus dialogPlus = mBottomDialog.getDialog();
        mWheelView = (WheelView) dialogPlus.findViewById(R.id.wheel_view1);
        CountWheelAdapter adapter = new CountWheelAdapter(mContext, mData);
        initWheelViewAdapter(adapter, mContext);
        adapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        mWheelView.setViewAdapter(adapter);
        mWheelView.setDrawShadows(false);
        mWheelView.setCyclic(false);
        // Converts the count to a row index. For example, a count of 3 selects index 2, which
        // shows "3". If the wheel is never moved, mCount keeps the constructor value unchanged.
        mWheelView.setCurrentItem(count - 1);
        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the number back from the row label rather than computing newValue + 1. For
                // example, index 4 gives "5", which becomes 5.
                mCount = Integer.valueOf(mData.get(newValue));
            }
        });

        // 取消
        dialogPlus.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
            }
        });
        // 确定
        dialogPlus.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed even when no listener is set; in that case the choice is
                // dropped without being reported.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    mListener.onCountListener(mCount);
                }
            }
        });
    }

    /**
     * The listener is read only when confirm is clicked, so it can be set or replaced at any time
     * before that.
     */
    public void setListener(OnCountListener listener) {
        mListener = listener;
    }

    public void show() {
        mBottomDialog.show();
    }

    public interface OnCountListener {
        void onCountListener(int count);
    }

    private void initWheelViewAdapter(CountWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(16);
        // Passes 10dp, converted to pixels for this device, as the last two padding values and
        // zero for the first two.
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10.0F), AndroidUtils.dp2px(context, 10.0F));
    }
}
