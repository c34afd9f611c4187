/*
 * Shows one bus order: the order arrives as JSON in the launching intent, and on every start the
 * presenter is asked to load its detail. The presenter answers through showOrderDetail, which
 * stores the fresh order and response time, fills the labels, builds the ticket-day list or the
 * no-ticket text, fills the refund section and swaps in a bottom fragment picked by order status.
 * Refund, alter and pay-status requests also go through the presenter, whose answers return
 * through the other view callbacks. The fields order and orderResponseTime are shared by all of
 * these steps and replaced on each detail load.
 */
package net.welnobex.ydbus.module.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.entity.RefundTicketInfo;
import net.welnobex.model.entity.TicketDayInfo;
import net.welnobex.model.table.OrderItem;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.EventBus;
import net.welnobex.ydbus.bus.event.AlterCancelEvent;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.riding.UserRouteTicketActivity;
import net.welnobex.ydbus.module.user.fragment.OrderCancelFragment;
import net.welnobex.ydbus.module.user.fragment.OrderPaidFragment;
import net.welnobex.ydbus.module.user.fragment.OrderUnpaidFragment;
import net.welnobex.ydbus.module.user.adapter.OrderTicktDayAdapter;
import net.welnobex.ydbus.module.user.adapter.RefundDetailAdapter;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.presenter.UserOrderDetailPresenter;
import net.welnobex.ydbus.module.user.view.UserOrderDetailView;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.DialogUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.widget.OrderDetailItemView;

public class UserOrderDetailActivity extends BaseMvpActivity implements UserOrderDetailView {

    private final static String TAG = UserOrderDetailActivity.class.getSimpleName();
    @Bind(R.id.startStationNameView)
    TextView mStartStationNameView;
    @Bind(R.id.endStationNameView)
    TextView mEndStationNameView;
    @Bind(R.id.orderDetailNum)
    OrderDetailItemView mOrderDetailNum;
    @Bind(R.id.orderDetailPrice)
    OrderDetailItemView mOrderDetailPrice;
    @Bind(R.id.orderDetailPayWay)
    OrderDetailItemView mOrderDetailPayWay;
    @Bind(R.id.orderDetailCreateTime)
    OrderDetailItemView mOrderDetailCreateTime;

    @Bind(R.id.order_detail_tv_line_costtime)
    TextView mTvCostTime;
    @Bind(R.id.order_detail_tv_line_mile)
    TextView mTVLineMile;

    @Bind(R.id.order_detail_recycle_view_day)
    RecyclerView mRecyclerViewOrderDay;

    @Bind(R.id.order_detail_refund_info_container)
    RelativeLayout mRlRefundInfoContainer;
    @Bind(R.id.order_detail_refund_info_count)
    TextView mTvRefundInfoCount;
    @Bind(R.id.order_detail_refund_info_detail_state)
    ImageView mIvDetailState;
    @Bind(R.id.order_detail_refund_info_detail)
    RecyclerView mRVRefundDetail;
    @Bind(R.id.order_detail_refund_info_container_parent)
    LinearLayout mRlRefundInfoContainerParent;

    @Bind(R.id.order_detail_bottom_container)
    FrameLayout mBottomContainer;

    @Bind(R.id.order_detail_tv_no_ticket)
    TextView mTvNotHaveTicket;

    /**
     * Set from the intent in onCreate and replaced by each showOrderDetail; it is the order handed
     * to every presenter request and to the bottom fragments.
     */
    private UserOrder order;
    /**
     * Comes from the presenter with each detail result; it is passed only to the unpaid fragment
     * and written out in onSaveInstanceState.
     */
    private String orderResponseTime;

    /**
     * Delegates to newPresenter so the instance is always a UserOrderDetailPresenter, which the
     * casts of getPresenter() throughout this class depend on.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public UserOrderDetailPresenter newPresenter() {
        return new UserOrderDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and the views bound before setupRecyclerView touches a bound
        // field.
        setContentView(R.layout.activity_user_order_detail);
        ButterKnife.bind(this);
        setupRecyclerView();
        // The order has to be read here before its station names are shown on the next two lines.
        loadOrderFromIntent(savedInstanceState);
        mStartStationNameView.setText(order.startStationName);
        mEndStationNameView.setText(order.endStationName);
    }

    private void setupRecyclerView() {
        // Ticket days scroll sideways; the adapter is attached later in setupTicketDays.
        mRecyclerViewOrderDay.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 在这里是本Activity获取跳转时传入的序列化order 对象
     */
    private void loadOrderFromIntent(Bundle savedInstanceState) {
        // The bundle argument is not read; the order always comes from the "extra_user_order" JSON
        // string in the intent.
        order = GsonUtils.fromJson(getIntent().getStringExtra("extra_user_order"), UserOrder.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running on every start reloads the order after the user comes back from refund, alter,
        // login or ticket screens.
        loadOrderDetail();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Looks up the fragment by the "BOTTOM" tag given in showBottomFragment; only the unpaid
        // fragment is told that its parent stopped.
        Fragment mFragment = getSupportFragmentManager().findFragmentByTag("BOTTOM");
        if (mFragment != null && mFragment instanceof OrderUnpaidFragment) {
            ((OrderUnpaidFragment) mFragment).onParentStop();
        }
    }

    /**
     * 显示底部区域
     */
    private void showBottomFragment() {
        // Posted to the UI thread so the fragment transaction runs on the main thread whichever
        // thread delivers the detail result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String orderState = order.orderStatus;
                FragmentTransaction mFragmentManager = getSupportFragmentManager().beginTransaction();
                Fragment mFragment= null;
                // orderStatus must be non-null, because switching on a null String throws a
                // NullPointerException.
                switch (orderState) {
                    case "paid":          // 已支付
                        mFragment = OrderPaidFragment.newInstance(order);
                        break;
                    case "unpaid":        //未支付
                        mFragment = OrderUnpaidFragment.newInstance(order,orderResponseTime);
                        break;
                    case "cancel":        //交易关闭
                        mFragment = OrderCancelFragment.newInstance(order);
                        break;
                    // Any other status leaves mFragment null, so nothing is replaced and whatever
                    // bottom fragment was there stays.
                    default:
                        break;
                }
                if (mFragment!=null) {
                    // replace removes the fragment from the previous load, and the tag lets onStop
                    // find the new one.
                    mFragmentManager.replace(R.id.order_detail_bottom_container, mFragment,"BOTTOM");
                }
                // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
                // if the result arrives after the state was saved.
                mFragmentManager.commitAllowingStateLoss();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (order!=null){
            // Saved only when an order is loaded; the value kept is the last response time from
            // the presenter.
            outState.putString("extra_user_order_response_time",orderResponseTime);
        }
    }

    /**
     * 显示退改签对话框
     */
    private void showRefundAlterDialog() {
        // Builds a bottom dialog with cancel, refund and alter buttons; the two action buttons
        // close it and send the matching presenter request.
        final View mContentView = View.inflate(this, R.layout.dialog_select_refund_alter, null);
        final TextView mTvCancle = (TextView) mContentView.findViewById(R.id.dialog_select_refund_alter_btn_cancle);
        final TextView mTvRefundTicket = (TextView) mContentView.findViewById(R.id.dialog_select_refund_alter_btn_refund);
        final TextView mTvAlterTicket = (TextView) mContentView.findViewById(R.id.dialog_select_refund_alter_btn_alter);
        final Dialog dialogSelectRefundAlter = new Dialog(this, R.style.BottomDialog);
        // A tap on the content view outside the buttons closes the dialog as well.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSelectRefundAlter.isShowing()) {
                    dialogSelectRefundAlter.dismiss();
                }
            }
        });
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSelectRefundAlter.isShowing()) {
                    dialogSelectRefundAlter.dismiss();
                }
            }
        });
        mTvRefundTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSelectRefundAlter.isShowing()) {
                    dialogSelectRefundAlter.dismiss();
                }
                ((UserOrderDetailPresenter) getPresenter()).requestRefundTickets(order);
            }
        });
        // Posted so the animation starts after the button is attached; the refund button slides in
        // from 66.24 dp right and 66.24 dp down to its place, bouncing over 1200 ms.
        mTvRefundTicket.post(new Runnable() {
            @Override
            public void run() {
                Context mContext = mTvRefundTicket.getContext();
                TranslateAnimation mTa = new TranslateAnimation(Animation.ABSOLUTE, DensityUtils.dp2px(mContext, 66.24f),
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, DensityUtils.dp2px(mContext, 66.24f), Animation.ABSOLUTE, 0);
                mTa.setDuration(1200);
                mTa.setInterpolator(new BounceInterpolator());
                mTvRefundTicket.startAnimation(mTa);
            }
        });
        mTvAlterTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSelectRefundAlter.isShowing()) {
                    dialogSelectRefundAlter.dismiss();
                }
                ((UserOrderDetailPresenter) getPresenter()).requestAlterTickets(order);
            }
        });
        mTvAlterTicket.post(new Runnable() {
            @Override
            public void run() {
                Context mContext = mTvRefundTicket.getContext();
                // The alter button mirrors this with a negative x start, sliding in from the lower
                // left.
                TranslateAnimation mTa = new TranslateAnimation(Animation.ABSOLUTE, -DensityUtils.dp2px(mContext, 66.24f),
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, DensityUtils.dp2px(mContext, 66.24f), Animation.ABSOLUTE, 0);
                mTa.setDuration(1200);
                mTa.setInterpolator(new BounceInterpolator());
                mTvAlterTicket.startAnimation(mTa);
            }
        });
        dialogSelectRefundAlter.setCanceledOnTouchOutside(true);
        dialogSelectRefundAlter.setContentView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window dialogWindow = dialogSelectRefundAlter.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.x = 0; // 新位置X坐标
                // Puts the window at x 0 and y equal to the display height, full width and height,
                // and applies these attributes through onWindowAttributesChanged.
                lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
                dialogSelectRefundAlter.onWindowAttributesChanged(lp);
            }
        }
        dialogSelectRefundAlter.show();
    }

    /**
     * 加载订单详细详情
     */
    private void loadOrderDetail() {
        ((UserOrderDetailPresenter) getPresenter()).loadOrderDetail(order);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code LOGIN_FOR_TOKEN_ERROR: a cancelled result posts AlterCancelEvent and an OK
        // result reloads the order. Every other result code is ignored.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == RESULT_CANCELED) {
                //用户取消支付
                EventBus.getInstance().post(new AlterCancelEvent());
            } else if (resultCode == RESULT_OK) {
                //支付成功 刷新订单状态
                loadOrderDetail();
            }
        }
    }

    @Override
    public void showOrderDetail(UserOrder order, String responseTime) {
        // Both fields are stored before showBottomFragment because its posted runnable reads them.
        this.order = order;
        this.orderResponseTime = responseTime;
        // 显示底部区域
        showBottomFragment();
        mOrderDetailNum.setItemValueText(order.orderNo);
        mOrderDetailCreateTime.setItemValueText(order.createDate);
        // The real price string is placed into the R.string.price format.
        mOrderDetailPrice.setItemValueText(getString(R.string.price, order.getRealPriceStr()));
        mOrderDetailPayWay.setItemValueText(UserOrder.getPaymentTypeCN(getApplicationContext(), order.paymentType));
        mTvCostTime.setText(getString(R.string.time_minute, order.runTime));
        mTVLineMile.setText(getString(R.string.route_distance, order.mileage));
        // A cancelled order hides the ticket-day list and shows the no-ticket text; every other
        // status rebuilds and shows the days.
        if ("cancel".equals(order.orderStatus)) {
            mRecyclerViewOrderDay.setVisibility(View.GONE);
            mTvNotHaveTicket.setVisibility(View.VISIBLE);
        } else {
            setupTicketDays(order.orderItemList);
            mRecyclerViewOrderDay.setVisibility(View.VISIBLE);
            mTvNotHaveTicket.setVisibility(View.GONE);
        }
        // Runs for every status, so a cancelled order can still show its refund records.
        setupRefundInfo(order);
    }

    @Override
    public void closePage() {
        // Goes through onBackPressed so the 2001 result is set here too.
        onBackPressed();
    }

    @Override
    public void reloadOrder() {
        loadOrderDetail();
    }

    @Override
    public void showRefundTickets(List<RefundTicketInfo> refundTickets) {
        // A null list does nothing, an empty list shows a dialog message, and a non-empty one
        // opens RefundTicketActivity with the list and the order.
        if (refundTickets != null) {
            if (refundTickets.size() == 0) {
                DialogUtils.showMessage(R.string.refund_ticket_not_found, this);
            } else {
                RefundTicketActivity.start(this, refundTickets, order);
            }
        }
    }

    @Override
    public void showRefundTimesExhausted() {
        DialogUtils.showMessage(R.string.the_refund_times_is_gone, this);
    }

    @Override
    public void showAlterTickets(List<PrintTicket> alterTickets) {
        // An empty alter list gives a toast rather than a dialog; otherwise AlterTicketActivity
        // opens with the tickets and the order.
        if (StringUtils.isEmpty(alterTickets)) {
            toastMessage(R.string.alter_ticket_not_found);
        } else {
            AlterTicketActivity.start(UserOrderDetailActivity.this, alterTickets, order);
        }
    }

    @Override
    public void showPayStatusFailed() {
        // The dialog cannot be cancelled or touched away, so the only exit is confirm, which also
        // closes this page.
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content(R.string.get_pay_status_fail)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                })
                .show();
    }

    private void setupRefundInfo(UserOrder order) {
        // The section is shown only when the refund list is non-empty; otherwise its visibility is
        // left as the layout set it.
        if (StringUtils.isNotEmpty(order.refundOrderList)) {
            // The count shown is the number of refund records, placed into the
            // R.string.refund_count format.
            mTvRefundInfoCount.setText(getString(R.string.refund_count, order.refundOrderList.size()));
            mRlRefundInfoContainerParent.setVisibility(View.VISIBLE);
            mRVRefundDetail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRVRefundDetail.setAdapter(new RefundDetailAdapter(order.refundOrderList));
            // Each tap toggles the detail list between VISIBLE and GONE; INVISIBLE matches neither
            // branch, while the arrow's selected state flips on every tap.
            mRlRefundInfoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRVRefundDetail.getVisibility() == View.VISIBLE) {
                        mRVRefundDetail.setVisibility(View.GONE);
                    } else if (mRVRefundDetail.getVisibility() == View.GONE) {
                        mRVRefundDetail.setVisibility(View.VISIBLE);
                    }
                    mIvDetailState.setSelected(!mIvDetailState.isSelected() ? true : false);
                }
            });
        }
    }

    /**
     * 为订单里每张车票生成日期信息并显示
     */
    private void setupTicketDays(List<OrderItem> ordersItem) {
        // If the list is empty, no adapter is set, so any adapter from an earlier load stays.
        if (!StringUtils.isEmpty(ordersItem)) {
            List<TicketDayInfo> ticketDays = new ArrayList<>();
            for (int i = 0; i < ordersItem.size(); i++) {
                OrderItem orderItem = ordersItem.get(i);
                // Items without a ticket are skipped, so the day list can be shorter than the
                // order's item list.
                if (orderItem.ticket != null) {
                    String ticketDateBefore = orderItem.ticket.ticketTime;
                    Calendar startCalendar = Calendar.getInstance();
                    // The ticket time string is turned into milliseconds by DateTimeUtils and
                    // becomes the day shown.
                    startCalendar.setTimeInMillis(DateTimeUtils.formatyyyyMMddHHmm2Time(ticketDateBefore));
                    Calendar endCalendar = Calendar.getInstance();
                    int days = startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    TicketDayInfo mTicketInfo = new TicketDayInfo();
                    mTicketInfo.ticketDay = startCalendar.getTime();
                    mTicketInfo.isAlter = orderItem.ticket.isAlter;
                    if (orderItem.ticket != null) {
                        mTicketInfo.state = orderItem.ticket.status;
                        mTicketInfo.ticketId = orderItem.ticket.ticketPrintId;
                    }
                    mTicketInfo.isExpired = orderItem.ticket.isExpired;
                    ticketDays.add(mTicketInfo);
                }
            }
            OrderTicktDayAdapter mTickTDayAdatper = new OrderTicktDayAdapter(ticketDays);
            mTickTDayAdatper.setOnTicketDayClickListener(new OrderTicktDayAdapter.OnTicketDayClickListener() {
                @Override
                public void onTicketDayClick(TicketDayInfo mTicketInfo) {
                    // Tapping a day opens the route ticket screen for that ticket's print id.
                    UserRouteTicketActivity.launchByTicketId(UserOrderDetailActivity.this, mTicketInfo.ticketId);
                }
            });
            mRecyclerViewOrderDay.setAdapter(mTickTDayAdatper);
        }
    }

    @Override
    public void onBackPressed() {
        // Every back exit, including closePage and the pay-status dialog, returns result code 2001
        // with an empty Intent.
        setResult(2001, new Intent());
        super.onBackPressed();
    }

    /**
     * 退改签
     */
    public void onRefundOrAlterClick(){
        // Both flags true opens the choice dialog; one flag true sends that request straight to
        // the presenter; neither shows a toast. Nothing happens while order is null.
        if (order != null) {
            if (order.canAlterTicket && order.canRefundTicket) {
                showRefundAlterDialog();
            } else if (order.canRefundTicket) {
                ((UserOrderDetailPresenter) getPresenter()).requestRefundTickets(order);
            } else if (order.canAlterTicket) {
                ((UserOrderDetailPresenter) getPresenter()).requestAlterTickets(order);
            } else {
                toastMessage(R.string.this_order_cannot_refund_or_alter);
            }
        }
    }

    /**
     * 实时查询订单状态
     */
    public void queryPayStatus(){
        // Asks the presenter for the pay status by order id; a failure comes back through
        // showPayStatusFailed.
        if (order != null) {
            ((UserOrderDetailPresenter) getPresenter()).queryPayStatus(order.orderId);
        }
    }

    public void refreshDetail(){
        // Runs the same reload as onStart and reloadOrder.
        loadOrderDetail();
    }

}
