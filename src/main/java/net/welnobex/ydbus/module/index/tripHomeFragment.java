/*
 * Shows a signed-in user's trips in a paged list: current trips first, then finished trips grouped
 * under month headers. Taps on a trip or its buttons open the matching detail, payment or
 * rebooking screen, chosen by the trip's bizType. Loading runs as a chain of presenter callbacks.
 * refresh asks for current trips, and either outcome of that asks for page 1 of finished trips.
 * The finished-trip callback then merges both lists into the adapter. The shared mCondition object
 * carries trip type, page and ticket id between these calls, so each request rewrites the fields
 * it needs first.
 */
package net.welnobex.ydbus.module.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseFragment;
import net.welnobex.ydbus.base.DialogTraver;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderAgainBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrderSesult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTravel;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.module.appoint.AppointBuyTicketActivity;
import net.welnobex.ydbus.module.appoint.AppointTicketDetailActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SmallTicketResult;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusBookingAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.BookingRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.BookingMatchActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.ConfirmActivity;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.citybus.CityBusAppointActivity;
import net.welnobex.ydbus.module.citybus.CityBusTicketDetailActivity;
import net.welnobex.ydbus.module.citybus.bean.CityBusTicketBean;
import net.welnobex.ydbus.module.shantou.line.RentRouteActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.module.shuttle.bus.pay.RentPayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.user.travel.HistoryTravelActivity;
import net.welnobex.ydbus.module.shuttle.user.travel.TravelActivity;
import net.welnobex.ydbus.module.shuttle.user.travel.TravelAdapter;
import net.welnobex.ydbus.module.shuttle.user.travel.TravelCondition;
import net.welnobex.ydbus.module.shuttle.user.travel.TravelPassengerDialog;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * Serves as the view for its own presenter and as the adapter's load-more, item-click and
 * item-child-click listener; initView registers it for all three.
 */
public class tripHomeFragment extends AppBaseFragment<TripHomeContract.ITravelView, TripHomeContract.ITravelPresenter> implements TripHomeContract.ITravelView, BaseRecyclerViewAdapter.OnLoadingMoreListener
        , BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener{
    /**
     * Built on mList in initView; it also feeds the divider and sticky-header decorations, which
     * is how the per-month departTime values become visible headers.
     */
    private net.welnobex.ydbus.module.shuttle.user.travel.TravelAdapter mAdapter;
    /**
     * Result of the last successful small-bus rebook check. The service-area and operation
     * callbacks that follow read its stations and order fields, so it must be set before they run.
     */
    private SmallTicketResult mSmallTicketResult;
    /**
     * Current trips from the last successful current-trip query, kept so page 1 of finished trips
     * can be prepended with them; null after that query fails.
     */
    private List<ShuttleTravel> mTravelList;
    /**
     * True from refresh() until the next finished-trip result or failure; only while it is true
     * are current trips put in front of page 1.
     */
    private boolean isRefresh = false;
    /**
     * Order id the dialog's pay and cancel buttons act on; set when a shuttle rebook finds an
     * unpaid order, reset to empty on each pay tap.
     */
    private String mPayOrderId;
    private CheckOperation mCheckOperation;
    /**
     * Reused for every query: refresh sets all four current trip types with pageSize 0,
     * finished-trip loads set "FINISHED" with pageSize 20, and ticket lookups set ticketId.
     */
    private TravelCondition mCondition = new TravelCondition();
    /**
     * Backing list handed to the adapter; click handlers read trips from it by adapter position.
     */
    private List<ShuttleTravel> mList = new ArrayList<>();
    private List<ServiceArea> mAreaList = new ArrayList<>();
    /**
     * Months that already have a header row across all loaded finished-trip pages; cleared on
     * refresh so the first trip of each month gets a header again.
     */
    HashMap<String, String> mHistoryTimeKey = new HashMap<>();

    @BindView(R.id.title_tv)
    TextView mTitleBar;
    @BindView(R.id.state_layout)
    StateViewLayout stateViewLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    public static Fragment newInstance() {
        return new net.welnobex.ydbus.module.index.tripHomeFragment();
    }
    /**
     * Starts TravelActivity rather than hosting this fragment.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, TravelActivity.class));
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentView() {
        return R.layout.home_travel_fragmen_ui;
    }

    @Override
    protected String getPageTitle() {
        // Also written into the title bar by initView.
        return "我的行程";
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected void initView(View view) {
        initView();

    }

    @OnClick({R.id.history_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.history_tv:
                HistoryTravelActivity.launch(getActivity());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Signed-out users see the list emptied, while signed-in users reload on every resume, not
        // only on first display.
        if (!Actions.isLogin()) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            refresh();
        }
    }

    @Override
    public void requestMoreData() {
        // Moves to the next page; showHistoryTravelFail steps it back on failure so a retry asks
        // for the same page. pageSize stays at the 20 set by the page-1 load.
        mCondition.pageNo += 1;
        mCondition.tripType = "FINISHED";
        mPresenter.QueryHistoryTravelList(mCondition);
        LogUtils.d("showHistoryTravelSuccess", "  加载更多---- ");
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.btn_pay:
                onClickPay(position);
                break;
            case R.id.btn_ticket_passenger:
                // Fetches the ticket's detail; showTicketDetail then lists its passengers in a
                // dialog or reports that none were chosen.
                ShuttleTravel travel = mList.get(position);
                if (travel == null) return;
                showProcessDialog();
                mPresenter.queryTicketDetail(travel.ticketId);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ShuttleTravel travel = mList.get(position);
        if (travel == null) return;
        // bizType picks the screen and unlisted values do nothing. Type 3 needs a ticket lookup
        // whose result is handled in showTicketSuccess. Type 17 opens payment for status 0, the
        // route for status 1 to 4 or 9, and nothing for other statuses.
        switch (travel.bizType) {
            case 19:
                AppointTicketDetailActivity.launch(getActivity(), travel.ticketId);
                break;
            case 3:
                showProcessDialog();
                // queryTicket takes the whole condition object, so the id has to be stored on it
                // first.
                mCondition.ticketId = travel.ticketId;
                mPresenter.queryTicket(mCondition);
                break;
            case 1:
            case 18:
            case 12:
                ShuttleTicketDetailActivity.launch(getActivity(), travel.ticketId);
                break;
            case 17:
                if (travel.status == 1 || travel.status == 2 || travel.status == 3 || travel.status == 4 || travel.status==9) {
                    RentRouteActivity.launch(getActivity(), travel.ticketId);
                }
                if(travel.status == 0){
                    RentPayActivity.launch(getActivity(),travel.centerOrderId,null);
                }
                break;
            case 23:
                showProcessDialog();
                // City-bus trips are looked up with the device's current position, and
                // onTicketForTripInfoSuccess chooses the screen from the result.
                LatLng latLng = App.getInstance().getLatLng();
                mPresenter.queryTicketForTripInfo((int) travel.ticketId, latLng.latitude, latLng.longitude);
                break;
        }
    }



    @Override
    public void showTravelFail(String msg) {
        // Without current trips, the finished list still loads, and page 1 is shown with nothing
        // prepended.
        mTravelList = null;
        mCondition.tripType = "FINISHED";
        mCondition.pageNo = 1;
        mCondition.pageSize = 20;
        mPresenter.QueryHistoryTravelList(mCondition);
    }

    @Override
    public void showTravelSuccess(List<ShuttleTravel> data) {
        // Local month map for current trips, separate from mHistoryTimeKey. Only the first
        // status-1 trip of each month keeps its departTime. Every other trip has it blanked. For
        // example, two status-1 trips in one month leave the second blank, and a status-2 trip is
        // blanked even when it is the first of its month.
        HashMap<String, String> mAllTimeKey = new HashMap<>();

        for (ShuttleTravel travel : data) {
            String month = DateTimeUtils.formatTime4(travel.departTimeStr);
            if (mAllTimeKey.get(month) == null && travel.status == 1) {
                mAllTimeKey.put(month, travel.departTimeStr);
            } else {
                travel.departTime = "";
            }
        }
        mTravelList = data;
        // Page 1 of finished trips follows with size 20, the same number showHistoryTravelSuccess
        // tests for a full page.
        mCondition.tripType = "FINISHED";
        mCondition.pageNo = 1;
        mCondition.pageSize = 20;
        mPresenter.QueryHistoryTravelList(mCondition);
    }

    @Override
    public void showHistoryTravelSuccess(List<ShuttleTravel> data) {
        dismissProcessDialog();
        stateViewLayout.switchStatus(Status.STATUS_NORMAL);
        swipeRefreshLayout.setEnabled(true);
        ToolBarUtils.stopRefresh(swipeRefreshLayout);

        for (ShuttleTravel travel : data) {
            // Month key is the text up to and including the first '月'. The first trip seen for a
            // month gets departTimeStr as its departTime header. Later ones are blanked, even
            // those on later pages, since mHistoryTimeKey persists until refresh.
            String month = travel.departTimeStr.substring(0, travel.departTimeStr.indexOf("月") + 1);
            if (mHistoryTimeKey.get(month) == null) {
                mHistoryTimeKey.put(month, travel.departTimeStr);
                travel.departTime = travel.departTimeStr;
            } else {
                travel.departTime = "";
            }
        }
        LogUtils.d("showHistoryTravelSuccess", data.size() + "  ismore = " + (data.size() == 20) + " pageNo = " + mCondition.pageNo);
        // A full page means more may follow: 20 items keep load-more on, while 13 turn it off.
        boolean ismore = data.size() == 20 ? true : false;
        // Pages after the first are appended through the adapter; page 1 replaces the whole
        // content.
        if (mCondition.pageNo > 1) {
            mAdapter.loadMoreFinish(ismore, data);
        } else {
            if (isRefresh && mTravelList != null) {
                // Current trips go in front only on a refresh-driven load whose current-trip query
                // succeeded.
                data.addAll(0, mTravelList);
            }
            mAdapter.setHasMore(ismore);
            mAdapter.resetData(data);
        }
        isRefresh = false;
        if (mList.size() == 0) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showHistoryTravelFail(String msg) {
        // A failed later page is given back and paging stops. A failed page 1 still shows any
        // current trips.
        if (mCondition.pageNo > 1) {
            mCondition.pageNo -= 1;
            mAdapter.loadMoreFinish(false, new ArrayList<ShuttleTravel>());
        } else if (mTravelList != null && mTravelList.size() > 0) {
            mAdapter.setHasMore(false);
            mAdapter.resetData(mTravelList);
        }
        isRefresh = false;
    }

    @Override
    public void showError(String message) {
        // Any presenter error ends the loading state and empties the list, including trips already
        // shown.
        dismissProcessDialog();
        stateViewLayout.switchStatus(Status.STATUS_NORMAL);
        swipeRefreshLayout.setEnabled(true);
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        mList.clear();
        mAdapter.notifyDataSetChanged();
    }


    private void setDialogShow(boolean ispay, final String ticketInfo) {
        new DialogTraver(mActivity, ispay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked button's tag picks the action. Tag 1 pays mPayOrderId when it is not
                // empty. Tag 2 re-queries the ticket whose id ticketInfo holds, so ticketInfo must
                // parse as a long or Long.parseLong throws NumberFormatException. Tag 3 cancels
                // mPayOrderId.
                switch ((Integer) v.getTag()) {
                    case 1: //去支付
                        if (!ValidateUtils.isEmptyText(mPayOrderId)) {
                            ShuttlePayActivity.launch(mActivity, mPayOrderId);
                        }
                        break;
                    case 2:
                        showProcessDialog();
                        mCondition.ticketId = Long.parseLong(ticketInfo);
                        mPresenter.queryTicket(mCondition);
                        break;
                    case 3://取消订单
                        showProcessDialog();
                        mPresenter.cancelOrder(mPayOrderId);
                        break;
                }
            }
        });

    }

    @Override
    public void showTicketSuccess(Ticket data) {
        dismissProcessDialog();
        // orderAppointment 1 opens the route screen with a true flag, and 2 branches on orderType
        // and ride status. Other values open nothing. For example, orderAppointment 2, orderType 0
        // and appointmentOrderRideStatus 1 open SmallBusBookingAppointActivity.
        if (data.orderAppointment == 1) {
            SmallBusRouteActivity.launch(getActivity(), data.ticketId, true, 0);
        }
        if (data.orderAppointment == 2) {
            if (data.orderType == 0) {
                if(data.appointmentOrderRideStatus==1){
                    SmallBusBookingAppointActivity.launch(getActivity(), data);
                }else{
                    BookingRouteActivity.launch(getActivity(), data.ticketId, false, 0);
                }
            } else {
                if(data.appointmentOrderRideStatus==1){
                    SmallBusAppointActivity.launch(getActivity(), data);
                }else{
                    SmallBusRouteActivity.launch(getActivity(), data.ticketId, false, 0);
                }
            }
        }
    }

    @Override
    public void showTicketFailed(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, message);
    }

    @Override
    public void showCheckOperationSuccess(CheckOperation data) {
        dismissProcessDialog();
        // Last step of the small-bus rebook chain: onBuyAgainSmallSucess, then
        // showQueryServiceAreaSuccess, then here, by which point mSmallTicketResult and mAreaList
        // are both set. The progress dialog stays up through the whole chain until this point.
        mCheckOperation = data;
        buyAgainSmallTicket(mSmallTicketResult.orderType, mSmallTicketResult.passengerNum, mSmallTicketResult.adultNum, mSmallTicketResult.childrenNum, mSmallTicketResult.onStation, mSmallTicketResult.offStation);
    }

    @Override
    public void onBuyAgainSmallSucess(SmallTicketResult data) {
        // Stored before the next request because the two following callbacks read it.
        mSmallTicketResult = data;
        mPresenter.queryServiceArea(data.cityId);
    }

    @Override
    public void onBuyAgainSmallFail(String ticketInfo) {
        dismissProcessDialog();
        // A failed small-bus rebook offers the non-payment dialog, whose tag-2 button re-queries
        // ticketInfo.
        setDialogShow(false, ticketInfo);
    }

    @Override
    public void onBuyAgainShuttleSucess(ShuttleOrderSesult data) {
        dismissProcessDialog();
        // An unpaid order blocks rebooking. Its id is kept for the dialog's pay and cancel
        // buttons, and "0" fills the ticket-info slot, which those two buttons do not read.
        if (data.hasUnpaidOrder) {
            mPayOrderId = data.orderId;
            setDialogShow(true, "0");
        } else {
            buyAgainShuttleTicket(data.lineId, data.onStop, data.offStop);
        }
    }

    @Override
    public void onBuyAgainFail(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, msg);
    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> data) {
        mAreaList = data;
        // The operation check uses the old boarding station's coordinates.
        mPresenter.checkOperation(mSmallTicketResult.onStation.lat, mSmallTicketResult.onStation.lng);

    }

    private void buyAgainShuttleTicket(String lindId, ShuttleStop onStop, ShuttleStop outStop) {
        ShuttleBuyTicketActivity.launch(mActivity, lindId, onStop, outStop, null, -1);
    }

    private void buyAgainSmallTicket(int rideType, int passengerNum, int adultNum, int childrenNum, Station startStop, Station endStop) {
        Match match = new Match();
        match.startName = startStop.stationName;
        match.endName = endStop.stationName;
        match.onStation = startStop;
        match.offStation = endStop;
        match.estimateArrivalLevel = 0;
        match.passengerNum = passengerNum;
        match.adultNum = adultNum;
        match.childNum = childrenNum;
        match.orderType = rideType;
        // Booking orders (orderAppointment 2 with orderType 0) store the earliest and latest times
        // in shared preferences under "BookingStartTime" and "BookingEndTime", then open the
        // booking match screen. All others go to the confirm screen, with rideType 2 passed as a
        // boolean.
        if (mSmallTicketResult.orderAppointment == 2 && mSmallTicketResult.orderType == 0) {
            // Stores only the first 16 characters, and only when the string is longer than 16. A
            // 19-character value is cut to 16, while a value of exactly 16 is not stored, leaving
            // any earlier saved value in place.
            if (mSmallTicketResult.chooseEarliestTime != null && mSmallTicketResult.chooseEarliestTime.length() > 16) {
                SharedPreferenceUtils.setParam(mActivity, "BookingStartTime", mSmallTicketResult.chooseEarliestTime.substring(0, 16));
            }
            if (mSmallTicketResult.chooseLatestTime != null && mSmallTicketResult.chooseLatestTime.length() > 16) {
                SharedPreferenceUtils.setParam(mActivity, "BookingEndTime", mSmallTicketResult.chooseLatestTime.substring(0, 16));
            }
            BookingMatchActivity.launch(mActivity, match, (ArrayList) mAreaList, mCheckOperation);
        } else {
            ConfirmActivity.launch(mActivity, match, (ArrayList) mAreaList, mCheckOperation, rideType == 2, false, true);
        }
    }

    private void refresh() {
        // Set before the query so that the finished-trip result later prepends the current trips.
        isRefresh = true;
        mCondition.tripType = "UNPAY,MATCHING,TRIPING,FINISHED";
        mCondition.pageNo = 1;
        mCondition.pageSize = 0;
        // Clearing the month keys lets headers start over, since the new page 1 replaces
        // everything.
        mHistoryTimeKey.clear();
        mPresenter.QueryTravelList(mCondition);
    }

    private void initView() {
        mTitleBar.setText(getPageTitle());
        stateViewLayout.switchStatus(Status.STATUS_NORMAL);
        swipeRefreshLayout.setOnRefreshListener(() -> refresh());
        swipeRefreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.new_primary_blue));
        // Pull-to-refresh stays off until the first finished-trip result or an error turns it on.
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(mLayoutManager);
        mAdapter = new net.welnobex.ydbus.module.shuttle.user.travel.TravelAdapter(mList);
        mRecycleView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecycleView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(getActivity()), mRecycleView, "暂无行程", R.drawable.ic_empty_custom_line));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // Hooks scrolling to the adapter's load-more, which calls requestMoreData.
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecycleView);
    }
    private void onClickPay(int position) {
        ShuttleTravel travel = mList.get(position);
        if (travel == null) return;
        // For type 4 trips the pay button acts as rebook instead of payment.
        if (travel.type == 4) {
            gotoBuyAgain(travel);
            return;
        }
        // Cleared so the dialog's pay button cannot reuse an order id from an earlier rebook
        // check.
        mPayOrderId = "";
        switch (travel.bizType) {
            case 1:
            case 18:
                // reservedStatus 14 pays with the last flag true, and 11 with status 1 or 2 pays
                // with it false. 0 uses the plain order-id form. Any other combination does
                // nothing.
                if (travel.reservedStatus == 14) {
                    ShuttlePayActivity.launch(getActivity(), travel.centerOrderId, true, travel.centerTripId, true);
                } else if (travel.reservedStatus == 11 && (travel.status == 1 || travel.status == 2)) {
                    ShuttlePayActivity.launch(getActivity(), travel.centerOrderId, true, travel.centerTripId, false);
                } else if (travel.reservedStatus == 0) {
                    ShuttlePayActivity.launch(getActivity(), travel.centerOrderId);
                }
                break;
            case 19:
                if (travel.status == 1) {
                    ShuttlePayActivity.launch(getActivity(), travel.centerOrderId, true, travel.centerTripId, false);
                }
                break;
            case 12:
                // Any exception from launching payment for bizType 12 is swallowed and the tap has
                // no effect.
                try {
                    ShuttlePayActivity.launch(getActivity(), travel.centerOrderId);
                } catch (Exception e) {
                    return;
                }
                break;
            case 17:
                if(travel.status == 0){
                    RentPayActivity.launch(getActivity(),travel.centerOrderId,null);
                }
                break;
        }
    }
    private void gotoBuyAgain(ShuttleTravel travel) {
        // Types 1, 18 and 5 check shuttle rebooking, answered in onBuyAgainShuttleSucess. Type 3
        // starts the small-bus chain, and type 19 goes to onOrderAgainSuccess. Other types do
        // nothing and show no progress dialog.
        switch (travel.bizType) {
            case 18:
            case 1:
                showProcessDialog();
                mPresenter.checkShuttleBuyAgain(travel.ticketId);
                break;
            case 3:
                showProcessDialog();
                mPresenter.checkSamallBuyAgain(travel.ticketId);
                break;
            case 5:
                showProcessDialog();
                mPresenter.checkShuttleBuyAgain(travel.ticketId);
                break;
            case 19:
                showProcessDialog();
                mPresenter.queryAppointOrderAgain(travel.ticketId);
                break;
        }
    }

    @Override
    public void onOrderAgainSuccess(AppointOrderAgainBean data) {
        dismissProcessDialog();
        // A null result counts as a failure and only shows a toast.
        if(data!=null){
            AppointBuyTicketActivity.launch(getActivity(), data);
        }else{
            ToastUtils.showToastCenter(getActivity(),"操作失败");
        }
    }

    @Override
    public void onTicketForTripInfoSuccess(CityBusTicketBean result) {
        dismissProcessDialog();
        // navigateTo 0 opens the appointment screen with the boarding station copied into a
        // Station, its name written to both name and stationName. Any other value opens the ticket
        // detail.
        if (result.navigateTo == 0) {
            Station station = new Station();
            station.lng = result.onStation.lng;
            station.lat = result.onStation.lat;
            station.name = result.onStation.stationName;
            station.stationName = result.onStation.stationName;
            station.stationId = result.onStation.stationId;
            CityBusAppointActivity.launch(getActivity(), result.ticketId, station);
        } else {
            CityBusTicketDetailActivity.launch(getActivity(), result.ticketId);
        }
    }

    @Override
    public void onTicketForTripInfoFail(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(getActivity(), "操作失败");
    }

    @Override
    public void showTicketDetail(ShuttleTicket ticketDetail) {
        dismissProcessDialog();
        if (ticketDetail != null) {
            // A missing or empty passenger list is reported by toast instead of opening an empty
            // dialog.
            if (ticketDetail.passengerResList == null ||
                    ticketDetail.passengerResList.isEmpty()) {
                ToastUtils.showToastCenter(getContext(), "该订单没有选择乘车人");
            } else {
                new TravelPassengerDialog(getContext(), ticketDetail.passengerResList).show();
            }
        } else {
            ToastUtils.showToastCenter(getContext(), "操作失败");
        }
    }

    @Override
    public void showTicketDetailFailed(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(getContext(), msg);
    }

    @Override
    protected net.welnobex.ydbus.module.index.TripHomeContract.ITravelPresenter initPresenter() {
        // Built from the base fragment's mLifecycleProvider and handler; every mPresenter call
        // above goes to this instance.
        return new TripHomePresenter(mLifecycleProvider, getHandler());
    }
}
