/*
 * Shows a bottom-sheet wheel for choosing a boarding or alighting stop, with the title picked by
 * isUp. The row labels come from StationWheelAdapter, which is also given isShowTime. A
 * description line under the title shows the chosen stop's stopFixDesc and hides when that text is
 * empty. It is refreshed when the current stop is matched, when the first stop is used as the
 * default, and on every wheel change. Confirm dismisses the sheet and then passes mStation to the
 * listener, while cancel only dismisses.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog;

import android.content.Context;
import android.text.TextUtils;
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
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.utils.ValidateUtils;

public class StationSelectDialog {
    private Context mContext;
    private List<ShuttleStop> mStations = new ArrayList<>();
    private BottomDialog mBottomDialog;
    private ShuttleStop mStation;
    private OnStationListener mListener;

    public StationSelectDialog(Context context, List<ShuttleStop> stops, ShuttleStop curStation, boolean isUp, boolean isShowTime) {
        this.mStations = stops;
        mContext = context;
        this.mStation = curStation;
        mBottomDialog = new BottomDialog.Builder(context)
                .setContentView(R.layout.dialog_station_choice)
                .setHeader(R.layout.dialog_picker_header)
                .build();
        DialogPlus dialog = mBottomDialog.getDialog();
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        // isUp true titles the sheet "设置上车站"; false titles it "设置下车站".
        if (isUp) {
            titleView.setText("设置上车站");
        } else{
            titleView.setText("设置下车站");
        }
        TextView descView = (TextView) dialog.findViewById(R.id.desc);
        WheelView wheelView = (WheelView) dialog.findViewById(R.id.wheel_view);
        StationWheelAdapter adapter = new StationWheelAdapter(context, mStations, isShowTime);
        initWheelViewAdapter(adapter, context);
        adapter.setGravity(Gravity.CENTER);
        wheelView.setViewAdapter(adapter);
        // Records whether the current stop was found in the list, so that a stop absent from the
        // list falls back to the first entry.
        boolean isSetCurrent = false;
        if (curStation != null) {
            // The loop does not stop at the first hit, so when several stops share the stopId, the
            // last one decides the wheel position and description. A match keeps mStation as the
            // passed curStation object rather than the list element.
            for (int i = 0; i < mStations.size(); i++) {
                if (mStations.get(i).stopId.equals(curStation.stopId)) {
                    wheelView.setCurrentItem(i);
                    if (TextUtils.isEmpty(curStation.stopFixDesc)) {
                        descView.setVisibility(View.GONE);
                    } else {
                        descView.setVisibility(View.VISIBLE);
                        descView.setText(curStation.stopFixDesc);
                    }
                    isSetCurrent = true;
                }
            }
        }
        // Runs for a null current stop or one not found. An empty or missing list leaves mStation
        // unchanged, so for example a null curStation with no stops stays null.
        if (mStation == null || !isSetCurrent) {
            if (!ValidateUtils.isEmptyList(mStations)) {
                mStation = mStations.get(0);
                if (TextUtils.isEmpty(mStation.stopFixDesc)) {
                    descView.setVisibility(View.GONE);
                } else {
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(mStation.stopFixDesc);
                }
            }
        }
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(false);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                // The selected stop and its description both follow the wheel index. Scrolling to
                // index 1 picks mStations.get(1) and shows its stopFixDesc, or hides the line if
                // that is empty.
                mStation = mStations.get(newValue);
                if (TextUtils.isEmpty(mStation.stopFixDesc)) {
                    descView.setVisibility(View.GONE);
                } else {
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(mStation.stopFixDesc);
                }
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
                // Dismisses first, then reports mStation if a listener has been set.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    mListener.onStationListener(mStation);
                }
            }
        });
    }

    /**
     * Gives the wheel's text a fixed colour, size 16 and 10dp values for the last two padding
     * arguments.
     */
    private void initWheelViewAdapter(StationWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.new_text_primary_black));
        adapter.setTextSize(16);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    public void setListener(OnStationListener listener) {
        mListener = listener;
    }

    public void show() {
        mBottomDialog.show();
    }

    public interface OnStationListener {
        void onStationListener(ShuttleStop station);
    }
}
