/*
 * Shows a paged list of orders under sticky month headers, with pull-to-refresh and load-more.
 * Every load goes through the presenter's loadOrders with a load type: 0 for the first page, 1 for
 * the next page and 2 for one order. The presenter answers through showOrders or showLoadError,
 * which hand the rows to the adapter and end any refresh animation. The hasMore flag is shared by
 * the scroll listener, the refresh handler and showOrders. Clicking a row stores its position in
 * the static clickedPosition and opens the detail screen, and a 2001 result reloads only that row.
 */
package net.welnobex.ydbus.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.listener.EndlessRecyclerScrollListener;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.util.DensityUtil;
import net.welnobex.ydbus.util.HeaderPtrUiHandler;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.user.adapter.UserOrdersAdapter;
import net.welnobex.ydbus.module.user.presenter.OrdersPresenter;
import net.welnobex.ydbus.module.user.view.UserOrdersView;

/**
 * 用户的订单列表
 */
public class UserOrdersActivity extends BaseMvpActivity implements UserOrdersView {
    private static final String TAG = UserOrdersActivity.class.getSimpleName();

    //记录被点击的条目的位置，在刷新某一条数据是需要用到该位置
    public static int clickedPosition = 0;
    @Bind(R.id.order_ptr_framelayout)
    PtrFrameLayout ptrFrameLayout;

    @Bind(R.id.user_orders_recycleview)
    RecyclerView userOrderRV;

    private UserOrdersAdapter adapter;
    private StickyRecyclerHeadersDecoration stickyDecoration;
    /**
     * Starts true. onLoadMore requests only while it is true and clears it at once, and showOrders
     * sets it again from the size of each first or next page.
     */
    private boolean hasMore = true;

    public static void start(Context context) {
        Intent starter = new Intent(context, UserOrdersActivity.class);
        context.startActivity(starter);
    }

    /**
     * Installs the inflated header with its UI handler, plus a handler that decides when a pull
     * may start and what a refresh loads.
     */
    private void setupPullToRefresh() {
        View header = View.inflate(this, R.layout.layout_header, null);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(new HeaderPtrUiHandler(header));
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            // A pull is allowed only when item 0 is the first visible row and its top sits at
            // least one sticky-header height down. For example, a 40px header with top 40 gives
            // true, and top 12 gives false. When no view exists for the first position, as with an
            // empty list, refresh stays allowed.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean canRefresh = true;
                int firstPosition;
                LinearLayoutManager layoutManager = (LinearLayoutManager) userOrderRV.getLayoutManager();
                firstPosition = layoutManager.findFirstVisibleItemPosition();
                int top;
                int headerHeight;
                if (layoutManager.findViewByPosition(firstPosition) != null) {
                    top = layoutManager.findViewByPosition(firstPosition).getTop();
                    // Only reached when a first row view exists, so the adapter has at least one
                    // item to give position 0 a header.
                    View firstHeader = stickyDecoration.getHeaderView(userOrderRV, 0);
                    headerHeight = firstHeader.getMeasuredHeight();
                    canRefresh = (firstPosition == 0 && top >= headerHeight);
                }
                return canRefresh;
            }

            // Reloads the first 10 orders as type 0, which replaces the list, and re-enables
            // load-more for the new list.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ((OrdersPresenter) getPresenter()).loadOrders(0, 10, 0);
                hasMore = true;
            }

        });
    }

    /**
     * providePresenter returns this to the base class.
     */
    public OrdersPresenter<UserOrdersView> createPresenter() {
        return new OrdersPresenter<>();
    }


    /**
     * Type 0 hides the list behind the empty view, and type 1 stops further load-more requests.
     * Other types only end the refresh, which is ended in every case so a pull never keeps
     * spinning after a failed load.
     */
    @Override
    public void showLoadError(int errorType) {
        if (errorType == 0) {
            userOrderRV.setVisibility(View.INVISIBLE);
            showEmptyView();
        } else if (errorType == 1) {
            hasMore = false;
        }
        ptrFrameLayout.refreshComplete();
    }

    @Override
    public void showOrders(List<UserOrder> orders, int loadType) {
        //判断是否有下一页
        if (loadType != 2 && orders.size() < 10) {
            // A first or next page with fewer than 10 orders is the last one: 7 orders give false,
            // 10 give true. Single-order reloads (type 2) leave the flag as it was.
            hasMore = false;
        } else if (loadType != 2) {
            hasMore = true;
        }
        hideProgress();
        //根据不同的加载方式写对应的逻辑
        if (loadType == 0) {
            // For an empty first page the adapter is not updated, and showEmptyView hides the list
            // instead.
            if (orders.size() == 0) {
                showEmptyView();
            } else {
                hideEmptyView();
                adapter.updateOrders(orders, 0);
            }
        } else if (loadType == 2) {
            //局部刷新
            adapter.updateOrders(orders, 2);
        } else {
            //加载更多
            adapter.updateOrders(orders, 1);
        }
        ptrFrameLayout.refreshComplete();
    }

    /**
     * Wires the adapter, a transparent 6.72dp gap between rows, the sticky month headers and
     * endless scrolling. The pull handler later reads the layout manager and stickyDecoration set
     * up here.
     */
    protected void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new UserOrdersAdapter();
        userOrderRV.setAdapter(adapter);
        //设置Item的间隔
        userOrderRV.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(UserOrdersActivity.this)
                .size(DensityUtil.dp2px(this, 6.72f))
                .color(0)
                .build());
        userOrderRV.setLayoutManager(layoutManager);
        adapter.setOnOrderClickListener(new UserOrdersAdapter.OnOrderClickListener() {
            @Override
            public void onOrderClick(UserOrder order, int position) {
                //记录下被点击Item的位置，便于刷新UI
                clickedPosition = position;
                Intent intent = new Intent(UserOrdersActivity.this, UserOrderDetailActivity.class);
                // The detail screen receives the order as a JSON string under the key
                // extra_user_order.
                intent.putExtra("extra_user_order", GsonUtils.toJson(order));
                // Request code 1011 is matched in onActivityResult, where result 2001 reloads the
                // row at clickedPosition.
                startActivityForResult(intent, 1011);
            }
        });
        stickyDecoration = new StickyRecyclerHeadersDecoration(adapter);
        userOrderRV.addItemDecoration(stickyDecoration);
        // notifyDataSetChanged, used for load types 0 and 1, reaches onChanged and drops cached
        // headers so month labels are rebuilt. notifyItemChanged, used for type 2, goes to
        // onItemRangeChanged and leaves them cached.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickyDecoration.invalidateHeaders();
            }
        });

        userOrderRV.setOnScrollListener(new EndlessRecyclerScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Clearing the flag right after sending stops repeated scroll callbacks near the
                // end from sending more requests until showOrders sees a full page. The current
                // item count is the first argument, so 20 loaded rows send loadOrders(20, 10, 1).
                if (hasMore) {
                    ((OrdersPresenter) getPresenter()).loadOrders(adapter.getItemCount(), 10, 1);
                    hasMore = false;
                }
            }
        });

    }

    @Override
    public BasePresenter providePresenter() {
        return this.createPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The adapter swaps the refreshed order into the row at the stored position and redraws
        // only that row.
        if (requestCode == 1011 && resultCode == 2001) {
            //刷新一条订单
            ((OrdersPresenter) getPresenter()).loadOrders(clickedPosition, 1, 2);
        }
        // For request LOGIN_FOR_TOKEN_ERROR, RESULT_OK reloads the first page and RESULT_CANCELED
        // closes this screen.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == RESULT_OK) {
                ((OrdersPresenter) getPresenter()).loadOrders(0, 10, 0);
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * ButterKnife.bind must come before the setup calls, since both use userOrderRV and
     * ptrFrameLayout, which are null until bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_orders);
        ButterKnife.bind(this);
        setupRecyclerView();
        setupPullToRefresh();
    }

    /**
     * Puts the list under the base class's state view, shows progress and requests the first page;
     * showOrders hides the progress again.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mStateView.attachContentView(userOrderRV);
        showProgress();
        hasMore = true;
        ((OrdersPresenter) getPresenter()).loadOrders(0, 10, 0);
    }

    /**
     * After the base class handles the retry, asks again for the first 10 orders as a fresh list.
     */
    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        ((OrdersPresenter) getPresenter()).loadOrders(0, 10, 0);

    }

    /**
     * Hides the list and stops the refresh animation before the base class shows its empty state.
     */
    @Override
    public void showEmptyView() {
        userOrderRV.setVisibility(View.INVISIBLE);
        ptrFrameLayout.refreshComplete();
        super.showEmptyView();
    }
}
