/*
 * Shows the user's carpool trips as a paged, pull-to-refresh list with in-progress trips above
 * finished ones. The first page loads lazily, when the fragment is first shown. Refresh, error
 * retry and returning from an in-progress trip reset pageNo to 1, and scrolling to the end
 * increments it. A first-page result merges the ongoing list ahead of the completed list and tells
 * the adapter how many rows are ongoing. A later-page result appends completed tickets only. A
 * failed page load rolls pageNo back so that the next attempt requests the same page again.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.route;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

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
import net.welnobex.ydbus.module.carpool.base.LazyLoadFragment;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolHistorys;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.citypool.match.CitypoolWaitActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * 拼车
 * 行程列表
 */
public class CitypoolHistorysFragment extends LazyLoadFragment<
        CitypoolHistorysContract.ICitypoolHistorysView,
        CitypoolHistorysContract.ICitypoolHistorysPresenter>
        implements CitypoolHistorysContract.ICitypoolHistorysView
        , BaseRecyclerViewAdapter.OnLoadingMoreListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private CitypoolHistorysAdapter mAdapter;
    /**
     * Ensures the initial request runs only on the first lazy initialisation, not on every later
     * one.
     */
    private boolean mIsDataLoaded = false;
    /**
     * Set when the user opens an in-progress trip, so that onResume reloads the list once the user
     * comes back.
     */
    private boolean mIsNeadReLoad = false;
    /**
     * The list given to the adapter; onItemClick and showError read it as the rows on screen.
     */
    private List<CitypoolTicket> mRoutes = new ArrayList<>();
    private List<CitypoolTicket> mRunnings = new ArrayList<>();
    /**
     * Shared by refresh, load-more and retry; each path adjusts pageNo before calling the
     * presenter.
     */
    private CitypoolHistorysCondition mCondition = new CitypoolHistorysCondition();

    @Override
    protected void initData(Bundle savedInstanceState) {}

    /**
     * 初始化视图
     */
    @Override
    protected void initView(View parent) {
        super.initView(parent);
        switchStatus(Status.STATUS_NORMAL);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        //刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from the first page, which also re-fetches the
                // ongoing trips.
                mCondition.pageNo = 1;
                mPresenter.list(mCondition);
            }
        });
        initAdapter();
    }

    private void initAdapter() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new CitypoolHistorysAdapter(mRoutes);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(mActivity), mRecyclerView, "暂无行程", R.drawable.ic_empty_route));
        mAdapter.setOnLoadingMoreListener(this);
        // The adapter serves as both divider provider and sticky-header source, so both
        // decorations read its header ids and sizes.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        initError();
    }

    private void initError() {
        // The error view may not exist yet; the guard makes this a no-op until it does.
        if (mErrorView == null)
            return;
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows a progress dialog and reloads page 1; showRouteSuccess or showError
                // ends the loading state.
                showProcessDialog();
                mCondition.pageNo = 1;
                mPresenter.list(mCondition);
            }
        });
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_fragment_route_main_ui;
    }

    @Override
    protected void lazyInitView(View parent) {
        // Lazy initialisation can run more than once; the flag limits the automatic fetch to the
        // first time.
        if (!mIsDataLoaded) {
            mIsDataLoaded = true;
            mPresenter.list(mCondition);
        }
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected CitypoolHistorysContract.ICitypoolHistorysPresenter initPresenter() {
        return new CitypoolHistorysPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void requestMoreData() {
        // The page number is advanced before the request; showError moves it back if this page
        // fails.
        mCondition.pageNo++;
        mPresenter.list(mCondition);
    }

    @Override
    public void showRouteSuccess(CitypoolHistorys historys) {
        switchStatus(Status.STATUS_NORMAL);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        List<CitypoolTicket> data = historys.completedCityCarpoolTicketResList;
        // A missing completed list is treated as empty, so the size checks and addAll below never
        // see null.
        if (data == null) {
            data = new ArrayList<>();
        }
        if (mAdapter.isLoadingMore()) {
            // A full page of 10 implies more may follow. For example, 10 tickets keeps load-more
            // enabled and 7 disables it.
            mAdapter.loadMoreFinish(data.size() < 10 ? false : true, data);
        } else {
            // Ongoing trips are taken only from a first-page response; load-more pages contribute
            // completed tickets only.
            mRunnings = historys.onGoingCityCarpoolTicketResList;
            if (mRunnings == null) {
                mRunnings = new ArrayList<>();
            }
            mAdapter.setHasMore(data.size() < 10 ? false : true);
            // Ongoing trips are inserted at the front, so they occupy exactly the first
            // runningCount positions that the adapter's header ids assume.
            data.addAll(0, mRunnings);
            // Set before resetData so the headers of the new rows are computed with the new count.
            mAdapter.runningCount = mRunnings.size();
            mAdapter.resetData(data);
        }
    }

    @Override
    public void showError(String msg) {
        toastMsg(msg);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        if (mAdapter.isLoadingMore()) {
            switchStatus(Status.STATUS_NORMAL);
            // Undoes the increment from requestMoreData, so the next scroll retries the same page
            // instead of skipping it.
            mCondition.pageNo--;
            mAdapter.loadMoreFailure();
        } else if (mRoutes.size() > 0) {
            switchStatus(Status.STATUS_NORMAL);
        } else {
            switchStatus(Status.STATUS_ERROR);
            // Re-attaches the retry listener now that the error status is showing.
            initError();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The click position indexes the merged list, where ongoing trips come first.
        CitypoolTicket item = mRoutes.get(position);
        Ticket ticket = new Ticket();
        ticket.ticketId = item.ticketId;
        // reload on return when the trip is still in progress (statuses 0-3)
        if (item.status == 0
                || item.status == 1
                || item.status == 2
                || item.status == 3
        ) {
            mIsNeadReLoad = true;
        } else {
            mIsNeadReLoad = false;
        }
        // Status 0 opens the waiting screen; every other status opens the route screen starting at
        // the ticket's boarding point.
        if (item.status == 0) {
            CitypoolWaitActivity.launch(mActivity, item);
        } else {
            CitypoolRouteActivity.launch(mActivity, item, item.onPointRes, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 once after the user returns from an in-progress trip, then clears the
        // flag so later resumes don't fetch again.
        if (mIsNeadReLoad) {
            mCondition.pageNo = 1;
            mPresenter.list(mCondition);
            mIsNeadReLoad = false;
        }
    }
}
