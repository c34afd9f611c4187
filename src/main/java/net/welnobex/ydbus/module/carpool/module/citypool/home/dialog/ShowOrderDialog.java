/*
 * Shows a read-only bottom sheet that summarises one carpool order: formatted phone number,
 * avatar, start and end point names, and a line with departure date, time window and passenger
 * count. All views are filled once in the constructor from the order passed in. Later changes to
 * that order are therefore not shown, and a new dialog must be built for each order. The close
 * button and dismiss share one path.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.ImageLoader;
import com.orhanobut.dialogplus.DialogPlus;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolOrder;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

/**
 * class: 展示订单内容的dialog
 */

public class ShowOrderDialog {

    private BottomDialog mBottomDialog;
    private Context mContext;
    private CityCarpoolOrder mCarpoolOrder;

    /**
     * order, order.startPoint and order.endPoint must be non-null, because their fields are read
     * directly while the views are filled.
     */
    public ShowOrderDialog(Context context, CityCarpoolOrder order) {
        mContext = context;
        mCarpoolOrder = order;

        mBottomDialog = new BottomDialog.Builder(context)
                .setContentView(R.layout.module_carpool_dialog_content_show_order)
                .build();
        DialogPlus dialogPlus = mBottomDialog.getDialog();
        TextView phoneNumView = (TextView) dialogPlus.findViewById(R.id.tv_order_phone_num);
        phoneNumView.setText(order.getFormatPhoneNum());
        TextView startAddressView = (TextView) dialogPlus.findViewById(R.id.tv_order_start_address);
        startAddressView.setText(order.startPoint.pointName);
        TextView endAddressView = (TextView) dialogPlus.findViewById(R.id.tv_order_end_address);
        endAddressView.setText(order.endPoint.pointName);
        TextView orderDescView = (TextView) dialogPlus.findViewById(R.id.tv_order_desc);
        ImageView icon = (ImageView) dialogPlus.findViewById(R.id.iv_icon);
        ImageLoader.loadImage(icon, R.drawable.ic_avatar_login, order.imageUrl);
        // Builds the date, then the earliest-to-latest time range, then the departure word and the
        // passenger count. Both bounds pass through TimeUtil.getMillsHHmm before formatting, and
        // the date comes from the earliest time only.
        orderDescView.setText(TimeUtil.getFormatDate(TimeUtil.getMillsHHmm(order.chooseEarliestTime)) + " " +
                TimeUtil.getFormatTimeHHmm(TimeUtil.getMillsHHmm(order.chooseEarliestTime)) + "-" +
                TimeUtil.getFormatTimeHHmm(TimeUtil.getMillsHHmm(order.chooseLatestTime)) + " 出发 " +
                order.passenageNum + "人");

        dialogPlus.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        mBottomDialog.show();
    }

    public void dismiss() {
        if (mBottomDialog != null) {
            mBottomDialog.getDialog().dismiss();
        }
    }
}
