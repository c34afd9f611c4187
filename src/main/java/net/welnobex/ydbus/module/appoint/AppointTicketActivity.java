/*
 * Shows the user's appointment bus tickets as one scrolling list built from three separately paged
 * groups: group 1 is shown under "today", group 2 under "upcoming" and group 3 under "finished".
 * Each group has its own backing list, and its own page number and has-more flag in mCondition.
 * Whichever presenter callback answers appends its page to its group and rebuilds the adapter data
 * by joining the three lists in that fixed order. A pull to refresh or any onResume restarts all
 * groups at page 1. A load-more asks for the next page of each group still flagged as having more.
 */
package net.welnobex.ydbus.module.appoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderAgainBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTicketListBean;
import net.welnobex.ydbus.module.appoint.module.AppointTicketCondition;
import net.welnobex.ydbus.module.appoint.module.AppointTicketContract;
import net.welnobex.ydbus.module.appoint.module.AppointTicketPresenter;
import net.welnobex.ydbus.module.appoint.module.BuriedAppointBusMyTicket;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class AppointTicketActivity extends AppBaseActivity<AppointTicketContract.ITicketView, AppointTicketContract.ITicketPresenter>
        implements AppointTicketContract.ITicketView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener, BaseRecyclerViewAdapter.OnLoadingMoreListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.my_ticket_recyclerView)
    RecyclerView mRecyclerView;

    private AppointTicketAdapter mAdapter;
    /**
     * Per-group buffers: the adapter always shows today, then upcoming, then finished, joined in
     * that order, so all three are cleared together whenever paging restarts at page 1.
     */
    private List<AppointTicketListBean> todayticketList = new ArrayList<>();
    private List<AppointTicketListBean> willgoticketList = new ArrayList<>();
    private List<AppointTicketListBean> finishticketList = new ArrayList<>();

    /**
     * Shared paging state: pageNo1..3, isMore1..3, pageSize and isRefresh, read and written by
     * refresh, requestMoreData and the three success callbacks.
     */
    private AppointTicketCondition mCondition = new AppointTicketCondition();

    public static void launch(Context context) {
        Intent intent = new Intent(context, AppointTicketActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task and closes the screens
        // above it, instead of stacking a second ticket list.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_user_ticket_main_ui;
    }


    @Override
    protected Status getCurrentStatus() {
        // The page starts in the loading state until the first query answers.
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "我的车票";
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        // Pulling down reloads every group from page 1 through refresh.
        ToolBarUtils.addTopRefresh(mRefreshLayout, this);
        /** 刷新*/
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });

        /** recyclerView */
        mAdapter = new AppointTicketAdapter(new ArrayList<AppointTicketListBean>());
        // Child clicks are routed to onItemChildClick, which handles only the buy-again button.
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        // The sticky header decoration asks the adapter's getHeaderId which group a row belongs
        // to, so group titles follow the type values set in the success callbacks.
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecyclerView.setAdapter(mAdapter);

        // Shown when the joined list of all three groups is empty.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无车票", R.drawable.icon_ticket_empty));
        mAdapter.setOnLoadingMoreListener(this);
        // Scrolling to the end triggers requestMoreData through the listener set just above.
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);

        // onResume calls refresh, which sets these again, so every group still starts at page 1.
        mCondition.pageNo1 = 1;
        mCondition.pageNo2 = 1;
        mCondition.pageNo3 = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BuriedAppointBusMyTicket.upLoadStartPage(BuriedAppointBusMyTicket.getStartPage(this.getClass()));

        // The list reloads each time the page returns to the foreground, for example after coming
        // back from the detail or buy page, so tickets changed there show up.
        showProcessDialog(true);
        refresh();
    }

    /**
     * The buffers are cleared before the three queries go out, and the answers may arrive in any
     * order. Each callback rebuilds from whatever groups have filled so far, so the list can grow
     * group by group.
     */
    private void refresh() {
        mCondition.pageNo1 = 1;
        mCondition.pageNo2 = 1;
        mCondition.pageNo3 = 1;
        mCondition.isRefresh = true;
        LogUtils.d("refresh", "refresh ---true");
        todayticketList.clear();
        willgoticketList.clear();
        finishticketList.clear();
        mPresenter.queryTicketList(1, mCondition.pageNo1);
        mPresenter.queryTicketList(2, mCondition.pageNo2);
        mPresenter.queryTicketList(3, mCondition.pageNo3);
    }

    @Override
    protected AppointTicketContract.ITicketPresenter initPresenter() {
        return new AppointTicketPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View v, int position) {
        // position indexes the joined list, so a row's position also covers the rows of the groups
        // above it.
        AppointTicketListBean bean = mAdapter.getData().get(position);
        int id = v.getId();
        if (id == R.id.tv_buy_ticket_again) {
            /** 再次购票*/
            showProcessDialog(true);
            // The answer comes back through onOrderAgainSuccess, or through showError on failure.
            mPresenter.queryOrderAgain(bean.ticketId);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        BuriedAppointBusMyTicket.ticketcardClick();
        AppointTicketListBean bean = mAdapter.getData().get(position);
        AppointTicketDetailActivity.launch(AppointTicketActivity.this, bean.ticketId);
    }

    /**
     * Pre-increment sends the new page and stores it. For example, with pageNo2 at 1, group 2 asks
     * for page 2 and pageNo2 becomes 2. Groups with no more data are not queried.
     */
    @Override
    public void requestMoreData() {
        LogUtils.d("refresh", "refresh ---false");
        if (mCondition.isMore1) {
            mPresenter.queryTicketList(1, ++mCondition.pageNo1);
        }
        if (mCondition.isMore2) {
            mPresenter.queryTicketList(2, ++mCondition.pageNo2);
        }
        if (mCondition.isMore3) {
            mPresenter.queryTicketList(3, ++mCondition.pageNo3);
        }
    }

    /**
     * 按今天、待出行、已完成的顺序重建列表
     */
    private void resetAllGroups(boolean more) {
        // Joins the groups in display order and replaces all adapter rows with them.
        ArrayList<AppointTicketListBean> mList = new ArrayList<>();
        mList.addAll(todayticketList);
        mList.addAll(willgoticketList);
        mList.addAll(finishticketList);
        mAdapter.setHasMore(more);
        mAdapter.resetData(mList);
    }

    @Override
    public void onTodayTicketListSuccess(int status, List<AppointTicketListBean> data) {
        // Every answer, empty or not, ends the pull-to-refresh animation and the progress dialog.
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        // Empty result: a load-more adds no rows, otherwise the adapter data is rebuilt from the
        // three group lists.
        if (data == null || data.size() == 0) {
            /** 没有数据*/
            LogUtils.d("setHasMore", "isMore 1 = 没有");
            // An empty page closes group 1. The footer stays on while any other group still has
            // more. For example, today empty but upcoming full still gives more == true.
            mCondition.isMore1 = false;
            boolean more = (mCondition.isMore1 || mCondition.isMore2 || mCondition.isMore3);

            // During a load-more no rows are added; otherwise the adapter is rebuilt from the
            // three group lists.
            if (mAdapter.isLoadingMore()) {
                mAdapter.loadMoreFinish(more, new ArrayList<AppointTicketListBean>());
            } else {
                resetAllGroups(more);
            }
        } else {
            /** 有数据 */
            ArrayList<AppointTicketListBean> mList = new ArrayList<>();
            // A full page (size at least pageSize) means another page may exist; a shorter page
            // ends this group.
            mCondition.isMore1 = (data.size() >= mCondition.pageSize);
            LogUtils.d("setHasMore", "isMore1 = " + mCondition.isMore1);
            mAdapter.setHasMore(mCondition.isMore1 || mCondition.isMore2 || mCondition.isMore3);
            todayticketList.addAll(data);
            // The first row of the group gets type 1, which the adapter maps to the "today" sticky
            // header.
            todayticketList.get(0).type = 1;
            mList.addAll(todayticketList);
            mList.addAll(willgoticketList);
            mList.addAll(finishticketList);
            boolean more = (mCondition.isMore1 || mCondition.isMore2 || mCondition.isMore3);
            if (mAdapter.isLoadingMore()) {
                // The adapter's own rows are emptied first, because mList already holds every
                // group in full.
                mAdapter.getData().clear();
                mAdapter.loadMoreFinish(more, mList);
            } else {
                mAdapter.setHasMore(more);
                mAdapter.resetData(mList);
            }
        }
    }

    @Override
    public void onWillgoTicketListSuccess(int status, List<AppointTicketListBean> data) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        if (data == null || data.size() == 0) {
            LogUtils.d("setHasMore", "isMore 2 = 没有");

            mCondition.isMore2 = false;
            boolean more = (mCondition.isMore1 || mCondition.isMore2 || mCondition.isMore3);
            if (mAdapter.isLoadingMore()) {
                mAdapter.loadMoreFinish(more, new ArrayList<AppointTicketListBean>());
            } else {
                resetAllGroups(more);
            }
        } else {
            // Every upcoming row gets type 2 so its header lookup gives the "upcoming" group.
            for (AppointTicketListBean bean : data) {
                bean.type = 2;
            }
            ArrayList<AppointTicketListBean> mList = new ArrayList<>();
            willgoticketList.addAll(data);
            willgoticketList.get(0).type = 2;
            // Same full-page rule as group 1: a page shorter than pageSize closes group 2.
            mCondition.isMore2 = (data.size() >= mCondition.pageSize);
            LogUtils.d("setHasMore", "isMore2 = " + mCondition.isMore2);
            mList.addAll(todayticketList);
            mList.addAll(willgoticketList);
            mList.addAll(finishticketList);
            boolean more = (mCondition.isMore1 || mCondition.isMore2 || mCondition.isMore3);
            if (mAdapter.isLoadingMore()) {
                mAdapter.getData().clear();
                mAdapter.loadMoreFinish(more, mList);
            } else {
                mAdapter.setHasMore(more);
                mAdapter.resetData(mList);
            }
        }
    }

    @Override
    public void onFinishTicketListSuccess(int status, List<AppointTicketListBean> data) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        if (data == null || data.size() == 0) {
            LogUtils.d("setHasMore", "isMore 3 = 没有");
            // Closes group 3. The footer remains while group 1 or 2 may still have more.
            mCondition.isMore3 = false;
            boolean more = (mCondition.isMore1 || mCondition.isMore2 || mCondition.isMore3);
            if (mAdapter.isLoadingMore()) {
                mAdapter.loadMoreFinish(more, new ArrayList<AppointTicketListBean>());
            } else {
                resetAllGroups(more);
            }
        } else {

            ArrayList<AppointTicketListBean> mList = new ArrayList<>();
            finishticketList.addAll(data);
            // The first finished row gets type 3, which the adapter maps to the "finished" header.
            finishticketList.get(0).type = 3;
            mCondition.isMore3 = (data.size() >= mCondition.pageSize);

            mList.addAll(todayticketList);
            mList.addAll(willgoticketList);
            mList.addAll(finishticketList);

            boolean more = (mCondition.isMore1 || mCondition.isMore2 || mCondition.isMore3);
            LogUtils.d("setHasMore", "isMore 3 = " + more + "  size =  " + data.size());

            if (mAdapter.isLoadingMore()) {
                // Same rebuild as the other groups: clear the adapter rows, then hand over the
                // full joined list.
                mAdapter.getData().clear();
                mAdapter.loadMoreFinish(more, mList);
            } else {
                mAdapter.setHasMore(more);
                mAdapter.resetData(mList);
            }
        }
    }

    /**
     * Errors leave the page numbers, has-more flags and buffers untouched; they only end the
     * loading UI and show the message.
     */
    @Override
    public void showError(int status, String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
        ToolBarUtils.stopRefresh(mRefreshLayout);
    }

    @Override
    public void onOrderAgainSuccess(AppointOrderAgainBean data) {
        dismissProcessDialog();
        // A null result opens nothing and shows a failure toast instead.
        if (data != null) {
            AppointBuyTicketActivity.launch(AppointTicketActivity.this, data);
        } else {
            ToastUtils.showToastCenter(AppointTicketActivity.this, "操作失败");
        }
    }

    @Override
    protected void onPause() {
        // The page-end event is sent before the superclass pause runs.
        BuriedAppointBusMyTicket.upLoadEndPage(this);
        super.onPause();
    }
}
