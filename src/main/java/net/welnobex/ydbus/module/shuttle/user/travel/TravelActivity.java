/*
 * Shows the user's trips in a paged list with pull-to-refresh, and sends each tap to a detail,
 * payment or ticket screen. On start and on every restart, refresh resets the shared
 * TravelCondition to page 1 and asks the presenter for the list. Results come back through
 * showTravelSuccess or showError, and ticket lookups come back through showTicketSuccess or
 * showTicketFailed. Load-more asks for the next page through the same condition object. Each of
 * these callbacks closes the progress dialog that was opened before the request.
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
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTravel;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.shantou.line.RentRouteActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.RentPayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class TravelActivity extends AppBaseActivity<TravelContract.ITravelView, TravelContract.ITravelPresenter> implements TravelContract.ITravelView, BaseRecyclerViewAdapter.OnLoadingMoreListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.state_layout)
    StateViewLayout stateViewLayout;
    /**
     * Passed to the adapter as its data; the click handlers look rows up here by adapter position,
     * and showTravelSuccess reads its size to decide on the empty state.
     */
    private TravelAdapter mAdapter;
    /**
     * One condition object is shared by every query, and each caller overwrites only the fields it
     * needs, so values such as ticketId keep whatever an earlier call set.
     */
    private TravelCondition mCondition = new TravelCondition();
    private List<ShuttleTravel> mList = new ArrayList<>();

    private void initView() {
        requestBaseInit(mToolBar, getPageTitle());
        stateViewLayout.switchStatus(Status.STATUS_NORMAL);
        // Pull-to-refresh resets to page 1 with all four trip types, like refresh(), but opens no
        // progress dialog.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            mCondition.pageNo = 1;
            mCondition.tripType = "UNPAY,MATCHING,TRIPING,FINISHED";
            mCondition.isEnd = false;
            mPresenter.QueryTravelList(mCondition);
        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        // Stays off until showTravelSuccess turns it on, so the list cannot be pulled before the
        // first page has arrived.
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(manager);
        mAdapter = new TravelAdapter(mList);
        // Both decorations use the adapter as their provider: the divider asks it for a drawable
        // and size, and the sticky header asks it for header ids and header views.
        mRecycleView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecycleView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecycleView.setAdapter(mAdapter);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecycleView.setItemAnimator(itemAnimator);
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecycleView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView runs first so that mAdapter and the listeners exist when the first result
        // reaches showTravelSuccess.
        initView();
        refresh();
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "我的行程";
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_travel_activity_ui;
    }

    @Override
    protected TravelContract.ITravelPresenter initPresenter() {
        return new TravelPresenter(mLifecycleProvider, getHandler());
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, TravelActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reloads from page 1 with all four trip types and clears isEnd; the callback that answers the
     * request closes the dialog.
     */
    private void refresh() {
        showProcessDialog();
        mCondition.tripType = "UNPAY,MATCHING,TRIPING,FINISHED";
        mCondition.pageNo = 1;
        mCondition.isEnd = false;
        mPresenter.QueryTravelList(mCondition);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the screen comes back to the foreground, so changes made on the pay or
        // detail screens appear in the list.
        refresh();
    }

    @Override
    public void requestMoreData() {
        showProcessDialog();
        mCondition.pageNo++;
        mCondition.tripType = "FINISHED";
        mCondition.isEnd = false;
        mPresenter.QueryTravelList(mCondition);
    }

    @Override
    public void showError(String errMsg) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        stateViewLayout.switchStatus(Status.STATUS_ERROR);
        stateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    @Override
    public void showTicketFailed(String errMsg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, errMsg);
    }

    @Override
    public void showTicketSuccess(Ticket ticket) {
        dismissProcessDialog();
        // orderAppointment 1 opens the route screen with the flag set to true. For 2, the listed
        // ride statuses open the appointment screen and any other status opens the route screen
        // with false. Other orderAppointment values open nothing.
        if (ticket.orderAppointment == 1) {
            SmallBusRouteActivity.launch(this, ticket.ticketId, true, 0);
        }
        if (ticket.orderAppointment == 2) {
            switch (ticket.appointmentOrderRideStatus) {
                case 1:
                case 4:
                case 12:
                case 3:
                case 5:
                case 9:
                case 10:
                case 7:
                    SmallBusAppointActivity.launch(this, ticket);
                    break;
                default:
                    SmallBusRouteActivity.launch(this, ticket.ticketId, false, 0);
                    break;
            }
        }
    }

    @Override
    public void showTravelSuccess(List<ShuttleTravel> data) {
        dismissProcessDialog();
        stateViewLayout.switchStatus(Status.STATUS_NORMAL);
        swipeRefreshLayout.setEnabled(true);
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        // During load-more the page is appended, and more pages are assumed only when exactly 20
        // rows came back. Otherwise the page replaces the list, and more pages are assumed when
        // its size reaches pageSize; for example, a first page of 7 rows sets hasMore to false.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(data.size() == 20, data);
        } else {
            mAdapter.setHasMore(data.size() >= mCondition.pageSize);
            mAdapter.resetData(data);
        }
        // If mList is empty after the update, the status switches to an empty view built with the
        // no-trips texts.
        if (mList.size() == 0) {
            View emptyView = ToolBarUtils.getEmptyView2(LayoutInflater.from(this), mRecycleView, "暂无行程", "快去购买线路吧!", R.drawable.ic_empty_custom_line);
            stateViewLayout.setEmptyView(emptyView);
            stateViewLayout.switchStatus(Status.STATUS_EMPTY);
        }
    }

    @Override
    public void showHistoryTravelSuccess(List<ShuttleTravel> data) {

    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View childView, int position) {
        // Only the pay button is acted on; other child clicks, such as the passenger-ticket
        // button, do nothing here.
        if (childView.getId() == R.id.btn_pay) {
            onClickPay(position);
        }
    }

    /**
     * For bizType 1 and 18, reservedStatus picks the call: 14 opens payment with the last flag
     * true, 11 opens it with false only when status is 1 or 2, and 0 opens plain order payment.
     * bizType 12 opens plain payment, and 17 opens rent payment only at status 0. Any other
     * bizType does nothing.
     */
    private void onClickPay(int position) {
        ShuttleTravel travel = mList.get(position);
        if (travel == null) return;
        switch (travel.bizType) {
            case 1:
            case 18:
                if (travel.reservedStatus == 14) {
                    ShuttlePayActivity.launch(this, travel.centerOrderId, true, travel.centerTripId, true);
                } else if (travel.reservedStatus == 11) {
                    if (travel.status == 1 || travel.status == 2) {
                        ShuttlePayActivity.launch(this, travel.centerOrderId, true, travel.centerTripId, false);
                    }
                } else if (travel.reservedStatus == 0) {
                    ShuttlePayActivity.launch(this, travel.centerOrderId);
                }
                break;
            case 12:
                try {
                    ShuttlePayActivity.launch(this, travel.centerOrderId);
                } catch (Exception ignore) {
                }
                break;
            case 17://租车
                if (travel.status == 0) {
                    RentPayActivity.launch(this, travel.centerOrderId, null);
                }
                break;
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // bizType 1, 12 and 18 open the ticket detail. For 3 the ticket is fetched first and
        // showTicketSuccess chooses the screen. For 17, statuses 1 to 4 and 9 open the rent route
        // and status 0 opens rent payment; other values do nothing.
        ShuttleTravel travel = mList.get(position);
        if (travel == null) return;
        switch (travel.bizType) {
            case 1:
            case 12:
            case 18:
                ShuttleTicketDetailActivity.launch(this, travel.ticketId);
                break;
            case 3:
                showProcessDialog();
                // Only ticketId is set on the shared condition; its paging fields keep their
                // current values.
                mCondition.ticketId = travel.ticketId;
                mPresenter.queryTicket(mCondition);
                break;
            case 17://租车
                if (travel.status == 1
                        || travel.status == 2
                        || travel.status == 3
                        || travel.status == 4
                        || travel.status == 9) {
                    RentRouteActivity.launch(this, travel.ticketId);
                }
                if (travel.status == 0) {
                    RentPayActivity.launch(this, travel.centerOrderId, null);
                }
                break;
        }
    }
}
