/*
 * Shows the refundable tickets of a long-line order, lets the user pick passengers, quotes the
 * refund and submits it. initData copies the order and ticket ids from the intent into a shared
 * RefundCondition, builds the list and asks the presenter for refundable tickets. Each selection
 * change in the adapter recounts the chosen tickets, rebuilds the comma-separated ticketPrintId
 * string and requests a new price. The price reply sets refundPrice, which confirming requires.
 * Confirming shows a dialog whose wording depends on refundTimes, then sends the refund with the
 * same condition.
 */
package net.welnobex.ydbus.module.longline.refund;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.RefundPrice;
import net.welnobex.ydbus.bean.apibean.RefundTicket;
import net.welnobex.ydbus.bean.apibean.RefundTicketContainer;
import net.welnobex.ydbus.bean.apibean.response.LonglinePassenger;
import net.welnobex.ydbus.module.user.order.detail.refund.multi.RefundTicketNewAdapter;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class LongLineRefundTicketActivity
        extends AppBaseActivity<LongLineRefundTicketContract.ILongLineRefundTicketView,
        LongLineRefundTicketContract.ILongLineRefundTicketPresenter>
        implements LongLineRefundTicketContract.ILongLineRefundTicketView {

    @BindView(R.id.cancel_order_btn_confirm)
    TextView mBtnConfirmCancel;
    @BindView(R.id.refund_ticket_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.totalPriceView)
    TextView totalPriceView;
    @BindView(R.id.refund_ticket_num)
    TextView refundTicketNum;
    @BindView(R.id.linear_tips)
    LinearLayout linearTips;

    /**
     * Shared by every request from this screen: it holds the ids from the intent, plus a
     * ticketPrintIdStr that is rewritten on each selection change and again just before the
     * refund.
     */
    private RefundCondition mCondition = new RefundCondition();
    private LonglineRefundTicketAdapter mAdapter;
    private RefundTicket.LineSimpleInfo mLineSimpleInfo;
    /**
     * Last price reply; it stays null until the first quote arrives, and onConfirmClick does
     * nothing while it is null.
     */
    RefundPrice refundPrice;
    /**
     * Handed to the adapter at construction; getRefundTicketNum reads the isSelected flags from
     * the containers in this list.
     */
    private List<RefundTicketContainer> refundTicketList = new ArrayList<>(0);
    private int refundTicketTotalNum;
    private String refundTicketPrintIds;

    private void doRefundRequest() {
        // Copies the selection computed by the last getRefundTicketNum into the condition right
        // before the refund call.
        mCondition.ticketPrintIdStr = refundTicketPrintIds;
        showProcessDialog();
        mPresenter.doRefundTicket(mCondition);
    }

    private void getRefundTicketNum() {
        // Recomputes the count and the ids from scratch on each selection change, so the order of
        // taps does not matter.
        refundTicketTotalNum = 0;
        StringBuilder builder = new StringBuilder();
        LonglinePassenger passenger;
        for (RefundTicketContainer container : refundTicketList) {
            for (int i = 0; i < container.ticketPrintUserList.size(); i++) {
                passenger = container.ticketPrintUserList.get(i);
                if (passenger.isSelected) {
                    refundTicketTotalNum++;
                    builder.append(passenger.ticketPrintId);
                    builder.append(",");
                }
            }
        }
        // Each id is followed by a comma, so the last character is cut: ids 11 and 12 give
        // "11,12," and then "11,12", with a count of 2 shown as 车票2张. With nothing selected the
        // string is empty.
        if (builder.toString().length() > 0) {
            refundTicketPrintIds = builder.toString().substring(0, builder.length() - 1);
        } else {
            refundTicketPrintIds = "";
        }
        refundTicketNum.setText("车票" + refundTicketTotalNum + "张");

        if (refundTicketTotalNum > 0) {
            mBtnConfirmCancel.setEnabled(true);
        } else {
            mBtnConfirmCancel.setEnabled(false);
            // With no tickets selected no price request is sent, so the total is reset here
            // instead.
            totalPriceView.setText("0");
        }
        if (!TextUtils.isEmpty(refundTicketPrintIds)) {
            mCondition.ticketPrintIdStr = refundTicketPrintIds;
            mPresenter.refundPrice(mCondition);
        }
        // The price reply comes later through showRefundPrice, so this check sees the previous
        // quote; showRefundPrice repeats it once the new quote arrives.
        if (refundTicketTotalNum > 0 && refundPrice != null && refundPrice.refundTimes >= 3) {
            linearTips.setVisibility(View.VISIBLE);
        } else {
            linearTips.setVisibility(View.GONE);
        }
    }

    private void initView() {
        totalPriceView.setText("0");
        refundTicketNum.setText("车票0张");
        // Each ticket tap in the adapter calls back into getRefundTicketNum; the ticketNum and
        // mode arguments are not used here.
        mAdapter = new LonglineRefundTicketAdapter(this, refundTicketList);
        mAdapter.setOnSelectTicketClickListener(new RefundTicketNewAdapter.OnSelectTicketClickListener() {
            @Override
            public void onSelectTicketClick(int ticketNum, int mode) {
                getRefundTicketNum();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);

        // The adapter shows this view when it holds no tickets.
        View emptyView = ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无车票", R.drawable.icon_ticket_empty);
        mAdapter.setEmptyView(emptyView);
    }

    /**
     * Starts without a result, unlike the five-argument launch below; both write the same two
     * extras that initData reads.
     */
    public static void launch(Context context, String orderId, String rideId) {
        Intent intent = new Intent(context, LongLineRefundTicketActivity.class);
        intent.putExtra("key_ticket_id", rideId);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_longline_refund_ticket_multi;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "退票";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        mCondition.orderId = getIntent().getStringExtra("orderId");
        mCondition.ticketId = getIntent().getStringExtra("key_ticket_id");
        initView();
        // The first load; showError and showMessageDialog reuse the same condition to reload.
        mPresenter.queryRefundTicket(mCondition);
    }

    @OnClick(R.id.cancel_order_btn_confirm)
    public void onConfirmClick() {
        if (refundPrice == null) {
            return;
        }

        // The two branches differ only in the dialog text: when refundTimes is 3 or more, it adds
        // that a refund penalty is deducted, which matches the tips row shown for the same case.
        if (refundPrice.refundTimes < 3) {
            new MaterialDialog.Builder(this)
                    .title("退款提示")
                    .content("提交退款后，退款将在3-5个工作日内返回至您的支付账户。如购票使用了优惠券，系统会根据您实际支付的金额退款，优惠券不予退回。")
                    .positiveText("确认退票")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            doRefundRequest();
                        }
                    })
                    .negativeText("再看看")
                    .show();
        } else {
            new MaterialDialog.Builder(this)
                    .title("退款提示")
                    .content("提交退款后，退款将在3-5个工作日内返回至您的支付账户。如购票使用了优惠券，系统会根据您实际支付的金额，扣减退票违约金后退款，优惠券不予退回。")
                    .positiveText("确认退票")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            doRefundRequest();
                        }
                    })
                    .negativeText("再看看")
                    .show();
        }
    }

    @Override
    public void onRefundTicketInfoFailed(String message) {
        ToastUtils.showToastCenter(this, message);
        finish();
    }

    @Override
    public void onRefundTicketInfoLoaded(RefundTicket refundTicketList) {
        mLineSimpleInfo = refundTicketList.lineSimpleInfo;
        mAdapter.setLineSimpleInfo(mLineSimpleInfo);
        // 显示已经有的
        mAdapter.resetData(refundTicketList.facetRefundTicketList);
    }

    @Override
    public void refundTicketFail(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
        // Each error rebinds the state view's error view, so tapping it shows a progress dialog
        // and reloads the tickets.
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog(true);
                mPresenter.queryRefundTicket(mCondition);
            }
        });
    }

    @Override
    public void showHaveReceiveRefundDialog() {
        dismissProcessDialog();
        // RESULT_OK reaches only callers that used the for-result launch.
        setResult(RESULT_OK);
        finish();
        ToastUtils.showToastCenter(this, "退票成功");
    }

    @Override
    public void showMessageDialog(int message, boolean finishAfterClick) {
        dismissProcessDialog();
        // true ends the screen when the dialog is clicked; false keeps the screen open and reloads
        // the ticket list behind the dialog.
        if (finishAfterClick) {
            DialogUitls.showMessageDialog(message, this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            DialogUitls.showMessageDialog(message, this);
            showProcessDialog();
            mPresenter.queryRefundTicket(mCondition);
        }
    }

    @Override
    public void showMsg(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        finish();
    }

    @Override
    public void showRefundPrice(RefundPrice refundPriceModel) {
        refundPrice = refundPriceModel;
        dismissProcessDialog();
        // The price is formatted through StringUtils.formatDouble2; the tips row follows the same
        // rule as in getRefundTicketNum, but now with the fresh refundTimes.
        totalPriceView.setText(StringUtils.formatDouble2(refundPriceModel.refundPrice));
        if (refundTicketTotalNum > 0 && refundPriceModel.refundTimes >= 3) {
            linearTips.setVisibility(View.VISIBLE);
        } else {
            linearTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRefundPriceError(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }

    @Override
    protected LongLineRefundTicketContract.ILongLineRefundTicketPresenter initPresenter() {
        return new LongLineRefundTicketPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * context builds the intent while activity starts it, so the result and requecode go to
     * activity.
     */
    public static void launch(Activity activity, Context context, int requecode,
                              @NonNull String orderId, @NonNull String ticketId) {
        Intent intent = new Intent(context, LongLineRefundTicketActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("key_ticket_id", ticketId);
        activity.startActivityForResult(intent, requecode);
    }
}
