/*
 * Shows one category of the user's orders in a paged, pull-to-refresh list, and subclasses pick
 * the category through getType. query sends the shared OrderCondition to the matching presenter
 * loader. The presenter answers through showOrders or showError, which either replace the list or
 * append a page, depending on whether a load-more is running. Every onResume reloads from offset
 * 0, and requestMoreData continues from the current item count. mOrders is the list handed to the
 * adapter and exposed through getOrders.
 */
package net.welnobex.ydbus.module.user.order.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.Charter;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.LazyLoadFragment;
import net.welnobex.ydbus.module.user.order.category.charter.CharterOrderActivity;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

public abstract class BaseOrderFragment extends LazyLoadFragment<OrderContract.IOrderView, OrderContract.IOrderPresenter>
        implements OrderContract.IOrderView, BaseRecyclerViewAdapter.OnLoadingMoreListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener, OrderHelper {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private List<MultipleEntity> mOrders = new ArrayList<>();
    /**
     * Shared by refresh and requestMoreData; only index is changed here, and pageSize keeps its
     * default.
     */
    private OrderCondition mCondition = new OrderCondition();
    private OrdersAdapter mAdapter;

    private boolean mIsDataLoaded = false;

    @Override
    protected int getContentView() {
        return R.layout.module_user_order_category_ui;
    }

    public abstract int getType();


    static void refreshFragment(BaseOrderFragment fragment) {
        fragment.refresh();
    }

    /**
     * Uses independent ifs, so a type that matches none of the three constants sends no request
     * and the view is never updated.
     */
    private void query() {
        if (getType() == OrderType.TYPE_COMMUTE) {
            mPresenter.loadUserCommuteOrder(mCondition);
        }

        if (getType() == OrderType.TYPE_INTERCITY) {
            mPresenter.loadUserInterCityOrder(mCondition);
        }

        if (getType() == OrderType.TYPE_CHARTER) {
            mPresenter.loadUserCharter(mCondition);
        }
    }

    /**
     * Offset 0 restarts from the first page. showOrders then replaces the list, because the
     * offset is 0.
     */
    private void refresh() {
        mCondition.index = 0;
        query();
    }

    @Override
    public List<MultipleEntity> getOrders() {
        return mOrders;
    }

    @Override
    protected String getPageTitle() {
        // Used both as the title and inside the empty-view text; a type that matches none of the
        // three falls back to the intercity title.
        if (getType() == OrderType.TYPE_COMMUTE) {
            return "班车";
        } else if (getType() == OrderType.TYPE_INTERCITY) {
            return "城际";
        }else if(getType() == OrderType.TYPE_CHARTER){
            return "包车";
        }
        return "城际";

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFragment(BaseOrderFragment.this);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new OrdersAdapter(this, mOrders);
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        // The empty-view text is built from the page title, so each category's empty message names
        // its own category.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(mInflater, mRecyclerView, String.format("暂无%s订单", getPageTitle()), R.drawable.ic_empty_custom_line));
        mAdapter.setOnLoadingMoreListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void lazyInitView(View view) {
        if(!mIsDataLoaded){
            mIsDataLoaded=true;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        MultipleEntity entity = mOrders.get(position);
        // Item type 0 opens the detail screen with request code 2001, type 2 is cast to Charter
        // and opens the charter screen, and any other type does nothing.
        if (entity.getItemType() == 0) {
            final UserOrder userOrder = (UserOrder) entity;
            Intent intent = new Intent(getActivity(), UserOrderDetailActivity.class);
            intent.putExtra("extra_user_order", userOrder);
            startActivityForResult(intent, 2001);
        } else if (entity.getItemType() == 2) {
            CharterOrderActivity.launch(getActivity(), (Charter) entity);

        }

    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter baseRecyclerViewAdapter, View view, int position) {

    }

    /**
     * Reloads on every resume, including the first, so coming back from a detail screen shows
     * current data.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void requestMoreData() {
        // The offset equals the number of items already held: after one full page of 10, index
        // becomes 10 and the next request starts there.
        mCondition.index = mOrders.size();
        query();
    }

    @Override
    public void showError(String msg) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // A failed load-more keeps the existing rows and only marks the footer as failed. A failed
        // refresh shows the error page only when nothing is listed yet, and its retry switches to
        // loading and refreshes from offset 0.
        if (mAdapter.isLoadingMore()) {
            switchStatus(Status.STATUS_NORMAL);
            mAdapter.loadMoreFailure();

        } else {
            if (mOrders.size() > 0) {
                switchStatus(Status.STATUS_NORMAL);
            } else {
                toastMsg(msg);
                switchStatus(Status.STATUS_ERROR);
                mErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchStatus(Status.STATUS_LOADING);
                        refreshFragment(BaseOrderFragment.this);
                    }
                });
            }
        }
    }

    @Override
    public void showOrders(List<MultipleEntity> orders) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        switchStatus(Status.STATUS_NORMAL);
        // Appends only when a load-more is running past offset 0; every other case replaces the
        // list. A page of exactly 10 counts as more available: 10 items keeps loading enabled,
        // while 4 items turns it off, and an empty list clears the rows and disables it.
        if (mAdapter.isLoadingMore() && mCondition.index > 0) {
            mAdapter.loadMoreFinish(orders.size() == 10, orders);
        } else {
            mAdapter.setHasMore(orders.size() == 10);
            mAdapter.resetData(orders);
        }
    }

    @Override
    protected OrderContract.IOrderPresenter initPresenter() {
        return new OrderPresenter(mLifecycleProvider, getHandler());
    }

}
