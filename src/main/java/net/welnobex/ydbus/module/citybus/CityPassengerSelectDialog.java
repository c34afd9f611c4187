/*
 * Builds a bottom-sheet wheel picker that offers passenger counts from 1 to totalCount and keeps
 * track of the chosen count as the wheel turns. The chosen count goes to the registered listener
 * only when the confirm button is tapped. The close view dismisses the sheet without any callback.
 * The constructor does all the setup, so setListener can be called at any point before the user
 * confirms, and show displays the sheet.
 */
package net.welnobex.ydbus.module.citybus;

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
import net.welnobex.ydbus.module.citybus.adpter.CityCountWheelAdapter;

public class CityPassengerSelectDialog {

    private final BottomDialog mBottomDialog;
    private List<String> mData = new ArrayList<>();
    /**
     * Holds the count for the current wheel position, not a wheel index; it is what the confirm
     * button reports.
     */
    private int mCount;
    private OnCountListener mListener;
    private Context mContext;

    public CityPassengerSelectDialog(Context context, int totalCount, int select) {

        // A select of 0 or below falls back to 1, which matches wheel item 0 (label "1"). If the
        // user confirms without turning the wheel, the callback still gets a valid count.
        mCount = select > 0 ? select : 1;
        mContext = context;

        // Labels run from "1" to totalCount, so totalCount 4 gives "1".."4"; a totalCount of 0 or
        // less leaves the wheel empty.
        for (int i = 1; i < totalCount + 1; i++) {
            mData.add(i + "");
        }

        mBottomDialog = new BottomDialog.Builder(mContext)
                .setContentView(R.layout.dialog_station_select)
                .setHeader(R.layout.dialog_station_select_header)
                .build();
        DialogPlus dialogPlus = mBottomDialog.getDialog();
        TextView tvTitle = (TextView) dialogPlus.findViewById(R.id.tv_title);
        tvTitle.setText("请选择乘坐人数");
        TextView sureBtn = (TextView) dialogPlus.findViewById(R.id.btn_ok);
        WheelView wheelView = (WheelView) dialogPlus.findViewById(R.id.wheel_view);
        CityCountWheelAdapter cityCountWheelAdapter = new CityCountWheelAdapter(mContext, mData);
        initWheelViewAdapter(cityCountWheelAdapter, mContext);
        cityCountWheelAdapter.setGravity(Gravity.CENTER);

        wheelView.setViewAdapter(cityCountWheelAdapter);
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(false);

        // The wheel index is the count minus one, so select 3 shows index 2, labelled "3"; a
        // select of 0 stays at index 0.
        wheelView.setCurrentItem(select > 0 ? select - 1 : select);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Parses the label back to an int, so the count always follows the label under the
                // wheel rather than the index.
                mCount = Integer.valueOf(mData.get(newValue));
            }
        });

        dialogPlus.findViewById(R.id.close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomDialog.getDialog().dismiss();
                    }
                });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the last count seen by the change listener; with
                // no listener set, confirm only closes the sheet.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    mListener.onCountListener(mCount);
                }
            }
        });
    }

    private void initWheelViewAdapter(CityCountWheelAdapter cityCountWheelAdapter, Context context) {
        cityCountWheelAdapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        cityCountWheelAdapter.setTextSize(16);
        // Only the right and bottom padding are set, each 10dp converted to pixels for the device.
        cityCountWheelAdapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    public void setListener(OnCountListener stationChangeListener) {
        mListener = stationChangeListener;
    }

    public void show() {
        mBottomDialog.show();
    }


    public interface OnCountListener {
        void onCountListener(int count);
    }

}
