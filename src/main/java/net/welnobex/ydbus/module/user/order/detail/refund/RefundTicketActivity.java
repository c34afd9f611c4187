/*
 * Shows one order's refundable tickets in a four-column grid, lets the user toggle tickets, and
 * submits a refund for the selection. Data flows through the presenter: initData loads the ticket
 * list, each tap flips a ticket's isSelected flag and asks for a new price, and the confirm button
 * sends the order id and comma-joined ticket ids after a confirmation dialog. The presenter
 * answers through the view callbacks. These dismiss the progress dialog and then update the total,
 * revert the tap, reload the list or close the page. mCondition and mSelectedPos are shared
 * between a tap and its price response.
 */
package net.welnobex.ydbus.module.user.order.detail.refund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.RefundTicketInfo;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.RefundPrice;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.user.order.detail.refund.RefundTicketContract.IRefundTicketPresenter;
import net.welnobex.ydbus.module.user.order.detail.refund.RefundTicketContract.IRefundTicketView;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.StringUtils;

/**
 * Description : 退票可以一次全选, 也可以分批退
 */
@Deprecated
public class RefundTicketActivity

        extends AppBaseActivity<IRefundTicketView, IRefundTicketPresenter>
        implements IRefundTicketView, Constant, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.cancel_order_tv_count)
    TextView mTvTicketCount;
    @BindView(R.id.cancel_order_btn_confirm)
    TextView mBtnConfirmCancel;

    @BindView(R.id.refund_ticket_tv_start_time)
    TextView mTVStartTime;
    @BindView(R.id.refund_ticket_tv_start_station)
    TextView mTvStartStation;
    @BindView(R.id.refund_ticket_tv_end_station)
    TextView mTvEnsStation;

    @BindView(R.id.refund_ticket_rv)
    RecyclerView mRecyclerView;

    private RefundTicketsAdapter mRefundTicketsAdapter;

    /**
     * Backing list handed to the adapter in initView; the selection flags read by
     * getSelectedTicketCount and getSelectedTicketStr live on these items.
     */
    private List<RefundTicketInfo> mRefundTicketInfos = new ArrayList<>(0);
    private UserOrder mUserOrder;

    /**
     * Reused for both price and refund requests; its fields are overwritten before each call.
     */
    private RefundCondition mCondition = new RefundCondition();
    /**
     * Position of the last tapped ticket, so the price response can redraw it or the price error
     * can undo its toggle.
     */
    private int mSelectedPos = 0;

    /**
     * Passes the order as a serializable extra under the same key initData reads back.
     */
    public static void launch(Context context, UserOrder userOrder) {
        context.startActivity(new Intent(context, RefundTicketActivity.class)
                .putExtra("extra_user_order", userOrder));
    }

    /**
     * Sends the selection as it stands at confirm time; the presenter's result callbacks dismiss
     * the progress dialog shown here.
     */
    private void doRefundRequest() {
        String ticketIds = getSelectedTicketStr();
        mCondition.orderId = mUserOrder.orderId;
        mCondition.ticketPrintIdStr = ticketIds;

        showProcessDialog();
        mPresenter.doRefundTicket(mCondition);
    }

    private int getSelectedTicketCount() {
        int count = 0;
        for (RefundTicketInfo ticketInfo : mRefundTicketInfos) {
            if (ticketInfo.isSelected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Joins the print ids of selected tickets in list order with commas and no leading comma; e.g.
     * selected ids A1 and B2 give "A1,B2", and no selection gives an empty string.
     */
    private String getSelectedTicketStr() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mRefundTicketInfos.size(); i++) {
            RefundTicketInfo ticketInfo = mRefundTicketInfos.get(i);
            if (ticketInfo.isSelected) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(ticketInfo.ticketPrintId);
            }
        }

        return sb.toString();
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
    protected int getContentView() {
        return R.layout.activity_refund_ticket;
    }

    @Override
    protected IRefundTicketPresenter initPresenter() {
        return new RefundTicketPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());

        mUserOrder = (UserOrder) getIntent().getSerializableExtra("extra_user_order");
        // initView must run before loading because it creates the adapter that
        // onRefundTicketInfoLoaded fills; without an order the page toasts and closes.
        if (mUserOrder != null) {
            initView();
            showProcessDialog();
            mPresenter.loadRefundTicketInfo(mUserOrder);
        } else {
            toastMsg("获取订单信息失败");
            finish();
        }

    }

    @OnClick(R.id.cancel_order_btn_confirm)
    public void onConfirmClick() {
        // Only the positive button triggers the refund; the negative button just dismisses the
        // dialog.
        String msg = StringUtils.getString(R.string.message_refund);
        //两次确认
        new MaterialDialog.Builder(this)
                .title("退款提示")
                .content(msg)
                .positiveText("确认退票")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        doRefundRequest();
                    }
                }).negativeText("再看看")
                .show();
    }


    @Override
    public void onItemClick(View itemView, int position) {
        // Toggles the ticket at once, then requests a price for the new selection; showRefundPrice
        // confirms the change and showRefundPriceError flips it back using mSelectedPos.
        showProcessDialog();
        mSelectedPos = position;
        RefundTicketInfo current = mRefundTicketInfos.get(position);
        current.isSelected = !current.isSelected;
        //重新获取价格
        mCondition.orderId = mUserOrder.orderId;
        mCondition.ticketPrintIdStr = getSelectedTicketStr();

        mPresenter.refundPrice(mCondition);
    }

    @Override
    public void onRefundTicketInfoFailed(String msg) {
        toastMsg(msg);
        finish();
    }

    @Override
    public void onRefundTicketInfoLoaded(List<RefundTicketInfo> refundTicketList) {
        // Starts from a zero count and a disabled confirm button before showing the list.
        dismissProcessDialog();
        SpannableString spanElevatorInfo = getSpannableString(0, 0);
        mTvTicketCount.setText(spanElevatorInfo);
        mBtnConfirmCancel.setEnabled(false);
        mRefundTicketsAdapter.resetData(refundTicketList);
        // 超过一行(4张)时显示两行
        if (refundTicketList.size() > 4) {
            // Each grid row is 86dp and holds four tickets, so five or more tickets get two rows'
            // height (172dp); lists longer than eight keep that height.
            int height = AndroidUtils.dp2px(this, 86f);
            ViewGroup.LayoutParams lp = mRecyclerView.getLayoutParams();
            lp.height = height * 2;
            mRecyclerView.setLayoutParams(lp);
        } else {
            int height = AndroidUtils.dp2px(this, 86f);
            ViewGroup.LayoutParams lp = mRecyclerView.getLayoutParams();
            lp.height = height;
            mRecyclerView.setLayoutParams(lp);
        }
    }


    @Override
    public void refundTicketFail(String msg) {
        // Keeps the page and the selection as they are so the user can try again.
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        toastMsg(error);
        // Makes the error view retry the initial load with the same order.
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProcessDialog(true);
                mPresenter.loadRefundTicketInfo(mUserOrder);
            }
        });
    }

    @Override
    public void showHaveReceiveRefundDialog() {
        // Closes the page after an accepted refund request and shows the toast.
        dismissProcessDialog();
        finish();
        toastMsg("退票成功");
    }

    @Override
    public void showMessageDialog(int msgId, boolean autoFinish) {
        dismissProcessDialog();
        // With autoFinish the listener passed to the dialog closes the page; otherwise the dialog
        // is shown and the ticket list is reloaded, which the presenter uses for price-mismatch
        // and missing-order replies.
        if (autoFinish) {
            DialogUitls.showMessageDialog(msgId, this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            DialogUitls.showMessageDialog(msgId, this);
            showProcessDialog();
            mPresenter.loadRefundTicketInfo(mUserOrder);
        }
    }

    @Override
    public void showMsg(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        finish();
    }

    @Override
    public void showRefundPrice(RefundPrice refundPrice) {
        dismissProcessDialog();
        // Redraws the tapped ticket only now that the server has priced the new selection.
        mRefundTicketsAdapter.notifyItemChanged(mSelectedPos);
        SpannableString spanElevatorInfo = getSpannableString(getSelectedTicketCount(), refundPrice.refundPrice);
        mTvTicketCount.setText(spanElevatorInfo);
        // Confirm is enabled only while at least one ticket is selected.
        if (getSelectedTicketCount() > 0) {
            mBtnConfirmCancel.setEnabled(true);
        } else {
            mBtnConfirmCancel.setEnabled(false);
        }
    }


    @Override
    public void showRefundPriceError(String msg) {
        // Undoes the toggle made in onItemClick so the selection matches the last priced state.
        mRefundTicketInfos.get(mSelectedPos).isSelected =
                !mRefundTicketInfos.get(mSelectedPos).isSelected;
        dismissProcessDialog();
        toastMsg(msg);
    }

    @NonNull
    private SpannableString getSpannableString(int count, double refundPrice) {

        // Gives at least one integer digit and exactly two decimals: 0 becomes "0.00" and 12.5
        // becomes "12.50".
        String priceStr = new DecimalFormat("#####0.00").format(refundPrice);
        String refundTicketInfo;
        // A positive count uses the text with both price and count; zero uses the price-only text.
        if (count > 0) {
            refundTicketInfo = StringUtils.getString(R.string.calc_refund_price, priceStr, count);

        } else {
            refundTicketInfo = StringUtils.getString(R.string.calc_refund_price_no, priceStr);
        }
        SpannableString spanElevatorInfo = new SpannableString(refundTicketInfo);
        // Spans use fixed offsets and expect the price to start at index 1. For "12.50", indexes
        // 1–5 turn red and the 13dp size applies from index 8 to the end. The text must be long
        // enough for these offsets or setSpan throws.
        spanElevatorInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_red)),
                1, 1 + priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanElevatorInfo.setSpan(new AbsoluteSizeSpan(13, true), 1 + priceStr.length() + 2,
                spanElevatorInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanElevatorInfo;
    }

    private void initView() {
        mTVStartTime.setText(StringUtils.getHHmmFromDate(mUserOrder.startTime));
        mTvStartStation.setText(mUserOrder.startStationName);
        mTvEnsStation.setText(mUserOrder.endStationName);

        SpannableString spanElevatorInfo = getSpannableString(0, 0);
        mTvTicketCount.setText(spanElevatorInfo);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Adds a 10dp bottom gap under every cell.
            private final int SPACING = AndroidUtils.dp2px(App.Instance(), 10f);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view) % 4;
                outRect.bottom = SPACING;
            }


        });
        // Four columns, matching the four-per-row height rule in onRefundTicketInfoLoaded.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRefundTicketsAdapter = new RefundTicketsAdapter(mRefundTicketInfos);
        // Taps reach onItemClick on this activity.
        mRefundTicketsAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setAdapter(mRefundTicketsAdapter);
    }
}
