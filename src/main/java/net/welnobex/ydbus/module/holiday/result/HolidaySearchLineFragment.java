/*
 * Shows the routes passing a station, using the destination id, coordinates and station name from
 * the arguments set in newInstance. The presenter is asked for routes when the view is built, on
 * lazy load, on pull-to-refresh and on a tap of the error view. It answers through
 * showSearchTouristListSuccess or showError, and both stop the refresh spinner and switch the
 * state layout. The adapter is built over mHolidayRoutes. Tapping a row opens line details;
 * tapping buy-ticket opens the purchase screen, or the login screen when no user is signed in.
 */
package net.welnobex.ydbus.module.holiday.result;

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
import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.LazyLoadFragment;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.holiday.result.HolidaySearchLineContract.IHolidayPresenter;
import net.welnobex.ydbus.module.holiday.result.HolidaySearchLineContract.IHolidayView;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * 途经车站的假日专线列表页
 */

public class HolidaySearchLineFragment extends LazyLoadFragment<IHolidayView, IHolidayPresenter> implements IHolidayView {
    @BindView(R.id.state_layout) StateViewLayout mStateViewLayout;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.list_hioliday_line) RecyclerView mHolidayRecyclerView;

    private static final String HOLIDAY_DESTINATION_ID = "destinationId";
    private static final String HOLIDAY_STATION_NAME = "holiday_station_name";
    private static final String HOLIDAY_STATION_LON = "holiday_station_lon";
    private static final String HOLIDAY_STATION_LAT = "holiday_station_lat";

    private String destinationId;
    private String stationName;
    private double stationLat;
    private double stationLon;

    private HistorySearchLineAdapter mHistoryLineAdapter;

    /**
     * Handed to the adapter at construction; click handlers look routes up in it by position, and
     * showError checks its size.
     */
    private List<Route> mHolidayRoutes = new ArrayList<>();

    // 标记是否首次查询
    private boolean mIsFirstQuery = false;

    public static HolidaySearchLineFragment newInstance(String id, double stationLat, double stationLon, String stationName) {
        HolidaySearchLineFragment fragment = new HolidaySearchLineFragment();
        Bundle args = new Bundle();
        args.putString(HOLIDAY_DESTINATION_ID, id);
        args.putDouble(HOLIDAY_STATION_LAT, stationLat);
        args.putDouble(HOLIDAY_STATION_LON, stationLon);
        args.putString(HOLIDAY_STATION_NAME, stationName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_holiday;
    }

    @Override
    protected Status getCurrentStatus() {
        // The page starts in the loading state until the first result or error arrives.
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "假日专线";
    }

    @Override
    protected IHolidayPresenter initPresenter() {
        return new HolidaySearchLinePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments the id and name stay null and both coordinates stay 0.0.
        if (getArguments() != null) {
            destinationId = getArguments().getString(HOLIDAY_DESTINATION_ID);
            stationLat = getArguments().getDouble(HOLIDAY_STATION_LAT);
            stationLon = getArguments().getDouble(HOLIDAY_STATION_LON);
            stationName = getArguments().getString(HOLIDAY_STATION_NAME);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the same query; whichever callback answers stops the spinner.
                mPresenter.searchTouristList(destinationId, stationLat, stationLon);
            }
        });

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        // The adapter is built before the first request so the success callback has an adapter to
        // reset.
        initHolidayLines();

        mPresenter.searchTouristList(destinationId,stationLat,stationLon);
    }

    @Override
    protected void lazyInitView(View view) {
        // The flag limits the lazy hook to one query; the request sent in initView does not check
        // it.
        if (!mIsFirstQuery) {
            mIsFirstQuery = true;
            mPresenter.searchTouristList(destinationId, stationLat, stationLon);
        }
    }

    @Override
    public void showError(String error) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        ToastUtils.showToastCenter(mActivity, error);

        // If the backing list already has rows, a failed request only shows the toast and keeps
        // them; with none, the error state is shown.
        if (mHolidayRoutes.size() > 0) {
            switchStatus(Status.STATUS_NORMAL);
        } else {
            switchStatus(Status.STATUS_ERROR);
            // Called again because initError does nothing while mErrorView is null; once the error
            // state is shown, the retry listener can be attached.
            initError();
        }
    }

    @Override
    public void showSearchTouristListSuccess(List<Route> routes) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // Success includes the empty list sent for not-found, and the adapter then shows its empty
        // view.
        switchStatus(Status.STATUS_NORMAL);

        mHistoryLineAdapter.resetData(routes);

    }

    private void initHolidayLines() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mHolidayRecyclerView.setLayoutManager(mLayoutManager);

        mHistoryLineAdapter = new HistorySearchLineAdapter(mHolidayRoutes);
        // The empty view reads 没有途径 plus the station name, so a station named X gives 没有途径X的线路.
        mHistoryLineAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(getActivity()), mHolidayRecyclerView, "没有途径" + stationName + "的线路", R.drawable.ic_empty_search_address));

        mHolidayRecyclerView.setAdapter(mHistoryLineAdapter);
        mHolidayRecyclerView.addItemDecoration(new DrawableDivider(mHistoryLineAdapter));
        mHolidayRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mHistoryLineAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the backing list the adapter was created with.
                Route route = mHolidayRoutes.get(position);
                LineDetailActivity.launch(getActivity(), route, route.channelId);
            }
        });

        mHistoryLineAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                Route route = mHolidayRoutes.get(position);
                // Only the buy-ticket child is handled; other child clicks are ignored.
                if (view.getId() == R.id.all_line_item_buy_ticket) {
                    goBuyTicket(route);
                }
            }
        });

        initError();
    }

    private void goBuyTicket(Route route) {
        // Buying needs a signed-in user; otherwise the login screen opens and the purchase is not
        // resumed here.
        if (UserKeeper.getInstance().isLogin()) {
            BuyTicketActivity.launch(this.getActivity(), route.routeId, route.onStation, route.offStation, route.channelId);
        } else {
            LoginActivity.launch(this.getActivity());
        }
    }


    private void initError() {
        if (mErrorView == null) {
            return;
        }
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to loading first replaces the error view while the retry request runs.
                switchStatus(Status.STATUS_LOADING);
                mPresenter.searchTouristList(destinationId, stationLat, stationLon);
            }
        });
    }
}
