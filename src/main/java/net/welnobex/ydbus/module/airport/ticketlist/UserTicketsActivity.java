/*
 * Shows the signed-in user's tickets as a paged list that supports pull-to-refresh. The activity
 * keeps the current page number in pageIndex and asks the presenter for pages of REQUEST_DATA_NUM
 * tickets. The presenter answers through showTicketListSuccess or showError. Resuming, pulling to
 * refresh and tapping the error view each restart at page 1 and replace the list. Scrolling to the
 * end asks for the next page and appends it. A page shorter than REQUEST_DATA_NUM tells the
 * adapter there is nothing more to load.
 */
package net.welnobex.ydbus.module.airport.ticketlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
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
import net.welnobex.ydbus.bean.apibean.airport.TicketBody;
import net.welnobex.ydbus.module.airport.ticket.TicketDetailActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * 我的行程列表模块
 */

public class UserTicketsActivity extends AppBaseActivity<UserTicketsContract.IUserTicketsView, UserTicketsContract.IUserTicketsPresenter>
        implements UserTicketsContract.IUserTicketsView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnLoadingMoreListener {

    /**
     * Page size sent with every request. It is also the test for more data: a page of exactly 10
     * means another page may follow.
     */
    public static final int REQUEST_DATA_NUM = 10;
    /**
     * Handed to the adapter at construction; onItemClick reads tickets from it by the clicked
     * position.
     */
    private List<TicketBody> mTickets = new ArrayList<>();
    /**
     * One-based number of the page last requested. It is reset to 1 on resume, refresh and error
     * retry, incremented before a load-more, and decremented again if that load-more fails.
     */
    private int pageIndex = 1;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    private UserTicketsAdapter mAdapter;

    /**
     * Uses the bound views, so it runs at the end of initData, after the view fields are set.
     */
    private void initAdapter() {
        mAdapter = new UserTicketsAdapter(mTickets);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnLoadingMoreListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        // Shown by the adapter in place of rows when it holds no tickets.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无车票", R.drawable.icon_ticket_empty));
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_airport_my_ticket;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "我的车票";
    }

    @Override
    protected UserTicketsContract.IUserTicketsPresenter initPresenter() {
        return new UserTicketsPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // No request is sent here; the first page is loaded by onResume, which follows on start.
        requestBaseInit(mToolbar, getPageTitle());
        mStateView.switchStatus(Status.STATUS_NORMAL);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh drops the paging and fetches page 1, which
                // showTicketListSuccess then uses to replace the list.
                pageIndex = 1;
                mPresenter.getTicketList(REQUEST_DATA_NUM, pageIndex);
            }
        });
        initAdapter();
    }

    @Override
    public void onItemClick(View view, int position) {
        TicketBody item = mTickets.get(position);
        // Refunded tickets stay in the list but open no detail screen.
        if (!item.status.equals("refunded")) {
            //没有退票才可以看详情
            TicketDetailActivity.launch(this,item.onStation,item.offStation,item.ticketDate);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen returns to the foreground, including the first
        // start and coming back from the detail screen.
        pageIndex = 1;
        mPresenter.getTicketList(REQUEST_DATA_NUM, pageIndex);
    }

    @Override
    public void requestMoreData() {
        // The page number is advanced before the request. If the request fails, showError steps it
        // back.
        pageIndex++;
        mPresenter.getTicketList(REQUEST_DATA_NUM, pageIndex);
    }

    @Override
    public void showError(String error) {
        // Both outcomes end the refresh spinner and any progress dialog first, so neither is left
        // showing after a failure.
        ToolBarUtils.stopRefresh(mRefreshLayout);
        toastMsg(error);
        dismissProcessDialog();
        if (mAdapter.isLoadingMore()) {
            // Rolls back so the next load-more asks for the same page again. For example, page 3
            // fails, pageIndex returns to 2, and the retry advances it to 3 once more.
            pageIndex--;
            mAdapter.loadMoreFailure();
        } else {
            //没有数据
            mStateView.switchStatus(Status.STATUS_ERROR);
            // The retry listener is set again on every error. Tapping it shows a progress dialog
            // and restarts from page 1.
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProcessDialog(true);
                    pageIndex = 1;
                    mPresenter.getTicketList(REQUEST_DATA_NUM, pageIndex);
                }
            });
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, UserTicketsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showTicketListSuccess(List<TicketBody> ticketList) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        mStateView.switchStatus(Status.STATUS_NORMAL);
        // A load-more appends the page, and a full page keeps more loading on. For example, 10
        // tickets mean more may follow, while 7 end paging. Any other load replaces all rows.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(ticketList.size() == REQUEST_DATA_NUM, ticketList);
        } else {
            mAdapter.setHasMore(ticketList.size() == REQUEST_DATA_NUM);
            mAdapter.resetData(ticketList);
        }
    }
}
