/*
 * Builds a bottom dialog that lists group coupon events through PayGroupAdapter, shows their
 * summed price, and lets the user pick one of two pay methods. The pick is kept in mPayType and
 * only read when the pay button is tapped. The pay and close taps are both passed on to the
 * IPayListener given by setListener. Since the listener is checked at tap time, setListener may be
 * called before or after show(). Neither tap closes the dialog by itself, so the caller decides
 * when to call dismiss().
 */
package net.welnobex.ydbus.module.shuttle.bus.group.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.GroupCouponEvent;
import net.welnobex.ydbus.utils.NumberUtils;

public class PayGroupDialog {

    private final BottomDialog mBottomDialog;
    private Context mContext;
    private IPayListener mListener;

    private PayGroupAdapter mAdapter;
    /**
     * Starts at 1 to match the initial selection of the first pay layout below, and must change
     * together with it.
     */
    private int mPayType = 1;

    public PayGroupDialog(Context context, List<GroupCouponEvent> data) {
        mContext = context;
        mBottomDialog = new BottomDialog.Builder(context).setCancelable(false)
                .setContentView(R.layout.module_shuttle_dialog_content_group_pay)
                .setHeader(R.layout.dialog_pay_group_header).build();
        DialogPlus dialog = mBottomDialog.getDialog();
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new PayGroupAdapter(data);
        recyclerView.setAdapter(mAdapter);
        // assemblePrice is summed as an int in the smallest unit and divided by 100 for display:
        // 1250 + 800 = 2050 gives 20.5 before NumberUtils.formatDouble2 formats it.
        int totalAssemblePrice = 0;
        for (GroupCouponEvent datum : data) {
            totalAssemblePrice += datum.assemblePrice;
        }
        TextView tvTotalPrice = (TextView) dialog.findViewById(R.id.tv_total_price);
        String assemblePrice = NumberUtils.formatDouble2(totalAssemblePrice * 1.0 / 100);
        SpannableString ss = new SpannableString("合计：" + assemblePrice + "元");
        // The span starts at 3 because the prefix "合计：" is three chars long, and it ends before
        // "元", so only the amount is colored; "20.50" covers indices 3 to 8.
        ss.setSpan(new ForegroundColorSpan(App.Instance().getResources().getColor(R.color.main_color_normal)),
                3, assemblePrice.length() + 3,   //第二个参数s表示起始位置（包含）
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second argument true makes the size 30 dp, not 30 px, over the same range as the
        // color span.
        ss.setSpan(new AbsoluteSizeSpan(30, true),
                3, assemblePrice.length() + 3,   //第二个参数s表示起始位置（包含）
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTotalPrice.setText(ss);
        TextView btnPay = (TextView) dialog.findViewById(R.id.btn_pay);
        btnPay.setText("确认支付" + assemblePrice + "元");
        RelativeLayout layoutPayWechat = (RelativeLayout) dialog.findViewById(R.id.layout_wechat_pay);
        RelativeLayout layoutPayAli = (RelativeLayout) dialog.findViewById(R.id.layout_ali_pay);
        // Only one layout is selected at a time, and the click handlers below keep this pairing
        // while setting mPayType to 1 or 2.
        layoutPayWechat.setSelected(true);
        layoutPayAli.setSelected(false);
        layoutPayWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutPayWechat.setSelected(true);
                layoutPayAli.setSelected(false);
                mPayType = 1;
            }
        });
        layoutPayAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                layoutPayWechat.setSelected(false);
                layoutPayAli.setSelected(true);
                mPayType = 2;
            }
        });
        // Close only notifies the listener, and with no listener set the tap does nothing; the
        // dialog was built with setCancelable(false), so the listener is expected to call
        // dismiss().
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.cancel();
                }
            }
        });
        // Sends the pay type selected at the moment of the tap; the amount is not passed, because
        // the caller already has the data.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPay(mPayType);
                }
            }
        });
    }

    /**
     * Closes through the wrapped DialogPlus instance, the same one whose views were looked up in
     * the constructor.
     */
    public void dismiss() {
        mBottomDialog.getDialog().dismiss();
    }

    public void setListener(IPayListener listener) {
        mListener = listener;
    }

    public void show() {
        mBottomDialog.show();
    }
}
