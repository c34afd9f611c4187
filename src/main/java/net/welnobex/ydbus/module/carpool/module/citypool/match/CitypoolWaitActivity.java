/*
 * Shows a city carpool ticket while it waits for a driver, and lets the passenger cancel it, add a
 * thanks fee, or invite a recommended driver order. initData reads the ticket from the intent and
 * asks the presenter for it. showTicketSuccess fills the list header from the result; on the first
 * result for a ticket without an assigned driver, it also starts paging recommended orders through
 * showOrders. One CitypoolWaitCondition is shared by every presenter call and carries the request
 * id, page number and thanks fee. A ticket whose status rises above zero ends this screen and
 * opens the route screen.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.PermissionActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CarpoolFee;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolOrder;
import net.welnobex.ydbus.module.carpool.module.citypool.home.dialog.CityCarpoolAddFeeDialog;
import net.welnobex.ydbus.module.carpool.module.citypool.home.dialog.CityCarpoolFeeDialog;
import net.welnobex.ydbus.module.carpool.module.citypool.home.invite.InviteGrabActivity;
import net.welnobex.ydbus.module.carpool.module.citypool.home.route.CitypoolRouteActivity;
import net.welnobex.ydbus.module.carpool.module.citypool.listener.OnCarpoolFeeListener;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayH5WebDialog;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view and as the adapter's click and load-more listener, so list paging
 * and item taps come back to requestMoreData and onItemClick.
 */
public class CitypoolWaitActivity extends PermissionActivity<CitypoolWaitContract.ICitypoolWaitView, CitypoolWaitContract.ICitypoolWaitPresenter> implements CitypoolWaitContract.ICitypoolWaitView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnLoadingMoreListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_empty_person)
    ImageView mEmptyPersonView;
    @BindView(R.id.tv_desc)
    TextView mEmptyDescView;
    @BindView(R.id.empty)
    ImageView mEmptyView;
    //header
    private TextView mDescView;
    private TextView mTimeView;
    private TextView mOnView;
    private TextView mOffView;
    private TextView mPriceView;

    private TextView mDriverDescView;
    private TextView mThankFeeView;
    private TextView mAddThankFeeView;

    @BindView(R.id.layout_empty)
    View mLayoutEmpty;


    /**
     * Replaced by each successful ticket query, so later dialogs and links use the latest fee,
     * price and driver assignment.
     */
    private CitypoolTicket mTicket;
    private RecommendOrderAdapter mAdapter;

    /**
     * Handed to both fee dialogs, and its fee is copied from the ticket's thanksFee on start and
     * on every ticket result. The add-fee button reads it to choose which dialog to open.
     */
    private CarpoolFee mCarpoolFee = new CarpoolFee();

    private CityCarpoolFeeDialog mCityCarpoolFeeDialog;
    private CityCarpoolAddFeeDialog mCityCarpoolAddFeeDialog;
    /**
     * Relative page path; goAppBrowseAct prefixes it with SmallBusUrl.H5_HOST and appends the
     * query string.
     */
    String URL = "uplus-h5/citycarpool-detail-of-fee.html";

    /**
     * Shared request state: requestId is set before queries and cancels, pageNo drives paging, and
     * thanksFee is set just before addThanksFee. Paging and fee calls therefore overwrite each
     * other's fields on this one object.
     */
    private CitypoolWaitCondition mCondition = new CitypoolWaitCondition();
    /**
     * List given to the adapter; showOrders and onItemClick read it to judge emptiness and to find
     * the tapped order.
     */
    private List<CityCarpoolOrder> mOrders = new ArrayList<>();

    /**
     * True until the first successful ticket result, so the empty-state text and the first order
     * refresh happen only once. Later re-queries after a payment update just the header.
     */
    private boolean isFirst = true;
    /**
     * The ticket travels as a Serializable extra under "data", which initData reads back with the
     * same key.
     */
    public static void launch(Context context, CitypoolTicket ticket) {
        Intent intent = new Intent(context, CitypoolWaitActivity.class);
        intent.putExtra("data", ticket);
        context.startActivity(intent);
    }

    @Override
    protected CitypoolWaitContract.ICitypoolWaitPresenter initPresenter() {
        return new CitypoolWaitPresenter(mLifecycleProvider, getHandler());
    }
    @Override
    protected String getPageTitle() {
        return "等待司机接单…";
    }

    @Override
    protected int getContentView() {
        return R.layout.module_citypool_activity_wait;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    /**
     * If the extra is missing, it shows a toast and returns before any toolbar, list or query
     * setup.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mTicket = (CitypoolTicket) getIntent().getSerializableExtra("data");
        if (mTicket == null) {
            ToastUtils.showToastCenter(this, "获取车票信息失败");
            return;
        }
        requestBaseInitWithBack(mToolbar, getPageTitle());

        View cancelTicketView = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "取消订单");
        cancelTicketView.setOnClickListener(v -> {
            cancelTicketDialog();
        });
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh does nothing for a ticket with an assigned driver; showTicketSuccess
            // also disables the layout in that case.
            if (mTicket != null && !mTicket.isAssignDriver()) {
                refresh();
            }
        });

        mAdapter = new RecommendOrderAdapter(mOrders);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        // The header holds the ticket summary, and showing it when the list is empty keeps the
        // summary visible before any orders arrive.
        mAdapter.addHeaderView(initHeader());
        mAdapter.setShowHeaderFooterWhenEmpty(true);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnLoadingMoreListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        Glide.with(this).asGif().load(R.drawable.bg_citypool_wait).into(mEmptyView);
        // Seeds the fee state from the intent's ticket so the add-fee button works before the
        // first query returns.
        mCarpoolFee.fee = mTicket.thanksFee;
        showProcessDialog();
        mCondition.requestId = mTicket.requestId;
        mPresenter.queryTicket(mCondition);
    }

    /**
     * Resets to the first page so showOrders replaces the list instead of appending to it.
     */
    private void refresh() {
        mCondition.pageNo = 1;
        mPresenter.queryTicketOnWayPlan(mCondition);
    }

    /**
     * Builds the list header and stores its views in fields that showTicketSuccess and setupTimes
     * fill in later. Tapping the price opens the fee explanation page.
     */
    private View initHeader() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.module_citypool_header_wait, mRecyclerView, false);
        mDescView = headerView.findViewById(R.id.tv_desc);
        mTimeView = headerView.findViewById(R.id.tv_time);
        mOnView = headerView.findViewById(R.id.tv_on);
        mOffView = headerView.findViewById(R.id.tv_off);
        mPriceView = headerView.findViewById(R.id.tv_price);
        mPriceView.setOnClickListener(v -> {
            if (mTicket != null) {
                toFee();
            }
        });

        mDriverDescView = headerView.findViewById(R.id.tv_driver_desc);
        mThankFeeView = headerView.findViewById(R.id.tv_thank_fee);
        mAddThankFeeView = headerView.findViewById(R.id.btn_add_thank_fee);
        mAddThankFeeView.setOnClickListener(v -> {
            if (mCarpoolFee != null) {
                // A positive existing fee opens the continue-adding dialog; zero or less opens the
                // first-time fee dialog.
                if (mCarpoolFee.fee > 0) {
                    showContinueAddFeeDialog();
                } else {
                    showAddFeeDialog();
                }
            }
        });
        return headerView;
    }

    @Override
    protected void doNotify(EventBusEvent event) {
        super.doNotify(event);
        // After a thanks fee payment succeeds elsewhere, it re-queries the ticket so the header
        // shows the new fee. Because isFirst is already false, the order list is not reloaded.
        if (event.getType() == EventType.TYPE_CITY_CARPOOL_PAY_SUCCESS) {
            mPresenter.queryTicket(mCondition);
        }
    }

    /**
     * The dialog message depends on whether a driver is assigned. Confirming sends cancelTicket
     * with the current requestId; the outcome arrives in cancelTicketSuccess or showCancelFailed.
     */
    private void cancelTicketDialog() {
        CenterDialog.create(this, "取消叫车？", mTicket.isAssignDriver() ? "指定司机可能暂未看到信息，再等等吧" : "已通知顺路司机，临近出发时间更易叫到车哦！", "取消叫车", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View view) {
                dialogPlus.dismiss();
                showProcessDialog();
                mCondition.requestId = mTicket.requestId;
                mPresenter.cancelTicket(mCondition);
            }
        }, "继续等待", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View view) {
                dialogPlus.dismiss();
            }
        }).show();
    }

    /**
     * Fills the time line and the description; if either chosen time is empty it returns and
     * leaves both views as they were.
     */
    private void setupTimes() {
        if (TextUtils.isEmpty(mTicket.chooseEarliestTime) || TextUtils.isEmpty(mTicket.chooseLatestTime)) {
            return;
        }
        long startTime = TimeUtil.getMills(mTicket.chooseEarliestTime);
        long endTime = TimeUtil.getMills(mTicket.chooseLatestTime);
        StringBuilder sb = new StringBuilder();
        sb.append(TimeUtil.getFormatDate(startTime));
        sb.append(" ");
        sb.append(TimeUtil.getFormatTimeHHmm(startTime));
        sb.append("-");
        sb.append(TimeUtil.getFormatTimeHHmm(endTime));

        // Type 20 appends the passenger count with the 人 suffix, and type 30 appends a fixed
        // label; any other type shows only the date and time range.
        if (mTicket.carpoolType == 20) {
            sb.append(" ");
            sb.append(mTicket.passengerNum);
            sb.append("人");
        }
        if (mTicket.carpoolType == 30) {
            sb.append(" ");
            sb.append("专车");
        }
        mTimeView.setText(sb.toString());

        // Date plus end time with no separator between them, used as the deadline in the
        // description.
        String latestTime = TimeUtil.getFormatDate(startTime) + TimeUtil.getFormatTimeHHmm(endTime);
        String text = "司机接单即可成行，您可以在 " + latestTime + " 前查看预约情况";
        SpannableString desc = new SpannableString(text);
        // Index 14 is the length of the fixed prefix: 8 characters, a comma, 4 more characters and
        // a space. So the red, larger span covers exactly latestTime.
        desc.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 14, 14 + latestTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        desc.setSpan(new AbsoluteSizeSpan(14, true), 14, 14 + latestTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDescView.setText(desc);
    }

    /**
     * Passes the fee in yuan: a thanksFee of 250 becomes 250 * 1.0 / 100 = 2.5 before NumberUtils
     * formatting.
     */
    public void goAppBrowseAct(long requestId, String carpoolName) {
        String link = SmallBusUrl.H5_HOST + URL
                + "?" + "requestId=" + requestId
                + "&" + "carpoolName=" + carpoolName
                + "&" + "thanksFee=" + NumberUtils.formatDouble(mTicket.thanksFee*1.0/100);

        AppBrowseActivity.launch(this, "车费说明", link);
    }

    private void toFee() {
        goAppBrowseAct(mTicket.requestId, mTicket.getCarpoolName());
    }

    /**
     * Runs for the first query and for each re-query after a payment, so everything below is
     * recomputed from the new ticket every time.
     */
    @Override
    public void showTicketSuccess(CitypoolTicket ticket) {
        dismissProcessDialog();
        mTicket = ticket;
        mCarpoolFee.fee = ticket.thanksFee;
        if (isFirst) {
            isFirst = false;
            if (ticket.isAssignDriver()) {
                mEmptyPersonView.setVisibility(View.VISIBLE);
                mEmptyDescView.setText("指定司机暂未接单，请耐心等待");
            } else {
                mEmptyPersonView.setVisibility(View.GONE);
                mEmptyDescView.setText("努力为您匹配中…");
                refresh();
            }
        }
        // For an assigned driver, refresh is turned off and the driver line is shown.
        if (ticket.isAssignDriver()) {//指定司机
            mRefreshLayout.setEnabled(false);
            mDriverDescView.setVisibility(View.VISIBLE);
            String text = TextUtils.isEmpty(ticket.busNo) ? "已通知指定司机" + ticket.driverName : "已通知指定司机" + ticket.driverName + "（" + ticket.busNo + "）";
            SpannableString desc = new SpannableString(text);
            // Index 7 is the length of the fixed prefix, so blue covers the driver name and, when
            // present, the bus number in brackets.
            desc.setSpan(new ForegroundColorSpan(ColorUtils.getFontBlue()), 7, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDriverDescView.setText(desc);
        } else {
            mRefreshLayout.setEnabled(true);
            mDriverDescView.setVisibility(View.GONE);
        }
        if (ticket.thanksFee > 0) {
            mThankFeeView.setVisibility(View.VISIBLE);
            mAddThankFeeView.setText("继续添加");
            mAddThankFeeView.setVisibility(View.VISIBLE);
            // Once the fee reaches the configured limit, the add button is hidden even though its
            // label was just set; a fee below the limit keeps it visible.
            if (mTicket.thanksFee >= App.getInstance().getCityCarpoolConfigRes().thanksFeeLimitAmount) {
                mAddThankFeeView.setVisibility(View.GONE);
            }
            String fee = NumberUtils.formatDouble(mTicket.thanksFee * 1.0 / 100);
            String text = "已添加" + fee + "元感谢费";
            SpannableString feeStr = new SpannableString(text);
            // Index 3 skips the 3-character prefix, so only the formatted amount is red.
            feeStr.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 3, 3 + fee.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mThankFeeView.setText(feeStr);
        } else {
            mAddThankFeeView.setText("添加感谢费");
            mThankFeeView.setVisibility(View.GONE);
        }
        mOnView.setText(ticket.getOnPointName());
        mOffView.setText(ticket.getOffPointName());
        // Price is stored in cents: 1999 becomes 19.99 before formatDouble2 formats it.
        String amount = NumberUtils.formatDouble2(mTicket.price * 1.0 / 100);
        SpannableString priceStr = new SpannableString(amount + "元");
        priceStr.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 0, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceStr.setSpan(new AbsoluteSizeSpan(18, true), 0, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPriceView.setText(priceStr);

        // Runs after the header fields so the time line uses the ticket just stored in mTicket.
        setupTimes();

        // A positive status means the trip has moved past waiting. The route screen is opened, a
        // recovery event is posted on the default EventBus, and this screen closes.
        if (mTicket.status > 0) {//已经完单了或者才成行的
            CitypoolRouteActivity.launch(this, mTicket, mTicket.onPointRes, false);
            EventBus.getDefault().post(new EventBusEvent(net.welnobex.ydbus.module.carpool.bus.EventType.TYPE_RECOVERY_SMALL_BUS_MAIN));
            finish();
        }
    }

    @Override
    public void showCancelFailed(String message) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToastCenter(this, message);
        }
    }

    /**
     * The cancelled ticket is shown on the route screen, and this screen closes so back navigation
     * skips it.
     */
    @Override
    public void cancelTicketSuccess(CitypoolTicket ticket) {
        dismissProcessDialog();
        CitypoolRouteActivity.launch(this, ticket, ticket.onPointRes, false);
        finish();
    }

    /**
     * Unlike showError, it keeps the screen open and shows the message even when it is empty.
     */
    @Override
    public void showTicketFailed(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, message);
    }

    /**
     * Treated as fatal: the screen closes after an optional toast.
     */
    @Override
    public void showError(String message) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToastCenter(this, message);
        }
        finish();
    }

    /**
     * A full page, where the size equals pageSize, marks more data as available. Load-more results
     * are appended; refresh results replace the list. For example, with pageSize 10, a page of 7
     * ends paging.
     */
    @Override
    public void showOrders(List<CityCarpoolOrder> data) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(data.size() == mCondition.pageSize, data);
        } else {
            mAdapter.setHasMore(data.size() == mCondition.pageSize);
            mAdapter.resetData(data);
        }
        // Emptiness is judged from mOrders, the list given to the adapter, not from the page just
        // received.
        if (ValidateUtils.isNotEmptyList(mOrders)) {
            mLayoutEmpty.setVisibility(View.GONE);
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the order and signature fields from the addThanksFee result into a PayTicketOrder,
     * then opens the H5 payment dialog. A successful payment there leads back through doNotify.
     */
    private void showPayDialog(CallBusRes callBusRes) {
        PayTicketOrder tempOrder = new PayTicketOrder();
        tempOrder.bizType = callBusRes.bizType;
        tempOrder.cityId = callBusRes.cityId;
        tempOrder.companyId = callBusRes.companyId + "";
        tempOrder.orderId = callBusRes.orderId;
        tempOrder.body = callBusRes.body;
        tempOrder.orderNo = callBusRes.orderNo;
        tempOrder.totalAmount = callBusRes.realPrice;
        tempOrder.appId = "YOUR_WECHAT_APP_ID";
        tempOrder.payCenterSign = callBusRes.payCenterSign;
        PayH5WebDialog payH5WebDialog = new PayH5WebDialog(this, tempOrder);
        payH5WebDialog.show();
    }

    /**
     * Stores the chosen fee on the shared condition before the call, because the presenter reads
     * it from mCondition.
     */
    private void doPay(CarpoolFee carpoolFee) {
        showProcessDialog();
        mCondition.thanksFee = carpoolFee.fee;
        mPresenter.addThanksFee(mCondition);
    }

    //支付成功
    @Override
    public void showPaySuccess(CallBusRes data) {
        if (mCityCarpoolFeeDialog != null) {
            mCityCarpoolFeeDialog.dismiss();
        }
        if (mCityCarpoolAddFeeDialog != null) {
            mCityCarpoolAddFeeDialog.dismiss();
        }
        dismissProcessDialog();
        if (data != null) {
            showPayDialog(data);
        }
    }

    //支付失败
    @Override
    public void showPayFailed(String message) {
        if (mCityCarpoolAddFeeDialog != null) {
            mCityCarpoolAddFeeDialog.dismiss();
        }
        if (mCityCarpoolFeeDialog != null) {
            mCityCarpoolFeeDialog.dismiss();
        }
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, message);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is used directly as an index into mOrders.
        CityCarpoolOrder order = mOrders.get(position);
        InviteGrabActivity.launch(this, mTicket, order);
    }

    /**
     * Advances the shared page number; a refresh resets it to 1.
     */
    @Override
    public void requestMoreData() {
        mCondition.pageNo = mCondition.pageNo + 1;
        mPresenter.queryTicketOnWayPlan(mCondition);
    }


    /**
     * Creates a new dialog on each tap and replaces the field, so the pay callbacks dismiss the
     * latest instance. A fee of zero or less just closes the dialog without calling the server.
     */
    private void showAddFeeDialog() {
        mCityCarpoolFeeDialog = new CityCarpoolFeeDialog(this, mCarpoolFee);
        mCityCarpoolFeeDialog.setListener(new OnCarpoolFeeListener() {
            @Override
            public void onCarpoolFee(CarpoolFee carpoolFee) {
                if (carpoolFee.fee > 0) {
                    doPay(carpoolFee);
                } else {
                    if (mCityCarpoolFeeDialog != null) {
                        mCityCarpoolFeeDialog.dismiss();
                    }
                }
            }
        });
        mCityCarpoolFeeDialog.show();
    }

    /**
     * Same flow as showAddFeeDialog but for a ticket that already has a fee, reusing the same
     * shared CarpoolFee.
     */
    private void showContinueAddFeeDialog() {
        mCityCarpoolAddFeeDialog = new CityCarpoolAddFeeDialog(this, mCarpoolFee);
        mCityCarpoolAddFeeDialog.setListener(new OnCarpoolFeeListener() {
            @Override
            public void onCarpoolFee(CarpoolFee carpoolFee) {
                if (carpoolFee.fee > 0) {
                    doPay(carpoolFee);
                } else {
                    if (mCityCarpoolAddFeeDialog != null) {
                        mCityCarpoolAddFeeDialog.dismiss();
                    }
                }
            }
        });

        mCityCarpoolAddFeeDialog.show();
    }

    /**
     * Any returning screen that reports RESULT_OK reloads the first page of recommended orders,
     * whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }
}
