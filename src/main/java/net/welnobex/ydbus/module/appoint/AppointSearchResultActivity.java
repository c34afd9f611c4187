/*
 * Shows paged search results for bookable lines between the start and end locations passed in by
 * launch. The activity fills a RouteSearchCondition and asks the presenter for a page. Results
 * come back through onSearchSuccess or showError, and both close the progress dialog. Swapping
 * endpoints, picking a new endpoint in AppointSearchActivity, or returning with certain request
 * codes sets the page index back to 1 and searches again, while load-more raises the index to
 * append the next page. Tapping a row opens line details, and the buy button opens ticket purchase
 * or login.
 */
package net.welnobex.ydbus.module.appoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineBean;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.appoint.adapter.AppointSearchResultAdapter;
import net.welnobex.ydbus.module.appoint.module.AppointSearchResultContract;
import net.welnobex.ydbus.module.appoint.module.AppointSearchResultPresenter;
import net.welnobex.ydbus.module.appoint.module.BuriedAppointBusSearch;
import net.welnobex.ydbus.module.commute.search.RouteSearchCondition;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class AppointSearchResultActivity extends AppBaseActivity<AppointSearchResultContract.ISearchView, AppointSearchResultContract.ISearchPresenter>
        implements AppointSearchResultContract.ISearchView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener
        , BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {
    /**
     * Request code sent to AppointSearchActivity when the start is edited; onActivityResult and
     * changeStation compare against it to know which endpoint a returned LocationInfo replaces.
     */
    private static final int REQUEST_CODE_FOR_CHANGE_START = 10000;
    /**
     * Counterpart of the start code for the end location; changeStation treats any code other than
     * the start code as the end.
     */
    private static final int REQUEST_CODE_FOR_CHANGE_END = 10001;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Holds the start, end, city and page index of the current search and is passed to the
     * presenter on every request, so each path that begins a fresh search sets index back to 1
     * first.
     */
    private RouteSearchCondition mCondition = new RouteSearchCondition();
    private LocationInfo mStartStationInfo;
    private LocationInfo mEndStationInfo;
    private AppointSearchResultAdapter mSearchAdapter;
    /**
     * Rows behind the adapter; the item click handlers look up entries in this list by adapter
     * position.
     */
    private List<AppointLineBean> mRoutes = new ArrayList<>();
    /**
     * True until the first search result after creation or after each onResume has been sent to
     * BuriedAppointBusSearch.upLoadStartPage, so that report goes out once per visit.
     */
    private boolean isLoading;

    @BindView(R.id.tv_start_location)
    TextView tvStartLocation;

    @BindView(R.id.tv_end_location)
    TextView tvEndLocation;


    /**
     * The extra keys here must match the ones initData reads back; both locations are needed
     * because initViews reads their locationName directly.
     */
    public static void launch(Context context, LocationInfo startInfo, LocationInfo endInfo) {
        Intent intent = new Intent(context, AppointSearchResultActivity.class);
        intent.putExtra("extra_start_location", startInfo);
        intent.putExtra("extra_end_location", endInfo);
        context.startActivity(intent);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_appoint_search_result;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "搜索结果";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mStartStationInfo = (LocationInfo) getIntent().getSerializableExtra("extra_start_location");
        mEndStationInfo = (LocationInfo) getIntent().getSerializableExtra("extra_end_location");
        mCondition.startLocation = mStartStationInfo;
        mCondition.endLocation = mEndStationInfo;
        mCondition.cityId = mCondition.getCityId();
        // initViews has to run before the adapter is used on the next lines, because it is where
        // mSearchAdapter is created.
        initViews();
        isLoading = true;
        mSearchAdapter.addFooterView(null);
        // Page 1 tells onSearchSuccess to replace the rows rather than append to them.
        mCondition.index = 1;
        showProcessDialog(true);
        mPresenter.doSearchSuccess(mCondition);
    }

    @Override
    protected AppointSearchResultContract.ISearchPresenter initPresenter() {
        return new AppointSearchResultPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // These two codes re-run the first page of the current search without changing either
            // endpoint.
            if (requestCode == 1018
                    || requestCode == 2000) {
                mSearchAdapter.addFooterView(null);
                mSearchAdapter.notifyDataSetChanged();
                mCondition.index = 1;
                showProcessDialog(true);
                mPresenter.doSearchSuccess(mCondition);
            }
            // The steps below run only when the result carries a LocationInfo under "data"; the
            // list is then cleared for any request code, but only the start and end codes go on to
            // search again.
            if (data == null) {
                return;
            }
            LocationInfo locationInfo = (LocationInfo) data.getSerializableExtra("data");
            if (locationInfo == null) {
                return;
            }
            mRoutes.clear();
            mSearchAdapter.notifyDataSetChanged();
            if (requestCode == REQUEST_CODE_FOR_CHANGE_START) {
                changeStation(requestCode, locationInfo);
            }
            if (requestCode == REQUEST_CODE_FOR_CHANGE_END) {
                changeStation(requestCode, locationInfo);
            }
        }
    }

    /**
     * Replaces one endpoint, refreshes both labels and starts a page-1 search; unlike the swap
     * button, it does not show the progress dialog.
     */
    private void changeStation(int stationType, LocationInfo curLocation) {
        if (curLocation == null) {
            return;
        }
        if (stationType == REQUEST_CODE_FOR_CHANGE_START) {
            mStartStationInfo = curLocation;
        } else {
            mEndStationInfo = curLocation;
        }
        try {
            tvStartLocation.setText(mStartStationInfo.locationName);
            tvEndLocation.setText(mEndStationInfo.locationName);
        } catch (Exception ignored) {

        }
        mCondition.startLocation = mStartStationInfo;
        mCondition.endLocation = mEndStationInfo;
        mCondition.index = 1;
        mPresenter.doSearchSuccess(mCondition);
    }

    /**
     * Sets the endpoint labels and builds the adapter over mRoutes with click, load-more and
     * empty-view handling; initData calls it once before the first search.
     */
    private void initViews() {
        tvStartLocation.setText(mStartStationInfo.locationName);
        tvEndLocation.setText(mEndStationInfo.locationName);

        mSearchAdapter = new AppointSearchResultAdapter(mRoutes);
        mSearchAdapter.setOnRecyclerViewItemChildClickListener(this);
        mSearchAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mSearchAdapter));
        mSearchAdapter.setOnLoadingMoreListener(new BaseRecyclerViewAdapter.OnLoadingMoreListener() {
            @Override
            public void requestMoreData() {

                // Moves to the next page, for example index 1 becomes 2, and onSearchSuccess then
                // appends that page to the current rows.
                mCondition.index += 1;
                mPresenter.doSearchSuccess(mCondition);

            }
        });
        ToolBarUtils.setRecyclerViewLoadMore(mSearchAdapter, mRecyclerView);

        // Empty view with a message and an icon for a search that finds no lines.
        mSearchAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this),
                mRecyclerView, "未找到符合条件的线路\n换个地址试试？", R.drawable.ic_empty_search_address));
        mRecyclerView.setAdapter(mSearchAdapter);
    }


    @OnClick({R.id.iv_back, R.id.route_exchange, R.id.tv_start_location, R.id.tv_end_location})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.route_exchange:
                // Swaps start and end; after the exchange tmpLocationInfo is the new start, which
                // is why it labels tvStartLocation. The list is cleared and page 1 is fetched for
                // the reversed trip.
                LocationInfo tmpLocationInfo = mEndStationInfo;
                mEndStationInfo = mStartStationInfo;
                mStartStationInfo = tmpLocationInfo;
                tvStartLocation.setText(tmpLocationInfo.locationName);
                tvEndLocation.setText(mEndStationInfo.locationName);
                mCondition.startLocation = mStartStationInfo;
                mCondition.endLocation = mEndStationInfo;
                mCondition.index = 1;
                mRoutes.clear();
                mSearchAdapter.notifyDataSetChanged();
                showProcessDialog(true);
                mPresenter.doSearchSuccess(mCondition);
                break;
            case R.id.tv_start_location:
                AppointSearchActivity.launch(this, mStartStationInfo, REQUEST_CODE_FOR_CHANGE_START);
                break;
            case R.id.tv_end_location:
                AppointSearchActivity.launch(this, mEndStationInfo, REQUEST_CODE_FOR_CHANGE_END);
                break;
        }
    }

    /**
     * recyclerView点击事件
     */
    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View v, int position) {
        // The adapter position is used directly on mRoutes; only the buy_ticket child view leads
        // to an action.
        final AppointLineBean route = mRoutes.get(position);

        if (v.getId() == R.id.buy_ticket) {
            doBuyTicket(route);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Records a tap event before opening the detail screen for the chosen line.
        AppointLineBean line = mRoutes.get(position);
        BuriedAppointBusSearch.nearbyline();
        AppointLineDetailActivity.launch(this, line);
    }

    private void doBuyTicket(AppointLineBean route) {
        // A user who is not logged in gets the login screen and nothing more, so the ticket screen
        // opens only for a logged-in user and a non-null route.
        if (!UserKeeper.getInstance().isLogin()) {
            LoginActivity.launch(this);
            return;
        }
        if (route != null) {
            AppointBuyTicketActivity.launch(this, route);
        }
    }

    @Override
    public void showError(String msg) {
        // Only closes the dialog; the message is not shown and the current rows stay as they are.
        dismissProcessDialog();
    }

    @Override
    public void onSearchSuccess(List<AppointLineBean> lines) {
        dismissProcessDialog();
        // A null or empty page leaves the current rows in place. For a later page the new lines go
        // after a copy of mRoutes, so 10 existing plus 5 new gives 15, while page 1 replaces
        // everything.
        if (lines != null && lines.size() != 0) {
            if (mCondition.index > 1) {
                List<AppointLineBean> all = new ArrayList<>(mRoutes);
                all.addAll(lines);
                mSearchAdapter.resetData(all);
            } else {
                mSearchAdapter.resetData(lines);
            }
        }
        if (isLoading) {
            isLoading = false;
            // The start-page report carries both endpoint names, "longitude,latitude" strings and
            // the size of this page, or 0 for null.
            BuriedAppointBusSearch.upLoadStartPage(BuriedAppointBusSearch.getStartPage(this.getClass(), mStartStationInfo.locationName, mStartStationInfo.longitude + "," + mStartStationInfo.latitude,
                    mEndStationInfo.locationName, mEndStationInfo.longitude + "," + mEndStationInfo.latitude, lines != null ? lines.size() : 0));
        }
    }

    @Override
    protected void onPause() {
        // Pairs with the start-page report: the end-page report is sent on each pause, and
        // onResume sets isLoading again for the next start report.
        BuriedAppointBusSearch.upLoadEndPage(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isLoading = true;
    }
}
