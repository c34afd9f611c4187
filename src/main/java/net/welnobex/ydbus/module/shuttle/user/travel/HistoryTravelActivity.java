/*
 * Shows the user's past shuttle trips in a paged, pull-to-refresh list with sticky month headers,
 * and sends taps to payment, ticket-detail or route screens. refresh() and the swipe listener ask
 * the presenter for page 1 of four trip types. requestMoreData() moves to the next page and asks
 * only for finished trips. Answers return through showHistoryTravelSuccess or showError. Every
 * request uses one shared TravelCondition, so the paging fields and the ticketId set by a bizType
 * 3 tap all live on the same object, and that ticket lookup answers through showTicketSuccess or
 * showTicketFailed.
 */
package net.welnobex.ydbus.module.shuttle.user.travel;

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
import java.util.HashMap;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTravel;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shantou.line.RentRouteActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.RentPayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * description: 历史行程
 */
public class HistoryTravelActivity extends AppBaseActivity<TravelContract.ITravelView, TravelContract.ITravelPresenter> implements TravelContract.ITravelView, BaseRecyclerViewAdapter.OnLoadingMoreListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.state_layout)
    StateViewLayout stateViewLayout;
    /**
     * Single query object that every request reuses and changes. pageNo is the only paging state,
     * so the refresh paths reset it to 1 and a failed load-more steps it back.
     */
    private TravelCondition mCondition = new TravelCondition();
    private HistotyTravelAdapter mAdapter;
    /**
     * Backing list handed to the adapter when it is created. Click handlers look up trips in it by
     * adapter position.
     */
    private List<ShuttleTravel> mList = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The views and adapter are wired before the first request, so its response has an adapter
        // and refresh layout to update.
        initView();
        refresh();
    }

    private void initView() {
        requestBaseInit(mToolBar, getPageTitle());
        stateViewLayout.switchStatus(Status.STATUS_NORMAL);
        // Pull-to-refresh repeats refresh()'s page-1 query without showing the progress dialog;
        // the swipe spinner is the only indicator.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            mCondition.pageNo = 1;
            mCondition.tripType = "UNPAY,MATCHING,TRIPING,FINISHED";
            mCondition.isEnd = true;
            mPresenter.QueryHistoryTravelList(mCondition);
        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        // Swiping stays off until the first response arrives. showHistoryTravelSuccess and
        // showError turn it back on.
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(manager);
        mAdapter = new HistotyTravelAdapter(mList);
        // Both decorations read from the adapter: the divider asks it for a zero-size drawable,
        // and the sticky header asks it for header ids and header views.
        mRecycleView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecycleView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecycleView, "暂无行程", R.drawable.ic_empty_custom_line));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        // The adapter calls requestMoreData() at its load-more row. Item taps come back to
        // onItemClick and child taps to onItemChildClick.
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecycleView);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_travel_activity_ui;
    }

    @Override
    protected String getPageTitle() {
        return "历史行程";
    }

    @Override
    protected TravelContract.ITravelPresenter initPresenter() {
        return new TravelPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        // Reports loading as the starting state. initView then switches the state layout to
        // normal, and the progress dialog covers the first load.
        return Status.STATUS_LOADING;
    }

    @Override
    public void showTravelSuccess(List<ShuttleTravel> data) {
    }

    @Override
    public void showHistoryTravelSuccess(List<ShuttleTravel> data) {
        dismissProcessDialog();
        stateViewLayout.switchStatus(Status.STATUS_NORMAL);
        swipeRefreshLayout.setEnabled(true);
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        // only the first item of each month keeps departTime, so it gets a month header
        HashMap<String, String> timeTagMap = new HashMap<>();
        for (ShuttleTravel st : data) {
            // The month key is the text up to and including the first 月: "3月12日 08:00" gives "3月".
            // Text without 月 gives an empty key, because indexOf returns -1. The map is new on
            // each call, so the first trip of a month on a later page is tagged again.
            String month = st.departTimeStr.substring(0, st.departTimeStr.indexOf("月") + 1);
            if (timeTagMap.get(month) == null) {
                timeTagMap.put(month, st.departTimeStr);
                st.departTime = st.departTimeStr;
            } else {
                st.departTime = "";
            }
        }
        LogUtils.d("showTravelSuccess", "showTravelSuccess  size = " + data.size());
        if (mAdapter.isLoadingMore()) {
            // After a load-more, more pages are expected only when exactly 20 trips arrived. A
            // refreshed first page is compared against mCondition.pageSize instead; with pageSize
            // 20, a page of 19 ends paging.
            mAdapter.loadMoreFinish(data.size() == 20 ? true : false, data);
        } else {
            mAdapter.setHasMore(data.size() >= mCondition.pageSize ? true : false);
            mAdapter.resetData(data);
        }
        // An empty list forces a full redraw so the adapter's empty view is shown.
        if (mList.size() == 0) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showTicketSuccess(Ticket ticket) {
        dismissProcessDialog();
        if (ticket.orderAppointment == 1) {
            SmallBusRouteActivity.launch(this, ticket.ticketId, true, 0);
        }
        // Value 2 chooses by ride status. Statuses 1, 3, 4, 5, 7, 9, 10 and 12 open the
        // appointment screen with the whole ticket; all others open the route screen with false.
        if (ticket.orderAppointment == 2) {
            //定制小巴和预约小巴状态判断处理
            if (ticket.appointmentOrderRideStatus == 1 || ticket.appointmentOrderRideStatus == 3 || ticket.appointmentOrderRideStatus == 4 || ticket.appointmentOrderRideStatus == 5
                    || ticket.appointmentOrderRideStatus == 7 || ticket.appointmentOrderRideStatus == 9 || ticket.appointmentOrderRideStatus == 10 || ticket.appointmentOrderRideStatus == 12) {
                SmallBusAppointActivity.launch(this, ticket);
            } else {
                SmallBusRouteActivity.launch(this, ticket.ticketId, false, 0);
            }
        }
    }

    @Override
    public void showTicketFailed(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        stateViewLayout.switchStatus(Status.STATUS_NORMAL);
        swipeRefreshLayout.setEnabled(true);
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        if (mAdapter.isLoadingMore()) {
            // A failed load-more keeps the trips already shown, and the same page is asked again
            // when the load-more row is tapped.
            mCondition.pageNo--;
            mAdapter.loadMoreFailure();
            return;
        }
        // Other errors drop the trips already shown so the empty view replaces them.
        mList.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestMoreData() {
        showProcessDialog(true);
        mCondition.pageNo++;
        mCondition.tripType = "FINISHED";
        mCondition.isEnd = true;
        mPresenter.QueryHistoryTravelList(mCondition);
    }

    /**
     * No extras are passed, so the screen always starts from page 1.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, HistoryTravelActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refresh();
    }

    /**
     * Handles the pay button for the trip at position, following the rules the adapter uses to
     * show that button. For bizType 1 or 18: reservedStatus 14 opens the supplementary-ticket
     * payment (last argument true), 11 with status 1 or 2 opens the switch to online payment (last
     * argument false), and 0 opens a plain order payment.
     */
    private void onClickPay(int position) {
        ShuttleTravel st = mList.get(position);
        if (st == null)
            return;
        switch (st.bizType) {
            case 1:
            case 18:
                if (st.reservedStatus == 14) {
                    // 跳转到补票页面
                    ShuttlePayActivity.launch(this, st.centerOrderId, true, st.centerTripId, true);
                } else if (st.reservedStatus == 11) {
                    if (st.status == 1 || st.status == 2) {
                        ShuttlePayActivity.launch(this, st.centerOrderId, true, st.centerTripId, false);
                    }
                } else if ((st.reservedStatus == 0)) {
                    ShuttlePayActivity.launch(this, st.centerOrderId);
                }

                break;
            case 12:
                try {
                    ShuttlePayActivity.launch(this, st.centerOrderId);
                } catch (Exception e) {
                    // launch failures are ignored
                }
                break;
            case 17:
                // Rent trips (bizType 17) go to payment only while status is 0.
                if (st.status == 0) {
                    RentPayActivity.launch(this, st.centerOrderId, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads page 1 of unpaid, matching, in-progress and finished trips behind a blocking progress
     * dialog. It runs on first start and on every restart.
     */
    private void refresh() {
        showProcessDialog(true);
        mCondition.tripType = "UNPAY,MATCHING,TRIPING,FINISHED";
        mCondition.pageNo = 1;
        mCondition.isEnd = true;
        mPresenter.QueryHistoryTravelList(mCondition);
    }

    @Override
    public void onItemClick(View view, int position) {
        ShuttleTravel st = mList.get(position);
        if (st == null)
            return;
        if (st.status == 5 || st.status == 10) {
            return;
        }
        switch (st.bizType) {
            case 3:
                showProcessDialog(true);
                // ticketId is written onto the shared condition, so it stays set on later list
                // queries too.
                mCondition.ticketId = st.ticketId;
                mPresenter.queryTicket(mCondition);
                break;
            case 1:
            case 12:
            case 18:
                ShuttleTicketDetailActivity.launch(this, st.ticketId);
                break;
            case 17:
                // Rent trips with status 1, 2, 3, 4 or 9 open their route, and status 0 goes to
                // payment instead. Any other status does nothing.
                if (st.status == 1 ||
                        st.status == 2 ||
                        st.status == 3 ||
                        st.status == 4 ||
                        st.status == 9) {
                    RentRouteActivity.launch(this, st.ticketId);
                }
                if (st.status == 0) {
                    RentPayActivity.launch(this, st.centerOrderId, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.btn_pay) {
            onClickPay(position);
        }
    }
}
