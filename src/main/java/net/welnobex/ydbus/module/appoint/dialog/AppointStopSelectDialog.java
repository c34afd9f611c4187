/*
 * Shows a bottom sheet with a wheel of line stops and hands the chosen stop to a listener when OK
 * is tapped. The constructor builds the dialog, fills the wheel, preselects the current stop and
 * wires every click and scroll handler, so callers only add a listener and call show(). The
 * selected stop lives in mStation, which the wheel listener updates and the OK handler reads. A
 * stop can be confirmed only when its type equals the requested type, or when the requested type
 * is 2.
 */
package net.welnobex.ydbus.module.appoint.dialog;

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
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineStop;
import net.welnobex.ydbus.utils.ValidateUtils;

public class AppointStopSelectDialog {

    private Context mContext;
    private List<AppointLineStop> mStations = new ArrayList<>();
    private final BottomDialog mBottomDialog;
    /**
     * The stop that OK would confirm; it starts as curStation (or the first stop) and then follows
     * the wheel.
     */
    private AppointLineStop mStation;
    private OnStationListener mListener;

    /**
     * isDepart picks which of the two title strings appears in the header, and type limits which
     * stops OK accepts.
     */
    public AppointStopSelectDialog(final Context context, List<AppointLineStop> stations, AppointLineStop curStation, boolean isDepart, final int type) {
        mStations = stations;
        mContext = context;
        mStation = curStation;
        mBottomDialog = new BottomDialog.Builder(context)
                .setContentView(R.layout.dialog_station_select)
                .setHeader(R.layout.dialog_station_select_header)
                .build();
        DialogPlus dialogPlus = mBottomDialog.getDialog();
        TextView textView = (TextView) dialogPlus.findViewById(R.id.tv_title);
        if (isDepart) {
            textView.setText("请选择上车点");
        } else {
            textView.setText("请选择下车点");
        }
        final TextView mOk = (TextView) dialogPlus.findViewById(R.id.btn_ok);
        WheelView wheelView = (WheelView) dialogPlus.findViewById(R.id.wheel_view);
        AppointStationWheelAdapter mStationDialogWheelAdapter = new AppointStationWheelAdapter(context, mStations, type);
        initWheelViewAdapter(mStationDialogWheelAdapter, context);
        mStationDialogWheelAdapter.setGravity(Gravity.CENTER);
        wheelView.setViewAdapter(mStationDialogWheelAdapter);
        if (curStation != null) {
            // The loop has no break, so if several stops share curStation's id, the wheel ends on
            // the last one. The wheel position is set here, before the change listener is added
            // below, so this preselection does not call onChanged.
            for (int i = 0; i < mStations.size(); i++) {
                if (mStations.get(i).id == curStation.id)
                    wheelView.setCurrentItem(i);
            }
        }
        // With no current stop, the first list entry counts as selected, which matches the wheel's
        // default first item. An empty list leaves mStation null.
        if (mStation == null && !ValidateUtils.isEmptyList(mStations)) {
            mStation = mStations.get(0);
        }
        // When mStation is null, OK starts disabled.
        if (mStation != null && (mStation.type == type || type == 2)) {
            mOk.setEnabled(true);
        } else {
            mOk.setEnabled(false);
        }
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(false);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the wheel index; for example, scrolling to index 3 selects
                // mStations.get(3) and enables or disables OK from that stop's type.
                mStation = mStations.get(newValue);
                if (mStation.type == type || type == 2) {
                    mOk.setEnabled(true);
                } else {
                    mOk.setEnabled(false);
                }
            }
        });

        dialogPlus.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
            }
        });

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is checked again here, so a tap that reaches a disabled-state stop
                // dismisses nothing and notifies no one.
                if (mStation.type == type || type == 2) {
                    mBottomDialog.getDialog().dismiss();
                    // The dialog is dismissed first and the listener is called after; with no
                    // listener set, the choice is dropped.
                    if (mListener != null)
                        mListener.onStationListener(mStation);
                }
            }
        });
    }

    /**
     * Adds 10 dp of padding on the right and bottom sides of each wheel item, converted to pixels
     * for the device.
     */
    private void initWheelViewAdapter(AppointStationWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.new_text_primary_black));
        adapter.setTextSize(16);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    public void setListener(OnStationListener listener) {
        this.mListener = listener;
    }

    public void show() {
        mBottomDialog.show();
    }

    public interface OnStationListener {
        void onStationListener(AppointLineStop stop);
    }
}
