/*
 * Shows a bottom-sheet wheel picker for the number of riders, from 1 to 5, and reports the chosen
 * count. The constructor fills the value list, builds the dialog with a header, and binds a
 * RideNumWheelAdapter over that list. A change listener keeps mNum in step with the wheel. Confirm
 * dismisses and hands mNum to the listener set through setListener, while cancel only dismisses.
 * setListener must be called before confirm is tapped, or the result is dropped.
 */
package net.welnobex.ydbus.module.airport.dialog;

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

public class RideNumSelectDialog {
    private final BottomDialog mBottomDialog;

    private Context mContext;

    private OnSendBackListener mListener;

    private List<Integer> mList = new ArrayList<>();
    /**
     * Starts at 1 to match the wheel's initial position 0, so confirming without scrolling reports
     * 1.
     */
    private int mNum = 1;

    public interface OnSendBackListener {
        void onSendBack(int num);
    }

    public RideNumSelectDialog(Context context) {
        mContext = context;
        // Holds the values 1 through 5, so a wheel index maps to index plus one; for example,
        // index 3 gives 4.
        for (int i = 1; i < 6; i++){
            mList.add(i);
        }
        mBottomDialog = new BottomDialog.Builder(mContext)
                .setContentView(R.layout.dialog_station_choice)
                .setHeader(R.layout.dialog_picker_header)
                .build();

        DialogPlus dialog = mBottomDialog.getDialog();

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("乘车人数");
        WheelView wheelView = (WheelView) dialog.findViewById(R.id.wheel_view);
        RideNumWheelAdapter adapter = new RideNumWheelAdapter(mContext, mList);
        initWheelViewAdapter(adapter, context);
        adapter.setGravity(Gravity.CENTER);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(0);
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(false);

        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads from the same list the adapter displays, so the stored count matches the
                // row under the wheel.
                mNum = mList.get(newValue);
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
                // Dismissal comes before the callback, so the listener runs while the dialog is
                // already closing.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    mListener.onSendBack(mNum);
                }
            }
        });
    }

    private void initWheelViewAdapter(RideNumWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.new_text_primary_black));
        adapter.setTextSize(18);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10.0F), AndroidUtils.dp2px(context, 10.0F));
    }

    public void setListener(OnSendBackListener mListener) {
        this.mListener = mListener;
    }

    public void show(){
        mBottomDialog.show();
    }
}
