/*
 * Shows the user's charter trips as a paged list and reacts to taps on them. The activity keeps
 * one TravelOrderCondition, changes it and passes it to the presenter. The presenter fetches a
 * page on a background thread and calls back showRentOrderSuccess or showError on the main thread.
 * Page 1 loads from initData, on each onRestart, on pull-to-refresh and on a tap on the error
 * view, while the adapter's end-of-list callback asks for the next page. A result is appended
 * while the adapter is loading more, and otherwise replaces its data.
 */
package net.welnobex.ydbus.module.shantou.day.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shantou.RentOrderEntity;
import net.welnobex.ydbus.module.shantou.day.adapter.TravelOrderAdapter;
import net.welnobex.ydbus.module.shantou.line.RentRouteActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.RentPayActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * Lists the user's charter trips. Every page asks for all four trip types.
 */
public class TravelOrderActivity extends AppBaseActivity<TravelOrderContract.ITravelOrderView, TravelOrderContract.ITravelOrderPresenter> implements TravelOrderContract.ITravelOrderView,
        BaseRecyclerViewAdapter.OnLoadingMoreListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.state_layout)
    StateViewLayout stateViewLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared query state: every request path sets pageNo and tripType here before handing this
     * same object to the presenter, so a later page counts on from the last page number.
     */
    TravelOrderCondition mCondition = new TravelOrderCondition();
    private TravelOrderAdapter mAdapter;
    /**
     * List handed to the adapter at construction; item clicks index into it by position and the
     * empty check reads its size.
     */
    private List<RentOrderEntity> mList = new ArrayList<>();

    @Override
    protected String getPageTitle() {
        return "包车行程";
    }

    @Override
    protected int getContentView() {
        return R.layout.module_travel_order_activity_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
        refresh();
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected TravelOrderContract.ITravelOrderPresenter initPresenter() {
        return new TravelOrderPresenter(mLifecycleProvider, getHandler());
    }

    private void initView() {
        requestBaseInit(mToolBar, getPageTitle());
        stateViewLayout.switchStatus(Status.STATUS_NORMAL);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            mCondition.pageNo = 1;
            mCondition.tripType="UNPAY,PROCESSING,TRIPING,FINISHED";
            mPresenter.QueryTravelOrderList(mCondition);
        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        // Pull-to-refresh stays off until showRentOrderSuccess turns it on, so a swipe cannot
        // start a query before the first list arrives.
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(layoutManager);
        mAdapter = new TravelOrderAdapter(mList);
        mRecycleView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecycleView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecycleView);
    }


    public static void launch(Context context) {
        Intent intent = new Intent(context, TravelOrderActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts over from page 1 with all four trip types and shows the progress dialog, which both
     * showError and showRentOrderSuccess dismiss.
     */
    private void refresh() {
        showProcessDialog(true);
        mCondition.pageNo = 1;
        mCondition.tripType="UNPAY,PROCESSING,TRIPING,FINISHED";
        mPresenter.QueryTravelOrderList(mCondition);

    }


    /**
     * The adapter calls this at the end of the list. It moves to the next page with the same trip
     * types as the first page.
     */
    @Override
    public void requestMoreData() {
        showProcessDialog(true);
        mCondition.pageNo++;
        mCondition.tripType="UNPAY,PROCESSING,TRIPING,FINISHED";
        mPresenter.QueryTravelOrderList(mCondition);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter mAdapter, View v, int position) {

    }


    @Override
    public void onItemClick(View v, int position) {
        RentOrderEntity entity = mList.get(position);
        // Status 0 orders that have a parent order id open the payment screen; a status 0 order
        // with an empty id opens nothing.
        if (entity.status == 0 && !ValidateUtils.isEmptyText(entity.parentCenterOrderId)) {
            RentPayActivity.launch(this, entity.parentCenterOrderId, null);
        }
        // Any status other than 0, 100 or 101 opens the route screen. For example, status 100
        // opens neither screen, and status 0 never reaches this branch, so one tap starts at most
        // one screen.
        if (entity.status != 0 && entity.status != 100 && entity.status != 101) {
            RentRouteActivity.launch(this, entity.rentTicketId);
        }
    }

    @Override
    public void showError(String message) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        stateViewLayout.switchStatus(Status.STATUS_ERROR);
        // Tapping the error view repeats the page-1 query through refresh.
        stateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

    }

    /**
     * Reloads page 1 each time the activity comes back after being stopped, for example on return
     * from the pay or route screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refresh();
    }

    @Override
    public void showRentOrderSuccess(List<RentOrderEntity> list) {
        dismissProcessDialog();
        stateViewLayout.switchStatus(Status.STATUS_NORMAL);
        swipeRefreshLayout.setEnabled(true);
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        // A page counts as full only at exactly 20 items, the pageSize in TravelOrderCondition: 20
        // items keep load-more on, and 7 items turn it off.
        boolean hasMore = list.size() == 20;
        // Items that arrive while the adapter is loading more go through loadMoreFinish; after a
        // refresh they replace the adapter's data instead.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(hasMore, list);
        } else {
            mAdapter.setHasMore(hasMore);
            mAdapter.resetData(list);
        }
        // If mList is still empty after the update, the empty view with its own text and image is
        // shown in place of the list.
        if (mList.size() == 0) {
            stateViewLayout.setEmptyView(ToolBarUtils.getCityEmptyView(LayoutInflater.from(this),
                    mRecycleView, "暂无包车行程", R.drawable.ic_empty_custom_line));
            stateViewLayout.switchStatus(Status.STATUS_EMPTY);
        }
    }


}
