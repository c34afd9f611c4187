/*
 * Shows a bottom-sheet wheel for picking a count from 1 to maxCount. It builds the wheel's labels
 * as strings and keeps the current pick in mCount. Confirm dismisses the sheet and then reports
 * mCount to the listener; cancel only dismisses. The listener must be set before confirm is tapped
 * for the pick to be delivered.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog;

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

public class ClientCountPickDialog {

    private Context mContext;
    private final BottomDialog mBottomDialog;
    private OnCountListener mListener;

    private WheelView mWheelView;
    private int mCount;
    private List<String> mData = new ArrayList<>();

    public ClientCountPickDialog(Context context, int selectCount, int maxCount) {
        mContext = context;
        mCount = selectCount;
        mData.clear();
        // Labels are "1" through maxCount, so wheel index i stands for count i + 1. For example,
        // maxCount 4 gives "1","2","3","4".
        for (int i = 1; i < maxCount + 1; i++) {
            mData.add(i + "");
        }
        mBottomDialog = new BottomDialog.Builder(context)
                .setContentView(R.layout.module_shuttle_dialog_client_count_pick)
                .setHeader(R.layout.module_shuttle_dialog_client_pick_header)
                .build();
        DialogPlus dialog = mBottomDialog.getDialog();
        mWheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);
        CountWheelAdapter adapter = new CountWheelAdapter(context, mData);
        initWheelViewAdapter(adapter, context);
        adapter.setGravity(Gravity.CENTER);
        mWheelView.setViewAdapter(adapter);
        mWheelView.setDrawShadows(false);
        mWheelView.setCyclic(false);
        // selectCount should lie between 1 and maxCount to map to a real index; selectCount 3
        // selects index 2.
        mWheelView.setCurrentItem(selectCount - 1);

        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                // Parses the label back to a number, so index 2 gives count 3. Confirming without
                // scrolling returns the original selectCount.
                mCount = Integer.valueOf(mData.get(newValue));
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
                // The sheet is dismissed before the listener runs, and the listener is skipped
                // when none is set.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    mListener.onCountListener(mCount);
                }
            }
        });
    }

    /**
     * Gives the wheel's text a fixed colour, size 16 and 10dp values for the last two padding
     * arguments.
     */
    private void initWheelViewAdapter(CountWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.new_text_primary_black));
        adapter.setTextSize(16);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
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
