/*
 * Lists the user's orders page by page through the presenter, with pull-to-refresh, load-more, and
 * per-row cancel and pay actions. One STOrderCondition carries both the page index and the order
 * id to cancel. Refresh resets the index to 1, load-more raises it, and a failed load-more lowers
 * it again. The presenter answers through showOrderSuccess, showError, showCancelSuccess and
 * showActionFailed, each of which dismisses the progress dialog first. Tapping a row opens its
 * detail page, and a new intent to the running instance reloads the first page.
 */
package net.welnobex.ydbus.module.shantou.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shantou.STOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.module.shantou.order.detail.STOrderDetailActivity;
import net.welnobex.ydbus.module.shantou.pay.STPayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class STOrderActivity extends AppBaseActivity<STOrderContract.ISTOrderView, STOrderContract.ISTOrderPresenter>
        implements STOrderContract.ISTOrderView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener, BaseRecyclerViewAdapter.OnLoadingMoreListener {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private STOrderCondition mCondition = new STOrderCondition();
    private STOrderAdapter mAdapter;

    private List<STOrder> mOrders = new ArrayList<>();

    /**
     * SINGLE_TOP with CLEAR_TOP brings an existing instance to the front and routes the intent to
     * onNewIntent, which reloads, instead of stacking a second list.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, STOrderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Starting again from page 1 makes the response replace the rows; showOrderSuccess tells this
     * apart from an append through the adapter's loading-more state.
     */
    private void refresh() {

        mCondition.index = 1;
        mPresenter.query(mCondition);
    }

    @Override
    protected STOrderContract.ISTOrderPresenter initPresenter() {
        return new STOrderPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shantou_activity_orde_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "我的订单";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        // Stays up until the first response reaches one of the view callbacks.
        showProcessDialog(true);

        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new STOrderAdapter(mOrders);
        // Both decorations are built from the adapter, so it must exist before they are added.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        // 设置头部
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无包车订单", R.drawable.icon_ticket_empty));
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        // requestMoreData is the callback for fetching the next page.
        mAdapter.setOnLoadingMoreListener(this);

        refresh();

    }


    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter baseRecyclerViewAdapter, View view, int position) {
        // The position indexes mOrders directly, so the list must hold the same orders the adapter
        // shows.
        STOrder order  = mOrders.get(position);
        if (view.getId()==R.id.btn_order_cancel){
        //点击取消订单
            showCancelDialog(order);
        }
        if (view.getId()==R.id.btn_order_pay){
            //点击支付订单
            if (order.swithH5Pay){
                PayTicketOrder ticketOrder = new PayTicketOrder();
                ticketOrder.cityId = order.cityId;
                ticketOrder.companyId = "";
                ticketOrder.paySatus = order.status;
                ticketOrder.orderId = String.valueOf(order.rentOrderId);
                ticketOrder.bizType = order.bizType;
                ticketOrder.endTime = order.depositPayDeadline;
                PayUtils.H5Pay(this,ticketOrder);
            }else{
                STPayActivity.launch(this,order);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        STOrderDetailActivity.launch(this,mOrders.get(position));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("DebugLog", "onNewIntent: ");
        // Reached when launch targets an instance that already exists; the list is reloaded from
        // the first page.
        refresh();
    }

    @Override
    public void showActionFailed(String errorMsg) {
        dismissProcessDialog();
        toastMsg(errorMsg);
    }

    @Override
    public void showCancelSuccess() {
        dismissProcessDialog();
        toastMsg("取消订单成功");
        refresh();
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        toastMsg(error);
        ToolBarUtils.stopRefresh(mRefreshLayout);

        // A failed page load steps the index back, marks load-more as failed and keeps the rows
        // already shown.
        // Otherwise the error view retries with the unchanged condition, including its current
        // index.
        if (mAdapter.isLoadingMore()) {
            mCondition.index--;
            mAdapter.loadMoreFailure();
        } else {
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProcessDialog(true);
                    mPresenter.query(mCondition);
                }
            });
        }

    }

    @Override
    public void showOrderSuccess(List<STOrder> orders, List<STOrder> loadMoreData) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // A load-more response is appended, and an empty page turns off further paging; a
        // first-page response replaces the rows. Example: three orders shown and page 2 returns
        // two, so loadMoreFinish appends them and keeps paging on.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(loadMoreData.size() > 0, loadMoreData);
        } else {
            // On a first-page load, hasMore is taken from loadMoreData being non-empty, while the
            // rows come from orders.
            mAdapter.setHasMore(loadMoreData.size() > 0);
            mAdapter.resetData(orders);
        }
    }


    @Override
    public void requestMoreData() {
        // Moves to the next page; if the request fails, showError steps the index back, so with
        // index 2 a failed fetch of page 3 leaves it at 2 for the next try.
        mCondition.index++;
        mPresenter.query(mCondition);
    }

    private void showCancelDialog(STOrder order) {

        // The confirm label is on the negative button, so onNegative performs the cancel, and the
        // positive button has no callback.
        new MaterialDialog.Builder(this)
                .title( "提示")
                .content( "是否确认取消订单？")
                .positiveText( "再想想")
                .negativeText( "确认")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //点击确定之后执行取消订单
                        showProcessDialog();

                        // The order id stays set on the shared condition that later query calls
                        // also receive.
                        mCondition.rentOrderId = order.rentOrderId;
                        // Success reloads the first page through showCancelSuccess; failure ends
                        // in showActionFailed.
                        mPresenter.cancel(mCondition);


                    }
                })
                .show();
    }
}
