/*
 * Shows a breakfast order after payment, using a GoodsOrdersDetailResultBean passed in the
 * launching intent under the key "data". The screen has no presenter: initData copies ticket time,
 * line name, boarding and alighting stations and a cancel-deadline hint from the bean into the
 * bound text views. The back button finishes the screen, and the order-detail link opens
 * ShopOrderDetailActivity with only the bean's goodsOrderId. launch is the entry point that puts
 * the bean in the intent.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsOrdersDetailResultBean;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class ShopOrderPaySucessfulActivity extends AppBaseActivity {

    @BindView(R.id.order_code_desc)
    TextView mCodeDescTV;
    @BindView(R.id.order_line_name)
    TextView mLineNameTV;
    @BindView(R.id.order_station_on)
    TextView mOnshationeView;
    @BindView(R.id.order_station_off)
    TextView mOffshationeView;
    @BindView(R.id.order_line)
    TextView mOrderLineTv;
    /**
     * Filled from the intent in initData; onClick reads goodsOrderId from it, so it must be set
     * before any click.
     */
    GoodsOrdersDetailResultBean mGoodsOrdersDetail;

    @Override
    protected int getContentView() {
        return R.layout.shop_order_paysucessful_ui;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: all content comes from the intent extra.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "订单详情";
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The key must match the one used in launch; without the extra this is null and the
        // setText calls below throw.
        mGoodsOrdersDetail = (GoodsOrdersDetailResultBean) getIntent().getSerializableExtra("data");

        mOrderLineTv.setText(mGoodsOrdersDetail.ticketTimeStr);
        mLineNameTV.setText(mGoodsOrdersDetail.lineName);
        mOnshationeView.setText(mGoodsOrdersDetail.getOnStation());
        mOffshationeView.setText(mGoodsOrdersDetail.getOffStation());
        // The hint tells the user to cancel before canRefundTimeStr and that cancelling is not
        // possible after it.
        mCodeDescTV.setText("提示：如需取消此早餐订单，请在 " + mGoodsOrdersDetail.canRefundTimeStr + "前取消，"
                + "逾期无法再取消订单。");
    }

    /**
     * The bean goes through the intent as Serializable, which is why initData reads it back with
     * getSerializableExtra and a cast.
     */
    public static void launch(Context context, GoodsOrdersDetailResultBean data) {
        Intent intent = new Intent(context, ShopOrderPaySucessfulActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Translucency is requested before super.onCreate, and the status bar is set to non-light
        // after it.
        TranslucentStatusCompat.requestTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        ToolBarUtils.requestStatusBarLight(this, false);
    }

    @OnClick({R.id.back_finish_btn, R.id.pay_order_detail_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_finish_btn:
                finish();
                break;
            case R.id.pay_order_detail_tv:
                // Only the id is passed, so the detail screen loads the order by id instead of
                // reusing this bean.
                ShopOrderDetailActivity.launch(this, mGoodsOrdersDetail.goodsOrderId);
                break;
        }
    }
}
