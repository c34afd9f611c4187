/*
 * A bottom-sheet wheel picker for the pooling passenger count. The dialog is fully built in the
 * constructor, and show only displays it. Scrolling updates mCount, and confirm dismisses the
 * dialog before passing mCount to the listener, if one is set.
 */
package net.welnobex.ydbus.module.taxi.view;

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

public class TaxiPoolCountPickDialog {

    private final BottomDialog mBottomDialog;
    private List<String> mData = new ArrayList<>();
    private TaxiPoolCountPickDialog.OnCountListener mListener;
    private Context mContext;
    private WheelView mWheelView;
    private int mCount;

    public TaxiPoolCountPickDialog(Context context, int curComePeople) {
        mContext = context;
        mData.clear();
        // Fills mData with "1" and "2", so a wheel index is always the count minus one.
        for (int i = 1; i < 3; i++) {
            mData.add(i + "");
        }
        mBottomDialog = new BottomDialog.Builder(mContext)
                .setContentView(R.layout.module_dialog_client_count_pick)
                .setHeader(R.layout.module_dialog_taxi_pick_count_header)
                .build();
        final DialogPlus dialog = mBottomDialog.getDialog();
        mWheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);
        final CountWheelAdapter wheelAdapter = new CountWheelAdapter(mContext, mData);
        initWheelViewAdapter(wheelAdapter, mContext);
        wheelAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mWheelView.setViewAdapter(wheelAdapter);
        mWheelView.setDrawShadows(false);
        mWheelView.setCyclic(false);
        // curComePeople must be 1 or 2 to land on a valid item (index 0 or 1).
        mWheelView.setCurrentItem(curComePeople - 1);
        // Seeding mCount means confirming without scrolling returns the original count.
        mCount = curComePeople;
        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Maps the index back to a count through the data list; index 1 gives "2", which
                // parses to 2.
                mCount = Integer.valueOf(mData.get(newValue));
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
            }
        });
        // The dialog is dismissed before the callback; with no listener set, confirm just closes
        // it.
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    mListener.onCountListener(mCount);
                }
            }
        });

    }


    private void initWheelViewAdapter(CountWheelAdapter wheelAdapter, Context mContext) {
        wheelAdapter.setTextColor(mContext.getResources().getColor(R.color.text_black));
        wheelAdapter.setTextSize(16);
        // Adds 10dp of padding on the right and bottom only.
        wheelAdapter.setPadding(0, 0, AndroidUtils.dp2px(mContext, 10), AndroidUtils.dp2px(mContext, 10));
    }


    public void setListener(TaxiPoolCountPickDialog.OnCountListener listener) {
        mListener = listener;
    }

    public void show() {
        mBottomDialog.show();
    }

    public interface OnCountListener {
        void onCountListener(int count);
    }
}
