/*
 * Shows a paged list of the user's orders, with pull-to-refresh, load-more and sticky month
 * headers, and opens an order's detail screen on tap. The activity owns mOrderList and the
 * OrderCondition paging cursor. refresh and requestMoreData set condition.index and ask the
 * presenter, which answers through showUserOrderListSuccess or showError. The adapter reads the
 * same list back through getOrders, from OrderHelper, to build its month headers. A reload starts
 * on every onResume, so the list is fetched again after returning from the detail screen.
 */
package net.welnobex.ydbus.module.user.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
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

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.module.user.order.category.OrderCondition;
import net.welnobex.ydbus.module.user.order.category.OrderHelper;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class UserOrderListActivity extends AppBaseActivity<UserOrderListContract.IUserOrderListView, UserOrderListContract.IUserOrderListPresenter> implements UserOrderListContract.IUserOrderListView,
        BaseRecyclerViewAdapter.OnLoadingMoreListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, OrderHelper {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;

    private UserOrderListAdapter mAdapter;
    /**
     * Handed to the adapter and returned by getOrders. Its size is the offset used to request the
     * next page.
     */
    private List<MultipleEntity> mOrderList = new ArrayList<>();
    /**
     * Paging cursor shared by refresh and requestMoreData. Only index is written here; the page
     * size comes from OrderCondition itself.
     */
    private OrderCondition mCondition = new OrderCondition();

    @Override
    protected int getContentView() {
        return R.layout.activity_user_order_list;
    }

    @Override
    protected String getPageTitle() {
        return "我的订单";
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected UserOrderListContract.IUserOrderListPresenter initPresenter() {
        return new UserOrderListPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        // Runs after the toolbar setup, since it needs the bound recycler, refresh and state
        // views.
        initView();
    }

    private void initView() {
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        // A swipe restarts from the first page, like onResume does.
        mRefreshLayout.setOnRefreshListener(() -> refresh());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UserOrderListAdapter(this,mOrderList);
        // The adapter shows this view in place of rows when it has no data.
        View emptyView = ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无订单", R.drawable.ic_empty_custom_line);
        mAdapter.setEmptyView(emptyView);
        // Both decorations take the adapter as their provider: DrawableDivider asks it for per-row
        // gap sizes, and StickyHeaderDecoration asks it for month header ids and header holders.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnLoadingMoreListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

    }

    public static void launch(Context context){
        context.startActivity(new Intent(context,UserOrderListActivity.class));
    }

    @Override
    public List<MultipleEntity> getOrders() {
        return mOrderList;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The cast holds for rows delivered by the presenter, which only ever supplies UserOrder
        // items.
        UserOrder userOrder = (UserOrder) mOrderList.get(position);
        Intent intent = new Intent(this, UserOrderDetailActivity.class);
        intent.putExtra("extra_user_order",userOrder);
        // The result is not read in this class; the reload in onResume updates the list when the
        // user comes back.
        startActivityForResult(intent,2001);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first show and on every return, so the list always restarts from offset 0.
        refresh();
    }

    private void refresh(){
        showProcessDialog(true);
        // Offset 0 means the first page. Because the adapter is not loading more at that point,
        // the success path replaces the data instead of appending.
        mCondition.index = 0;
        mPresenter.gerUserOrderList(mCondition);
    }

    @Override
    public void requestMoreData() {
        // The offset equals the number of rows already held. For example, after two full pages of
        // 10, the next request starts at 20.
        mCondition.index = mOrderList.size();
        mPresenter.gerUserOrderList(mCondition);
    }

    @Override
    public void showError(String errorMsg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(errorMsg)){
            toastMsg(errorMsg);
        }
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // The retry listener is only attached when nothing is on screen. A failed load-more keeps
        // the rows already shown.
        if (mOrderList.size() <= 0){
            View errorView = mStateView.getErrorView();
            errorView.setOnClickListener(v -> refresh());
        }
    }

    @Override
    public void showUserOrderListSuccess(List<MultipleEntity> list) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // A page of exactly 10 rows counts as full, so more may follow, while 7 rows ends paging.
        // Load-more appends the page; a refresh replaces all rows.
        if (mAdapter.isLoadingMore()){
            mAdapter.loadMoreFinish(list.size() == 10,list);
        }else {
            mAdapter.setHasMore(list.size() == 10);
            mAdapter.resetData(list);
        }
    }
}
