/*
 * Lists the user's refund applications page by page and lets each one be cancelled. Pages are
 * requested through the presenter with pageNo and pageSize from mCondition, the shared paging
 * state. Refresh and the swipe reload reset pageNo to 1, and load more adds one. The presenter
 * answers through the view callbacks here: a non-empty page replaces or extends the rows, an empty
 * one sets the empty view, and an error switches the state layout to a retry view. A successful
 * cancel shows a toast and reloads page one.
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
import java.util.HashMap;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.RefundBean;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.user.travel.TravelCondition;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class RefundActivity extends AppBaseActivity<RefundContract.IOrderView, RefundContract.IRefundPresenter> implements RefundContract.IOrderView, BaseRecyclerViewAdapter.OnLoadingMoreListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener,BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.my_orders_finish_btn)
    View mBackView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    private RefundAdapter mAdapter;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.state_layout)
    StateViewLayout stateViewLayout;
    /**
     * Paging state shared by every request; pageNo is changed before each call to getRefundList.
     */
    private TravelCondition mCondition = new TravelCondition();
    /**
     * Backing list handed to the adapter; row positions in the click handlers index into it.
     */
    private List<RefundBean> mList = new ArrayList<>();

    public static void launch(Context mContext) {
        Intent intent = new Intent(mContext, RefundActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return "退票申请";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_refund;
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
    protected RefundPresenter initPresenter() {
        return new RefundPresenter(mLifecycleProvider, getHandler());
    }
    private void getRefundList(){
        // Sends the page as a map with keys pageNo and pageSize, so callers must set pageNo first.
        HashMap<String,Object>map=new HashMap<>();
        map.put("pageNo", mCondition.pageNo);
        map.put("pageSize", mCondition.pageSize);
        mPresenter.queryRefundList(map);

    }



    private void initView() {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               RefundActivity.this.finish();
            }
        });
        // The loading status is replaced straight away by normal. Progress on first load therefore
        // comes from the dialog opened in refresh, not from the state layout.
        stateViewLayout.switchStatus(getCurrentStatus());
        stateViewLayout.switchStatus(Status.STATUS_NORMAL);
        // Pull-down reload skips the dialog because the swipe spinner already shows progress.
        swipeRefreshLayout.setOnRefreshListener(() -> reloadFirstPage());
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));

        //禁止下拉刷新
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(layoutManager);
        mAdapter = new RefundAdapter(mList);
        mRecycleView.addItemDecoration(new DrawableDivider(mAdapter));
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecycleView, "暂无退票申请", R.drawable.ic_empty_custom_line));
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());

        // This activity handles load more, row taps and child taps such as the cancel button.
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecycleView);
    }

    private void reloadFirstPage() {
        mCondition.pageNo = 1;
        getRefundList();
    }

    /**
     * Full reload from page one with the blocking dialog. It runs on start, on restart, after a
     * successful action and from the error view.
     */
    private void refresh() {
        showProcessDialog(true);
        mCondition.pageNo = 1;
        getRefundList();
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter baseRecyclerViewAdapter, View view, int i) {
        // Only the cancel button reacts; it sends the row's refund id so the presenter can cancel
        // that application.
        if(view.getId()==R.id.btn_cancel_refund){
            LogUtils.d("onItemChildClick","---  onItemChildClick");
            RefundBean refundBean=mList.get(i);
            HashMap<String,Object>map=new HashMap<>();
            map.put("id",refundBean.id);
            mPresenter.cancelRefund(map);
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        RefundBean refundBean=mList.get(i);
        LogUtils.d("onItemChildClick","---  onItemClick");
    }

    @Override
    protected void onRestart() {
        // Reloads page one whenever the screen returns from being stopped, so changes made
        // elsewhere show up.
        super.onRestart();
        refresh();
    }

    @Override
    public void requestMoreData() {
        showProcessDialog(true);
        // The page number is advanced before the request, and the success handler appends what
        // comes back.
        mCondition.pageNo++;
        getRefundList();
    }

    @Override
    public void showActionFailed(String message) {
        dismissProcessDialog();
        ToastUtils.showToast(this, message);
    }

    @Override
    public void showActionSuccess(String message) {
        dismissProcessDialog();
        ToastUtils.showToast(this, message);
        // After a successful action the list is reloaded from page one to show the new state.
        refresh();
    }

    @Override
    public void showError(String message) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        // An error replaces the list with the error view, and tapping it runs a full refresh from
        // page one.
        stateViewLayout.switchStatus(Status.STATUS_ERROR);
        stateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

    }

    @Override
    public void showRefundListSuccess(List<RefundBean> tempList) {
        dismissProcessDialog();
        // An empty page sets the empty view, stops the refresh spinner, ends any load-more and
        // returns early. It leaves the state layout and the existing rows as they were.
        if (tempList.isEmpty()) {
            mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecycleView, "暂无退票申请", R.drawable.ic_empty_custom_line));
            ToolBarUtils.stopRefresh(swipeRefreshLayout);
            if (mAdapter.isLoadingMore()) {
                mAdapter.loadMoreFinish(false, tempList);
            }
            return;
        }else{
            // Marks the first item of each returned page, including pages that are appended.
            tempList.get(0).isFirst=true;
        }
        stateViewLayout.switchStatus(Status.STATUS_NORMAL);
        // Pull-down refresh stays disabled until a non-empty page arrives, and is enabled from
        // then on.
        swipeRefreshLayout.setEnabled(true);
        ToolBarUtils.stopRefresh(swipeRefreshLayout);

        if (mAdapter.isLoadingMore()) {
            // During load more, a page of exactly 20 tells the adapter more may follow; a first
            // page compares its size with pageSize instead. Example: with pageSize 20, a page of
            // 20 items keeps load more on and a page of 12 turns it off.
            mAdapter.loadMoreFinish(tempList.size() == 20, tempList);
        } else {
            mAdapter.setHasMore(tempList.size() >= mCondition.pageSize);
            mAdapter.resetData(tempList);
        }
    }
}
