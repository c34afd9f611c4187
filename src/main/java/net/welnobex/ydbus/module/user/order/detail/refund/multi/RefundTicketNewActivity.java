/*
 * Shows the refundable tickets of one order, grouped per date, lets the user choose how many
 * tickets to refund from each group, and submits the refund after a confirmation dialog. On start
 * it reads the order and ticket ids from the intent, builds the list, and asks the presenter to
 * load the ticket info, which comes back through onRefundTicketInfoLoaded. Each count change
 * updates the shared container list, rebuilds the comma-joined ticket id string and asks the
 * presenter for a price quote. The quote from showRefundPrice then decides the tips banner and the
 * wording of the confirm dialog. A successful refund ends the screen with RESULT_OK.
 */
package net.welnobex.ydbus.module.user.order.detail.refund.multi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.RefundPrice;
import net.welnobex.ydbus.bean.apibean.RefundTicket;
import net.welnobex.ydbus.bean.apibean.RefundTicketContainer;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.user.order.detail.refund.RefundCondition;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * Implements RefundTicketHelper so the adapter can read the line info of the loaded order through
 * getTicketInfo.
 */
public class RefundTicketNewActivity extends AppBaseActivity<RefundTicketNewContract.IRefundTicketNewView, RefundTicketNewContract.IRefundTicketNewPresenter> implements RefundTicketNewContract.IRefundTicketNewView, Constant, RefundTicketHelper {
    public static final String ORDER_ID = "ORDER_ID";
    public static final String TICKET_ID = "TICKET_ID";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.cancel_order_btn_confirm)
    TextView mBtnConfirmCancel;
    @BindView(R.id.refund_ticket_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.linear_tips)
    LinearLayout linearTips;
    @BindView(R.id.refund_ticket_num)
    TextView refundTicketNum;
    @BindView(R.id.totalPriceView)
    TextView totalPriceView;
    private RefundTicketNewAdapter mAdapter;
    private String mOrderId;
    private String mTicketId;
    private RefundTicket.LineSimpleInfo mLineSimpleInfo;
    private RefundCondition mCondition = new RefundCondition();
    /**
     * The adapter is given this same list instance, so it is only changed in place (clear, addAll,
     * per-item counts) and never reassigned.
     */
    private List<RefundTicketContainer> refundTicketList = new ArrayList<>(0);
    /**
     * Ticket print ids of the current selection, joined by commas; rebuilt by getRefundTicketNum
     * and sent with both the price query and the refund request.
     */
    private String refundTicketPrintIds;
    private int refundTicketTotalNum = 0;//退票数量

    public static void launch(Context context, @NonNull String orderId, @NonNull String ticketId) {
        Intent intent = new Intent(context, RefundTicketNewActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(TICKET_ID, ticketId);
        context.startActivity(intent);
    }

    /**
     * The context only builds the intent; act starts it for a result, and this screen sets
     * RESULT_OK only after a successful refund.
     */
    public static void launch(Activity act, Context context, int requestCode, @NonNull String orderId, @NonNull String ticketId) {
        Intent intent = new Intent(context, RefundTicketNewActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(TICKET_ID, ticketId);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_refund_ticket_multi_new;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        mTicketId = getIntent().getStringExtra(TICKET_ID);
        mOrderId = getIntent().getStringExtra(ORDER_ID);
        // initView must run before the load request, because onRefundTicketInfoLoaded calls
        // notifyDataSetChanged on the adapter created there.
        initView();
        showProcessDialog();
        mPresenter.loadRefundTicketInfo(mOrderId, mTicketId);
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "退票";
    }

    @Override
    protected RefundTicketNewContract.IRefundTicketNewPresenter initPresenter() {
        return new RefundTicketNewPresenter(mLifecycleProvider, getHandler());
    }

    @OnClick(R.id.cancel_order_btn_confirm)
    public void onConfirmClick() {
        // Nothing happens until a price quote has arrived, even if the button is already enabled
        // by a non-zero selection.
        if (refundPrice != null) {
            // Below 3 refunds, the dialog promises a refund of the amount actually paid; from 3
            // on, it says the refund penalty is deducted first. The same threshold controls the
            // tips banner.
            if (refundPrice.refundTimes < 3) {
                CenterDialog.create(this, "退款提示", "提交退款后，退款将在3-5个工作日内返回至您的支付账户。" +
                        "如购票使用了优惠券，系统会根据您实际支付的金额退款，优惠券不予退回。", "再看看", null, "确认退票", (plus, view) -> {
                    doRefundRequest();
                }).show();
            } else {
                CenterDialog.create(this, "退款提示", "提交退款后，退款将在3-5个工作日内返回至您的支付账户。" +
                        "如购票使用了优惠券，系统会根据您实际支付的金额，扣减退票违约金后退款，优惠券不予退回。", "再看看", null, "确认退票", (plus, view) -> {
                    doRefundRequest();
                }).show();
            }
        }
    }

    @Override
    public RefundTicket.LineSimpleInfo getTicketInfo() {
        return mLineSimpleInfo;
    }

    @Override
    public void showMsg(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        finish();
    }

    @Override
    public void showMessageDialog(int msg, boolean shouldFinish) {
        dismissProcessDialog();
        if (shouldFinish) {
            DialogUitls.showMessageDialog(msg, RefundTicketNewActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            DialogUitls.showMessageDialog(msg, this);
            showProcessDialog();
            mPresenter.loadRefundTicketInfo(mOrderId, mTicketId);
        }
    }

    private void doRefundRequest() {
        // Reuses the same condition object as the price query, so the refund is made for exactly
        // the ids that were last quoted.
        mCondition.orderId = mOrderId;
        mCondition.ticketPrintIdStr = refundTicketPrintIds;
        showProcessDialog();
        mPresenter.doRefundTicket(mCondition);
    }

    @Override
    public void onRefundTicketInfoLoaded(RefundTicket refundTicket) {
        dismissProcessDialog();
        // Set before notifyDataSetChanged, because each row's convert reads this info through
        // getTicketInfo; the ticket size is copied into it from the response.
        mLineSimpleInfo = refundTicket.lineSimpleInfo;
        mLineSimpleInfo.size = refundTicket.size;
        refundTicketList.clear();
        refundTicketList.addAll(refundTicket.facetRefundTicketList);
        mAdapter.notifyDataSetChanged();
        // The button stays disabled after a load until a count change brings the total above zero.
        mBtnConfirmCancel.setEnabled(false);
    }


    @Override
    public void onRefundTicketInfoFailed(String msg) {
        toastMsg(msg);
        finish();
    }

    @Override
    public void refundTicketFail(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showError(final String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        // Only installs a retry handler on the state layout's error view; a click shows the
        // progress dialog and reloads the ticket info.
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog(true);
                mPresenter.loadRefundTicketInfo(mOrderId, mTicketId);
            }
        });
    }

    @Override
    public void showHaveReceiveRefundDialog() {
        dismissProcessDialog();
        // Lets a caller that used the requestCode launcher refresh after the refund.
        setResult(RESULT_OK);
        finish();
        toastMsg("退票成功");
    }

    private void initView() {
        totalPriceView.setText("0");
        refundTicketNum.setText("车票0张");
        mAdapter = new RefundTicketNewAdapter(this, refundTicketList);
        mAdapter.setOnSelectTicketClickListener(new RefundTicketNewAdapter.OnSelectTicketClickListener() {
            @Override
            public void onSelectTicketClick(int num, int position) {
                // The position comes from the row's adapter position when the count changed, and
                // the count is stored on the container so that a rebound row shows it again.
                refundTicketList.get(position).mCurrentCount = num;
                //刷新界面数据
                getRefundTicketNum();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter also provides the divider: a null drawable with a 10 dp size, so rows are
        // separated by an empty gap.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        View emptyView = ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无车票", R.drawable.icon_ticket_empty);
        mAdapter.setEmptyView(emptyView);
    }

    /**
     * 获取选中车票的数量，如果大于0 就可以提交退票并显示预计退款金额
     */
    private void getRefundTicketNum() {
        // Takes the first mCurrentCount tickets of each container. For example, counts 2 and 1
        // over lists [a, b, c] and [d] give a total of 3 and the ids "a,b,d". The count view caps
        // each count at its list size, so list.get stays in range.
        refundTicketTotalNum = 0;
        StringBuilder builder = new StringBuilder();
        for (RefundTicketContainer container : refundTicketList) {
            if (container.mCurrentCount > 0) {
                refundTicketTotalNum += container.mCurrentCount;
                for (int index = 0; index < container.mCurrentCount; index++) {
                    builder.append(container.list.get(index).ticketPrintId);
                    builder.append(",");
                }
            }
        }
        if (builder.toString().length() > 0) {
            // Drops the trailing comma left by the loop.
            refundTicketPrintIds = builder.toString().substring(0, builder.length() - 1);
        }
        refundTicketNum.setText("车票" + refundTicketTotalNum + "张");
        // A non-zero selection enables the button and asks for a new quote; the price text is
        // updated later by showRefundPrice.
        if (refundTicketTotalNum > 0) {
            mBtnConfirmCancel.setEnabled(true);
            mCondition.orderId = mOrderId;
            mCondition.ticketPrintIdStr = refundTicketPrintIds;
            mPresenter.refundPrice(mCondition);
        } else {
            mBtnConfirmCancel.setEnabled(false);
            totalPriceView.setText("0");
            totalPriceView.setText(StringUtils.formatDouble2(0));
        }

        // Decided here from the previous quote's refundTimes, then decided again when
        // showRefundPrice delivers the new quote.
        if (refundTicketTotalNum > 0 && refundPrice != null && refundPrice.refundTimes >= 3) {
            linearTips.setVisibility(View.VISIBLE);
        } else {
            linearTips.setVisibility(View.GONE);
        }


    }

    /**
     * Latest price quote; null until the first showRefundPrice, which onConfirmClick relies on to
     * ignore clicks.
     */
    RefundPrice refundPrice;

    @Override
    public void showRefundPrice(RefundPrice refundPrice) {
        this.refundPrice = refundPrice;
        dismissProcessDialog();
        totalPriceView.setText(StringUtils.formatDouble2(refundPrice.refundPrice));

        // Same rule as in getRefundTicketNum: the banner shows only for a non-zero selection and 3
        // or more refunds.
        if (refundTicketTotalNum > 0 && refundPrice.refundTimes >= 3) {
            linearTips.setVisibility(View.VISIBLE);
        } else {
            linearTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRefundPriceError(String errorMsg) {
        // Only shows the message; the previous price text and quote stay in place.
        dismissProcessDialog();
        toastMsg(errorMsg);
    }


}
