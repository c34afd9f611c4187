/*
 * Builds and at once shows a full-width bottom dialog with the refund rules for an order. The
 * constructor does all the work through setdata: it inflates one row per refund tier, highlights
 * the checked tier and fills the fee and refund amounts from it. Prices arrive as integer fen and
 * are divided by 100 for display in yuan. The OK button dismisses the dialog and then notifies the
 * listener; the close button only dismisses.
 */
package net.welnobex.ydbus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleRefundDetailBean;
import net.welnobex.ydbus.utils.NumberUtils;

/**
 * 退票规则对话框
 */

public class RefundTicketDialog {
    private final OnRefundOkLisent lisent;

    /**
     * currentPrice is in fen. from 11 switches the title, refundList supplies the rows, and
     * mListener may be null.
     */
    public RefundTicketDialog(Context context, int currentPrice, int from, List<ShuttleRefundDetailBean> refundList, OnRefundOkLisent mListener) {
        lisent = mListener;
        setdata(context, currentPrice, from, refundList);
    }

    private Dialog mBottomDialog;
    private Context mContext;

    private void setdata(Context context, int currentPrice,int from, List<ShuttleRefundDetailBean> refundList) {
        // Stays 0, with the fee and refund views left as the layout has them, unless some bean has
        // isCheck set.
        double priceFee = 0;
        //初始化上下文
        mContext = context;
        mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_refund_ticket_rule_ui, null);

        TextView refundPrice = (TextView) view.findViewById(R.id.refund_price);
        TextView orderPrice = (TextView) view.findViewById(R.id.total_price);
        TextView refundFee = (TextView) view.findViewById(R.id.refund_fee);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
         // Only from == 11 changes the title; any other value keeps the layout's own title text.
         if (from == 11){
             title.setText("取消预约");
         }
        // For example, currentPrice 1250 becomes 12.5, is formatted by NumberUtils.formatDouble2
        // and gets "元" appended.
        orderPrice.setText(NumberUtils.formatDouble2(currentPrice * 1.0 / 100) + "元");
        TextView ok = (TextView) view.findViewById(R.id.dialog_ok);
        LinearLayout addLayout = (LinearLayout) view.findViewById(R.id.dialog_add_ly);
        // Rows are added in list order; an empty list yields no rows.
        for (int i = 0; i < refundList.size(); i++) {
            ShuttleRefundDetailBean refundBean = refundList.get(i);
            View refundView = LayoutInflater.from(context).inflate(R.layout.item_refund_add, null);
            TextView time = (TextView) refundView.findViewById(R.id.item_time);
            TextView feeRate = (TextView) refundView.findViewById(R.id.item_feeRate);
            LinearLayout bgLayout = (LinearLayout) refundView.findViewById(R.id.item_bg_ly);
            View ivSelector = refundView.findViewById(R.id.item_right_ly);
            // With several checked beans, each checked row is highlighted, but the last one
            // decides the fee texts. Example: currentPrice 1000 and getPriceFee 200 give a fee of
            // "-" plus format(2.0) and a refund of format(8.0).
            if (refundBean.isCheck) {
                priceFee = refundBean.getPriceFee(currentPrice);
                refundFee.setText("-" + NumberUtils.formatDouble2(priceFee * 1.0 / 100) + "元");
                refundPrice.setText(NumberUtils.formatDouble2((currentPrice - priceFee) * 1.0 / 100) + "元");
                bgLayout.setBackgroundColor(0xFFECF5FF);
                ivSelector.setVisibility(View.VISIBLE);
            }
            time.setText(refundBean.getTime());
            feeRate.setText(refundBean.getFeeRate());
            addLayout.addView(refundView);
        }
        //将布局设置给Dialog
        mBottomDialog.setContentView(view);
        // Read after setContentView, which adds the view to the window's content parent and so
        // gives it layout params.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        //设置弹出框的宽度为手机屏幕的宽度
        view.setLayoutParams(layoutParams);
        // Gravity and animation are set before show, so the first appearance already slides from
        // the bottom.
        mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        mBottomDialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认
                mBottomDialog.dismiss();
                // The dialog is dismissed before the callback runs, and the callback is skipped
                // when no listener was given.
                if (lisent != null) {
                    lisent.OnConfirmLisenning();
                }

            }
        });
        TextView close = (TextView) view.findViewById(R.id.dialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出
                mBottomDialog.dismiss();
            }
        });

    }

    /**
     * Called only from the OK button; closing the dialog does not call it.
     */
    public interface OnRefundOkLisent {
        void OnConfirmLisenning();
    }
}
