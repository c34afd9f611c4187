/*
 * Shows the user's paged order list. initData binds the views, then refresh asks the presenter for
 * page 1 of the query held in mCondition, and requestMoreData raises its pageNo for each further
 * page. The presenter answers through the view callbacks. showOrderListSuccess replaces the list
 * or appends to it, depending on whether the adapter is loading more. showError switches to an
 * error state that retries on tap. Tapping a row opens that order's detail screen, and returning
 * to this screen reloads from page 1. The remaining view callbacks are left empty here.
 */
package net.welnobex.ydbus.module.shuttle.user.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.OrderBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.module.bill.BillServiceActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.module.shuttle.user.travel.TravelCondition;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class OrderActivity extends AppBaseActivity<OrderContract.IOrderView, OrderContract.IOrderPresenter> implements OrderContract.IOrderView, BaseRecyclerViewAdapter.OnLoadingMoreListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    /**
     * Query shared by every list request. Only pageNo is changed in this class, so values such as
     * pageSize come from TravelCondition itself.
     */
    private TravelCondition mCondition = new TravelCondition();
    /**
     * The adapter is built on this list, and onItemClick reads rows from it by position.
     */
    private List<OrderBean> mList = new ArrayList<>();
    @BindView(R.id.my_orders_finish_btn)
    View mBackView;
    @BindView(R.id.my_orders_invoice)
    View mOrderInvoiceView;
    private OrderAdapter mAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.state_layout)
    StateViewLayout stateViewLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getContentView() {
        return R.layout.activity_myorder_travel_ui;
    }

    @Override
    protected OrderPresenter initPresenter() {
        // The presenter gets the lifecycle provider and handler from the base activity.
        return new OrderPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected String getPageTitle() {
        return "我的订单";
    }

    @Override
    protected Status getCurrentStatus() {
        // Initial state given to the state layout, which initView then immediately replaces with
        // the normal state.
        return Status.STATUS_LOADING;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views must be set up before the first request, since the success and error callbacks use
        // the adapter and the refresh layout.
        initView();
        refresh();
    }

    private void initView() {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mOrderInvoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillServiceActivity.launch(OrderActivity.this);
            }
        });
        // The invoice entry is shown only when the stored flag is exactly 1. A missing key reads
        // as 0 and hides it.
        if (SharedPreferenceUtils.getLong(this, "city_invoiceSwitch", 0) == 1) {
            mOrderInvoiceView.setVisibility(View.VISIBLE);
        } else {
            mOrderInvoiceView.setVisibility(View.GONE);
        }


        // Loading is shown and at once replaced by the normal state, so the progress dialog opened
        // by refresh is the visible loading cue.
        stateViewLayout.switchStatus(getCurrentStatus());
        stateViewLayout.switchStatus(Status.STATUS_NORMAL);

        //刷新控件
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh restarts at page 1 without the progress dialog, unlike refresh.
            mCondition.pageNo = 1;
            mPresenter.QueryOrderList(mCondition);
        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        // Pull-to-refresh stays off until a non-empty page arrives in showOrderListSuccess.
        swipeRefreshLayout.setEnabled(false);


        // RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(manager);
        mAdapter = new OrderAdapter(mList);
        mRecycleView.addItemDecoration(new DrawableDivider(mAdapter));
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecycleView, "暂无订单", R.drawable.ic_empty_custom_line));
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());

        // Makes requestMoreData the callback when the adapter asks for the next page.
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecycleView);
    }

    /**
     * Starts the screen with no extras; all its data comes from presenter requests.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, OrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showActionSuccess(String message) {

    }

    @Override
    public void showActionFailed(String message) {

    }

    @Override
    public void showCountDown(int count) {

    }

    @Override
    public void showCountFailed(String message) {

    }

    /**
     * An empty result resets the empty view, stops the refresh and ends further loading.
     */
    @Override
    public void showOrderListSuccess(List<OrderBean> list) {
        dismissProcessDialog();

        if (list.size() == 0) {
            mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecycleView, "暂无订单", R.drawable.ic_empty_custom_line));
        } else {
            // isFirst is set only on a fresh first page. The adapter therefore shows its top
            // header on that row alone, and appended pages do not repeat it.
            if (!mAdapter.isLoadingMore()) {
                list.get(0).isFirst = true;
            }
            stateViewLayout.switchStatus(Status.STATUS_NORMAL);
            swipeRefreshLayout.setEnabled(true);
        }

        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        if (mAdapter.isLoadingMore()) {
            // Append path: more pages are expected only if exactly 20 rows came back. For example,
            // 20 rows keeps load-more on, while 13 ends it. This fixed 20 is separate from the
            // mCondition.pageSize used below.
            mAdapter.loadMoreFinish(list.size() == 20, list);
        } else {
            // Replace path: more pages are assumed when the page has at least pageSize rows. For
            // example, a full page keeps load-more on, while a shorter one turns it off.
            mAdapter.setHasMore(list.size() >= mCondition.pageSize);
            mAdapter.resetData(list);
        }
    }

    @Override
    public void showTicketFailed(String ruleNo) {

    }

    @Override
    public void showConfirmSuccess(ShuttleOrder data) {

    }

    @Override
    public void showOrderDetailSuccess(OrderBean data) {

    }

    @Override
    public void showError(String e) {
        // Both loading indicators are cleared, and a pending load-more is marked failed, before
        // the error state covers the list.
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFailure();
        }
        stateViewLayout.switchStatus(Status.STATUS_ERROR);
        // Tapping the error view retries from page 1 through refresh, not just the page that
        // failed.
        stateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderActivity.this.refresh();
            }
        });
    }

    private void refresh() {
        showProcessDialog(true);
        mCondition.pageNo = 1;
        mPresenter.QueryOrderList(mCondition);

    }

    @Override
    public void requestMoreData() {
        showProcessDialog(true);
        // pageNo stays raised if this request fails; only refresh and pull-to-refresh reset it to
        // 1.
        mCondition.pageNo++;
        mPresenter.QueryOrderList(mCondition);
    }

    @Override
    public void showTicketSuccess(Ticket data) {

    }

    @Override
    public void onWillPayDetailSuccess(ShuttleOrder shuttleOrder) {

    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        int id = view.getId();
        // Only the check button is recognised, and it only writes a log line.
        if (id == R.id.btn_order_check) {
            LogUtils.d("onItemChildClick", "---  onItemChildClick");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        OrderBean item = mList.get(position);
        LogUtils.d("onItemChildClick", "---  onItemClick");
        // The detail screen is keyed by the row's business type and order number.
        OrderDetailActivity.launch(this, item.bizType, item.orderNo);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on every return to this screen, for example back from the detail screen. Page 1
        // is fetched again and replaces any appended pages.
        refresh();
    }
}
