/*
 * Shows a bottom sheet with two wheels, one for adults (1 to 10) and one for children (0 to 9),
 * and reports the pair once the user confirms. The constructor builds the wheel labels, inflates
 * the dialog and wires both wheels and the two buttons. Callers then set a listener and call show.
 * Both wheel listeners write into mCount and mChildCount, which they share, and each clamps its
 * own value so the two never add up to more than 10. Only the confirm button reaches the listener,
 * with a new PeopleCount built from those two fields.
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
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;

/**
 * class: 选择乘车人数dialog
 */

public class ClientCountPickDialog {

    /**
     * Receives the chosen counts once per confirm tap, after the dialog has already been
     * dismissed.
     */
    public interface OnCountListener {
        void onCountListener(PeopleCount peopleCount);
    }

    private WheelView mWheelView;
    private WheelView mChildWheelView;

    /**
     * Wheel labels. A selected index maps back to its value through Integer.valueOf on the label,
     * so adult index i means i+1 adults and child index i means i children.
     */
    private List<String> mData = new ArrayList<>();
    private List<String> mChildData = new ArrayList<>();

    /**
     * Current selection, updated live by the wheels and read when confirm is tapped. The
     * constructor replaces these defaults with its arguments.
     */
    private int mCount = 1;
    private int mChildCount = 0;

    private final BottomDialog mBottomDialog;
    private OnCountListener mListener;
    private Context mContext;

    /**
     * count must lie in 1..10 and childCount in 0..9, because they are used directly as wheel
     * indexes (count - 1 and childCount).
     */
    public ClientCountPickDialog(Context context, int count, int childCount) {
        mContext = context;
        mCount = count;
        mChildCount = childCount;
        mData.clear();
        mChildData.clear();
        for (int i = 1; i < 11; i++) {
            mData.add(i + "");
        }
        for (int i = 0; i < 10; i++) {
            mChildData.add(i + "");
        }

        mBottomDialog = new BottomDialog.Builder(mContext)
                .setContentView(R.layout.module_smallbus_dialog_client_count_pick)
                .setHeader(R.layout.module_smallbus_dialog_client_pick_header)
                .build();
        DialogPlus dialog = mBottomDialog.getDialog();
        mWheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);
        CountWheelAdapter countWheelAdapter = new CountWheelAdapter(context, mData);
        initWheelViewAdapter(countWheelAdapter, mContext);
        countWheelAdapter.setGravity(Gravity.CENTER);
        mWheelView.setViewAdapter(countWheelAdapter);
        mWheelView.setDrawShadows(false);
        mWheelView.setCyclic(false);
        mWheelView.setCurrentItem(count - 1);
        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Clamps adults so that adults plus children stay within 10. With 4 children,
                // choosing 9 adults gives 13, so mCount becomes 6 and the wheel moves back to
                // index 5.
                mCount = Integer.valueOf(mData.get(newValue));
                if (mCount + mChildCount > 10) {
                    mCount = 10 - mChildCount;
                    mWheelView.setCurrentItem(mCount - 1);
                }
            }
        });

        mChildWheelView = (WheelView) dialog.findViewById(R.id.wheel_view2);
        CountWheelAdapter childWheelAdapter = new CountWheelAdapter(context, mChildData);
        initWheelViewAdapter(childWheelAdapter, mContext);
        childWheelAdapter.setGravity(Gravity.CENTER);
        mChildWheelView.setViewAdapter(childWheelAdapter);
        mChildWheelView.setDrawShadows(false);
        mChildWheelView.setCyclic(false);
        mChildWheelView.setCurrentItem(childCount);
        mChildWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Applies the same cap from the child side, but here the wheel index equals the
                // value, so there is no minus one. With 7 adults, picking 5 children gives 12, so
                // mChildCount becomes 3 and the wheel moves to index 3.
                mChildCount = Integer.valueOf(mChildData.get(newValue));
                if (mChildCount + mCount > 10) {
                    mChildCount = 10 - mCount;
                    mChildWheelView.setCurrentItem(mChildCount);
                }
            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
                AnalysisUtil.pushEvent("动态公交-乘车人数dialog","取消");
            }
        });

        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, and the analytics event is pushed only when a
                // listener is set.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    PeopleCount peopleCount = new PeopleCount();
                    peopleCount.adultCount = mCount;
                    peopleCount.childCount = mChildCount;
                    mListener.onCountListener(peopleCount);
                    AnalysisUtil.pushEvent("动态公交-乘车人数dialog","确定");
                }
            }
        });
    }

    /**
     * Without a listener, confirm only closes the dialog and the choice is dropped.
     */
    public void setListener(OnCountListener listener) {
        mListener = listener;
    }

    /**
     * Shared styling for both wheel adapters: primary black text at size 16, with two 10dp values
     * converted to pixels as the last two padding arguments.
     */
    private void initWheelViewAdapter(CountWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(16);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    public void show() {
        mBottomDialog.show();
    }

}
