/*
 * Builds a centered dialog that tells the rider no vehicle was found for an appointment, filled
 * from a Ticket. The constructor inflates the layout, picks the title from the type code, wires
 * both buttons and fills in the trip details. It then wraps the view in a CenterDialog, after
 * which callers use setListener and show. Both buttons close the dialog and hand the same ticket
 * to the listener.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.appoint.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.CenterDialog;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.smallbus.lisenter.OnCancelAppointListener;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

/**
 * 功能：未分配到车辆 dialog
 */
public class AllocateBusDialog {
    /**
     * Created as the constructor's last step; dismiss and show both check it for null before using
     * it.
     */
    private CenterDialog mCenterDialog;
    private OnCancelAppointListener mListener;
    private int type;

    /**
     * type ：1（未预约到车辆）；2（未分配到车辆）
     */
    public AllocateBusDialog(Context context, final Ticket order,int type) {
        this.type=type;
        View view = LayoutInflater.from(context).inflate(R.layout.module_smallbus_dialog_appoint_allocate_bus_failed, null);
        TextView tvTitle=view.findViewById(R.id.tv_title);
        if (type==1){
            tvTitle.setText("抱歉未预约到车辆");
        }
        if (type==2){
            tvTitle.setText("抱歉因运力紧张未分配到车辆");
        }
        // The close and confirm buttons behave the same way: the dialog is dismissed first, then
        // the listener, if one has been set by then, receives the ticket given to this
        // constructor, which may be null.
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancelAppoint(order);
                }
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancelAppoint(order);
                }
            }
        });
        // With a null ticket the detail views keep their layout text; otherwise onStation and
        // offStation are read without checks, so both must be set.
        if (order != null) {
            TextView tvOrderDate = view.findViewById(R.id.tv_order_date);
            long time1 = TimeUtil.getMills(order.chooseEarliestTime);
            long time2 = TimeUtil.getMills(order.chooseLatestTime);
            String srtDate = "";
            String strTime = "";
            srtDate  = TimeUtil.getFormatDate(time1);
            // The range is the earliest and latest chosen departure times, each formatted by
            // getFormatTimeHHmm and joined by a hyphen, then written straight after the date with
            // no separator.
            strTime = TimeUtil.getFormatTimeHHmm(time1)+"-"+TimeUtil.getFormatTimeHHmm(time2);

            StringBuilder dateSb = new StringBuilder();
            dateSb.append(srtDate).append(strTime).append("出发  ");
            dateSb.append("成人").append(order.adultNum).append("人 ");
            // Children appear only when there is at least one, while the adult count is always
            // written, even when it is zero.
            if (order.childrenNum > 0) {
                dateSb.append("儿童").append(order.childrenNum).append("人 ");
            }
            tvOrderDate.setText(dateSb.toString());
            TextView tvOnStation = view.findViewById(R.id.tv_on_station);
            tvOnStation.setText(order.onStation.getStationName());
            TextView tvOnStationAlias = view.findViewById(R.id.tv_on_station_alias);
            tvOnStationAlias.setText(order.onStation.getAlias());
            TextView tvOffStation = view.findViewById(R.id.tv_off_station);
            tvOffStation.setText(order.offStation.getStationName());
            TextView tvOffStationAlias = view.findViewById(R.id.tv_off_station_alias);
            tvOffStationAlias.setText(order.offStation.getAlias());
        }
        // Built with cancelable switched off; closing goes through dismiss, which both buttons
        // call.
        mCenterDialog = new CenterDialog.Builder(context).setContentView(view).setCancelable(false).build();
    }

    public void dismiss() {
        if (mCenterDialog != null) {
            mCenterDialog.getDialog().dismiss();
        }
    }

    public void setListener(OnCancelAppointListener listener) {
        mListener = listener;
    }

    public void show() {
        if (mCenterDialog != null) {
            mCenterDialog.show();
        }
    }
}
