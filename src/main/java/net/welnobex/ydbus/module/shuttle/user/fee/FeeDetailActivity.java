/*
 * Shows the fee breakdown for one ticket. launch puts the ticket id in the intent, and initData
 * reads it back and asks FeePresenter for the details. The presenter answers through
 * showTicketFeeSuccess, which fills the labels and rows, or through showError. A missing ticket id
 * and any failed request both end the screen with a centered toast.
 */
package net.welnobex.ydbus.module.shuttle.user.fee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleFeeDetail;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.widget.ItemView;

public class FeeDetailActivity extends AppBaseActivity<FeeContract.IFeeView, FeeContract.IFeePresenter> implements FeeContract.IFeeView {

    @BindView(R.id.tv_line_name)
    TextView tvLineName;
    @BindView(R.id.tv_start_station)
    TextView tvStartStation;
    @BindView(R.id.tv_end_station)
    TextView tvEndStation;
    @BindView(R.id.tv_ticket_time)
    TextView tvTicketTime;
    @BindView(R.id.item_ticket_price)
    ItemView itemTicketPrice;
    @BindView(R.id.item_ticket_count)
    ItemView itemTicketCount;
    @BindView(R.id.item_ticket_total_fee)
    ItemView itemTicketTotalFee;
    @BindView(R.id.item_order_no)
    ItemView itemOrderNo;
    @BindView(R.id.item_order_time)
    ItemView itemOrderTime;
    @BindView(R.id.item_order_price)
    ItemView itemOrderPrice;
    @BindView(R.id.item_order_discount)
    ItemView itemOrderDiscount;
    @BindView(R.id.item_order_pay)
    ItemView itemOrderPay;
    @BindView(R.id.item_order_real_price)
    ItemView itemOrderRealPrice;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Reused request holder; only ticketId is ever set on it.
     */
    private FeeCondition mCondition = new FeeCondition();

    public static void launch(Context context, long ticketId) {
        Intent intent = new Intent(context, FeeDetailActivity.class);
        // The key "data" must match the key read in initData, or the screen sees id 0 and closes.
        intent.putExtra("data", ticketId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_activity_fee_detail_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "费用明细";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(toolbar, getPageTitle());
        // A missing extra and an explicit 0 both give 0, so no request is sent and the activity
        // finishes right after the toast.
        long ticketId = getIntent().getLongExtra("data", 0);
        if (ticketId == 0) {
            ToastUtils.showToastCenter(this, "暂无费用明细");
            finish();
            return;
        }
        mCondition.ticketId = ticketId;
        mPresenter.queryTicketFeeDetail(mCondition);
    }

    @Override
    protected FeeContract.IFeePresenter initPresenter() {
        return new FeePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showError(String msg) {
        // Server-reported and network errors both arrive here, and in both cases the screen closes
        // after the toast.
        ToastUtils.showToastCenter(this, msg);
        finish();
    }

    @Override
    public void showTicketFeeSuccess(ShuttleFeeDetail feeDetail) {
        tvLineName.setText(feeDetail.lineName);
        tvTicketTime.setText(feeDetail.orderTime);
        // Money values get a 元 suffix and the count a 张 suffix, e.g. ticketPrice 5 and ticketNum 2
        // show "5元" and "2张". The ticket total and order price rows both show tripPrice, and the
        // time label shows orderTime.
        itemTicketPrice.setContent(feeDetail.ticketPrice + "元");
        itemTicketCount.setContent(feeDetail.ticketNum + "张");
        itemTicketTotalFee.setContent(feeDetail.tripPrice + "元");
        itemOrderNo.setContent(feeDetail.orderNo);
        itemOrderTime.setContent(feeDetail.orderTime);
        itemOrderPrice.setContent(feeDetail.tripPrice + "元");
        itemOrderDiscount.setContent(feeDetail.discountAmount + "元");
        itemOrderPay.setContent(feeDetail.tradeChannelName);
        itemOrderRealPrice.setContent(feeDetail.actualAmount + "元");
    }
}
