/*
 * Shows a bottom dialog with one wheel of counts from 1 to totalCount and reports the chosen count
 * when the user confirms. The constructor builds the dialog from a content layout and a header
 * layout, places the wheel at the passed count, and keeps mCount in step with every wheel change.
 * Callers set the listener and then call show.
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

public class AirportClientCountPickDialog {
    private List<String> mData = new ArrayList<>();
    private WheelView mWheelView;
    private final BottomDialog mBottomDialog;
    private Context mContext;
    /**
     * Holds the passed count until the wheel first moves, so confirming without scrolling reports
     * that value.
     */
    private int mCount;
    private OnCountListener mListener;

    public AirportClientCountPickDialog(Context context, int count, int totalCount) {
        mContext = context;
        mCount = count;
        mData.clear();
        // Labels start at 1, so position equals count − 1; a totalCount of 0 or less leaves the
        // wheel empty.
        for (int i = 1; i <= totalCount; i++) {
            mData.add(i + "");
        }
        mBottomDialog = new BottomDialog.Builder(context).setContentView(R.layout.module_airport_dialog_client_count_pick).
                setHeader(R.layout.module_airport_dialog_client_pick_header).build();
        DialogPlus dialog = mBottomDialog.getDialog();
        mWheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);
        CountWheelAdapter wheelAdapter = new CountWheelAdapter(context, mData);
        initWheelViewAdapter(wheelAdapter, context);
        wheelAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mWheelView.setViewAdapter(wheelAdapter);
        mWheelView.setDrawShadows(false);
        mWheelView.setCyclic(false);
        // E.g. count 3 selects position 2, which is label "3".
        mWheelView.setCurrentItem(count - 1);

        mWheelView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mCount = Integer.valueOf(mData.get(newValue));
            }
        });

        // Cancel dismisses without calling the listener.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomDialog.getDialog().dismiss();
            }
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses, then passes mCount to the listener if one is set.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    mListener.onCountListener(mCount);
                }
            }
        });
    }


    /**
     * Same styling as the passenger dialog's wheels: black text, size 16, and 10dp for the last
     * two padding values.
     */
    private void initWheelViewAdapter(CountWheelAdapter wheelAdapter, Context context) {
        wheelAdapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        wheelAdapter.setTextSize(16);
        wheelAdapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }


    public void setListener(OnCountListener listener) {
        mListener = listener;
    }

    public void show() {
        mBottomDialog.show();
    }

    public interface OnCountListener {
        void onCountListener(int count);
    }
}
