/*
 * Shows the full detail of a shop order and lets the user present its pickup code or copy its
 * order number. initData asks the presenter for the detail of the intent's order id. The callback
 * passes the result to setData, which stores it in mGoodsOrdersDetail and fills the views.
 * setStatus then turns the order status code into a label, colours and whether the show-code view
 * is enabled. The show-code click reads the stored detail, so it does nothing until the load
 * succeeds.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.CommitOrderRecycleAdapter;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsOrdersDetailResultBean;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class ShopOrderDetailActivity extends AppBaseActivity<ShopOrdersDetailContract.IView, ShopOrdersDetailContract.IPresenter> implements ShopOrdersDetailContract.IView {

    @BindView(R.id.shop_list_order)
    RecyclerView mRecyclerView;
    @BindView(R.id.order_time)
    TextView mOrderCreatTimeTV;
    @BindView(R.id.order_price)
    TextView mTotalPriceTV;
    @BindView(R.id.order_detail_times)
    TextView mOrderTimeTV;
    @BindView(R.id.order_detail_line)
    TextView mOrdersLineView;
    @BindView(R.id.order_station_on)
    TextView mOnshationeView;
    @BindView(R.id.order_station_off)
    TextView mOffshationeView;
    @BindView(R.id.order_detail_code)
    TextView mCodeTv;
    @BindView(R.id.shop_detail_status)
    TextView mOrderStatusTV;
    @BindView(R.id.order_number)
    TextView mOrderNumber;
    @BindView(R.id.detail_code_status)
    TextView mCodeStausTv;
    @BindView(R.id.order_detail_show_code)
    TextView mCodeShowTv;
    @BindView(R.id.line_status)
    TextView mLinetatusTV;


    private CommitOrderRecycleAdapter mTypeRecycleAdapter;
    private long mGoodsOrderId;
    private GoodsOrdersDetailResultBean mGoodsOrdersDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TranslucentStatusCompat.requestTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        ToolBarUtils.requestStatusBarLight(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected ShopOrdersDetailContract.IPresenter initPresenter() {
        return new ShopOrdersDetailPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.shop_my_order_detail_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Missing extra yields 0; launch always supplies the "orderId" key.
        mGoodsOrderId = getIntent().getLongExtra("orderId", 0);

        showProcessDialog(true);
        mPresenter.queryGoodesDetail(mGoodsOrderId);
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @OnClick({R.id.back_finish_btn, R.id.order_detail_show_code, R.id.order_copy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_finish_btn:
                finish();
                break;
            case R.id.order_detail_show_code:
                // Before the detail has loaded there is no code to show, so the click is ignored.
                if (mGoodsOrdersDetail == null) {
                    break;
                }
                // The fragment gets the pickup code, the goods order id and the pickup status from
                // the loaded detail.
                DialogFragment fragment = CheckBreakFastFragment.newInstance(mGoodsOrdersDetail.getCode, mGoodsOrdersDetail.goodsOrderId, mGoodsOrdersDetail.getStatus);
                fragment.setCancelable(true);
                fragment.show(getSupportFragmentManager(), "");
                break;
            case R.id.order_copy:
                copyOrderNo();
                break;
        }
    }

    private void copyOrderNo() {
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever mOrderNumber currently displays, so a copy before loading takes the
        // layout's text.
        cmb.setPrimaryClip(ClipData.newPlainText(null, mOrderNumber.getText().toString()));
        showToast("复制成功");
    }

    public static void launch(Context context, long orderId) {
        Intent intent = new Intent(context, ShopOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return "订单详情";
    }

    @Override
    public void onError(String errorMessage) {
        // Errors only hide the spinner here; no message is shown.
        dismissProcessDialog();
    }

    @Override
    public void onGoodeDetailSuccess(GoodsOrdersDetailResultBean data) {
        dismissProcessDialog();

        setData(data);
    }

    @Override
    public void onGoodeDetailFail(String errorMessage) {
        dismissProcessDialog();
    }

    private void setData(GoodsOrdersDetailResultBean data) {

        if (data == null) {
            return;
        }

        mGoodsOrdersDetail = data;

        //取餐状态：0-未取餐，1-已取餐
        String onStatus = data.getStatus == -1 ? "- -" : 0 == data.getStatus ? "未取餐" : 1 == data.getStatus ? "已取餐" : "";
        // A getStatus of -1 shows "- -", and any value other than -1, 0 or 1 shows an empty label.
        mCodeStausTv.setText(onStatus);

        // 线路状态：为空时隐藏，0-未完成，其他-已完成
        if (data.ticketStatus == null) {
            // Any non-zero ticketStatus is shown as completed.
            mLinetatusTV.setVisibility(View.GONE);
        } else {
            mLinetatusTV.setVisibility(View.VISIBLE);
            mLinetatusTV.setText(0 == data.ticketStatus ? "未完成" : "已完成");
        }

        // 0 - 待支付; 1 - 待取餐（已支付）；2 - 已取消（订单流产）；3 - 退款中；4 - 已退款；5 - 已完成
        int orderstatus = Integer.parseInt(data.status + "");
        // Turning status into a string lets parseInt work from its text form; a value that is not
        // an integer string throws NumberFormatException.
        setStatus(orderstatus);

        // The button label is set after setStatus has fixed whether it is enabled, and the text is
        // the same for every status.
        mCodeShowTv.setText("出示取餐码");
        mOrderTimeTV.setText(data.ticketTimeStr);
        mOrdersLineView.setText(data.lineName);
        mCodeTv.setText(data.getCode == null ? "- -" : data.getCode);
        mOrderNumber.setText(data.orderNo);
        // orderTime must be a numeric string, or parseLong throws.
        mOrderCreatTimeTV.setText(TimeUtil.getTimeYYYYMMddHHmmss(Long.parseLong(data.orderTime)));
        // Fee is divided by 100.0 as a double, so 1250 displays as "￥12.5" before formatting.
        String formatPricr = NumberUtils.formatDouble2(data.totalFee * 1.0 / 100.0);
        mTotalPriceTV.setText("￥" + formatPricr);
        mOnshationeView.setText(data.getOnStation());
        mOffshationeView.setText(data.getOffStation());

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Unlike the pending-order screen, the adapter is installed even when the item list is
        // empty or null.
        mTypeRecycleAdapter = new CommitOrderRecycleAdapter(data.goodsOrderDetailItemResList);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mTypeRecycleAdapter);

    }

    /**
     * Show-code is enabled only for statuses 1 and 5. Codes outside 0 to 5 leave its enabled state
     * and colour, and the status label text, as they were.
     */
    private void setStatus(int orderstatus) {

        // Grey is reset first, so only status 1 ends up with the blue label.
        mOrderStatusTV.setTextColor(0xff666666);

        switch (orderstatus) {
            case 0:
                mCodeShowTv.setEnabled(false);
                mOrderStatusTV.setText("待支付");
                mCodeShowTv.setTextColor(0xff999999);
                break;
            case 1:
                mCodeShowTv.setEnabled(true);
                mOrderStatusTV.setText("待取餐");
                mOrderStatusTV.setTextColor(0xff1b6fff);
                mCodeShowTv.setTextColor(0xff666666);
                break;
            case 2:
                mCodeShowTv.setEnabled(false);
                mOrderStatusTV.setText("已取消");
                mCodeShowTv.setTextColor(0xff999999);
                break;
            case 3:
                mOrderStatusTV.setText("退款中");
                mCodeShowTv.setEnabled(false);
                mCodeShowTv.setTextColor(0xff999999);
                break;
            case 4:
                mOrderStatusTV.setText("已退款");
                mCodeShowTv.setEnabled(false);
                mCodeShowTv.setTextColor(0xff999999);
                break;
            case 5:
                mCodeShowTv.setEnabled(true);
                mCodeShowTv.setTextColor(0xff999999);
                mOrderStatusTV.setText("已完成");
                break;
        }
    }


    @Override
    public void onCancelOrderSuccess(String s) {
        // Only hides the spinner; the screen stays open.
        dismissProcessDialog();
    }
}
