/*
 * A bottom sheet with a non-cyclic wheel of route stations, titled for either boarding or
 * alighting. Everything is set up in the constructor: the wheel is moved to the current station,
 * and mStation follows every wheel change. Confirm dismisses the sheet and passes mStation to the
 * listener given through setListener, while cancel only dismisses it. A listener set after confirm
 * has been pressed gets nothing, and with no listener the choice is dropped.
 */
package net.welnobex.ydbus.module.common.ticket.dialog;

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

import net.welnobex.model.entity.RouteStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 类描述:站点选择弹窗,构造方法传入多个站点,选择站点后通过OnStationListener回调所选站点
 */
public class StationSelectDialog {
    private final BottomDialog mBottomDialog;
    private List<RouteStation> mStations       = new ArrayList<>();
    private Context            mContext;
    private OnStationListener  mListener;

    public static interface OnStationListener {
        void onStationListener(RouteStation station);
    }

    /**
     * Holds the selection that confirm reports. It starts as curStation, falls back to the first
     * station when curStation is null, and is replaced on each wheel change.
     */
    private RouteStation mStation;

    /**
     * @param context    上下文
     * @param stations   线路站点
     * @param curStation 当前选中的站点
     * @param isUp       true：为上车点，false：为下车点
     */
    public StationSelectDialog(Context context, List<RouteStation> stations, RouteStation curStation, boolean isUp) {
        // The list is kept by reference and shared with the adapter and the change listener, so
        // wheel indexes and list indexes line up.
        mStations = stations;
        mContext = context;
        mStation = curStation;

        mBottomDialog = new BottomDialog.Builder(context).setContentView(R.layout.dialog_station_choice).setHeader(R.layout.dialog_picker_header).build();
        DialogPlus dialog = mBottomDialog.getDialog();
        TextView title = (TextView) dialog.findViewById(R.id.title);
        if (isUp) {
            title.setText("设置上车站");
        } else {
            title.setText("设置下车站");
        }
        WheelView wheelView = (WheelView) dialog.findViewById(R.id.wheel_view);
        StationWheelAdapter wheelAdapter = new StationWheelAdapter(context, mStations);
        initWheelViewAdapter(wheelAdapter, context);
        wheelAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        wheelView.setViewAdapter(wheelAdapter);
        // Stations are matched with equals, and the loop does not break, so with duplicates the
        // last match sets the wheel position. If nothing matches, the wheel position is not set
        // here, but mStation still holds curStation.
        if (curStation != null) {
            for (int i = 0; i < mStations.size(); i++) {
                if (mStations.get(i).equals(curStation)) {
                    wheelView.setCurrentItem(i);
                }
            }
        }

        // Example: with a null curStation and stations [A, B], mStation becomes A, so confirming
        // without scrolling reports A. With an empty or null-checked-empty list, mStation stays
        // null and confirm reports null.
        if (mStation == null && !ValidateUtils.isEmptyList(mStations)) {
            mStation = mStations.get(0);
        }
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(false);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is a wheel index, which maps straight into mStations because the
                // adapter reads its labels from the same list.
                mStation = mStations.get(newValue);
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
                // The sheet is dismissed before the callback runs, so the listener sees it already
                // closing.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    mListener.onStationListener(mStation);
                }
            }
        });

    }

    /**
     * Styles the adapter before it is attached: primary text colour, size 16, and two padding
     * values of 10dp, converted to pixels for the current screen density.
     */
    private void initWheelViewAdapter(StationWheelAdapter wheelAdapter, Context context) {
        wheelAdapter.setTextColor(context.getResources().getColor(R.color.new_text_primary_black));
        wheelAdapter.setTextSize(16);
        wheelAdapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10.0F), AndroidUtils.dp2px(context, 10.0F));
    }

    public void setListener(OnStationListener listener) {
        mListener = listener;
    }

    public void show() {
        mBottomDialog.show();
    }
}
