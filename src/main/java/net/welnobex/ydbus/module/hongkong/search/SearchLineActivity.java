/*
 * Shows tourist lines near a given point, with pull-to-refresh and load-more paging. From a row,
 * the user can open a line's details or buy a ticket for the schedule chosen in that row. initData
 * turns the intent extras into a TouristTicketCondition, and refresh and requestMoreData send it
 * to the presenter after setting its page number. The presenter answers with onTripLineSuccess or
 * showError, which replace or append rows, or step the page back and show the error state. The
 * adapter and both click handlers share mSpellAddress and the isSelected flags on its schedules.
 */
package net.welnobex.ydbus.module.hongkong.search;

import android.app.Activity;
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

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.module.hongkong.bean.TouristTicketCondition;
import net.welnobex.ydbus.module.hongkong.ticket.BuySpellCarTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class SearchLineActivity extends AppBaseActivity<SearchLineContract.ISearchLineView, SearchLineContract.ISearchLinePresenter>
        implements SearchLineContract.ISearchLineView, BaseRecyclerViewAdapter.OnLoadingMoreListener {

    @BindView(R.id.route_search_list)
    RecyclerView addressRouteRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.state_layout)
    StateViewLayout stateViewLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    //地址搜索
    private LatLng latLng;
    private String title;
    /**
     * Read from the intent extra key_tourist_route_id, defaulting to 0 when it is absent.
     */
    private int mTouristRouteId;

    private SearchRouteAdapter mSearchRouteAdapter;

    /**
     * Created in the constructor so it exists before initData fills it. The same object is reused
     * for every request, and its pageNo is the page currently loaded or being loaded.
     */
    private TouristTicketCondition mCondition;
    /**
     * Handed to the adapter's constructor; both click handlers index it by adapter position.
     */
    private List<ShuttleLine> mSpellAddress = new ArrayList<>();

    public SearchLineActivity() {
        mCondition = new TouristTicketCondition();
    }

    @Override
    protected String getPageTitle() {
        return "\u7ebf\u8def\u641c\u7d22";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The latLng extra must be present: the lines below read its coordinates and throw if
        // launch did not supply it.
        latLng = getIntent().getParcelableExtra("latLng");
        title = getIntent().getStringExtra("title");
        mTouristRouteId = getIntent().getIntExtra("key_tourist_route_id",0);

        mCondition.lat = latLng.latitude;
        mCondition.lng = latLng.longitude;
        mCondition.touristRouteId = mTouristRouteId;
        initView();

        refresh();
    }

    private void initView() {
        requestBaseInit(mToolBar, title);
        // Dismissed in onTripLineSuccess or showError, whichever answers the first request.
        showProcessDialog(true);

        swipeRefreshLayout.setOnRefreshListener(this::refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));

        //设置 目的地地址适配器
        addressRouteRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchRouteAdapter = new SearchRouteAdapter(mSpellAddress);
        mSearchRouteAdapter.setShowHeaderFooterWhenEmpty(true);
        mSearchRouteAdapter.setOnLoadingMoreListener(this);
        mSearchRouteAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), addressRouteRecyclerView, "\u672a\u627e\u5230\u7ed3\u679c\uff0c\u53ef\u4ee5\u6362\u4e2a\u8bcd\u8bd5\u8bd5", R.drawable.ic_empty_search_address));
        addressRouteRecyclerView.setAdapter(mSearchRouteAdapter);
        addressRouteRecyclerView.addItemDecoration(new DrawableDivider(mSearchRouteAdapter));
        addressRouteRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSearchRouteAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                ShuttleLine home = mSpellAddress.get(position);
                switch (view.getId()){
                    case R.id.buy_ticket:
                        // Buying needs a shuttle login; when isShuttleLogin returns false, nothing
                        // is launched.
                        if(!isShuttleLogin()){
                            return;
                        }
                        // Uses the first schedule flagged isSelected, which the adapter's convert
                        // sets on the first schedule when none is flagged. Only the stop id and
                        // name are copied into fresh ShuttleStop objects before the purchase
                        // screen is launched.
                        for (ShuttleSchedule classes : home.scheduleList) {
                            if(classes.isSelected){
                                ShuttleStop stopOn = new ShuttleStop();
                                stopOn.stopId   = classes.onStop.stopId;
                                stopOn.stopName = classes.onStop.stopName;

                                ShuttleStop stopOff = new ShuttleStop();
                                stopOff.stopId   = classes.offStop.stopId;
                                stopOff.stopName = classes.offStop.stopName;

                                BuySpellCarTicketActivity.launch(SearchLineActivity.this,home.lineId,stopOn,stopOff,"",false);
                                break;
                            }

                        }

                        break;
                }
            }
        });

        mSearchRouteAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Also called by the adapter after the user picks another schedule inside a row,
                // so this opens the detail screen for the newly selected schedule's stops.
                ShuttleLine home = mSpellAddress.get(position);
                for (ShuttleSchedule classes : home.scheduleList) {
                    if(classes.isSelected){
                        Context context = SearchLineActivity.this.getBaseContext();
                        ShuttleLineDetailActivity.launch(context,home.lineId,classes.onStop,classes.offStop,true,true);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Always restarts at page 1 with 10 rows per page; used for the first load, for
     * pull-to-refresh and for a click on the error view.
     */
    private void refresh() {
        mCondition.pageNo = 1;
        mCondition.pageSize = 10;
        mPresenter.doSpellSearch(mCondition);
    }

    @Override
    protected SearchLineContract.ISearchLinePresenter initPresenter() {
        return new SearchLinePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_search_line_activity;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    /**
     * The extra keys put here must match the ones read in initData.
     */
    public static void launch(Activity mContext, LatLng latlng, String title,int touristRoute) {
        Intent intent = new Intent(mContext, SearchLineActivity.class);
        intent.putExtra("latLng", latlng);
        intent.putExtra("key_tourist_route_id", touristRoute);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    @Override
    public void requestMoreData() {
        // Moves to the next page; showError moves it back if this request fails.
        mCondition.pageNo =  mCondition.pageNo + 1;
        mPresenter.doSpellSearch(mCondition);
    }

    @Override
    public void onTripLineSuccess(List<ShuttleLine> tripLineSearchInfo) {
        dismissProcessDialog();
        swipeRefreshLayout.setRefreshing(false);
        // Re-enables pull-to-refresh and hides the error view, which showError turns off and shows.
        swipeRefreshLayout.setEnabled(true);
        stateViewLayout.switchStatus(Status.STATUS_NORMAL);
        // Page 1 replaces the list and later pages are appended. loadMoreFinish is told more rows
        // may exist only when the page came back full: with pageSize 10, a page of 10 rows keeps
        // load-more on, while a page of 7 rows ends it.
        if (mCondition.pageNo == 1) {
            mSearchRouteAdapter.resetData(tripLineSearchInfo);
        } else {
            mSearchRouteAdapter.loadMoreFinish(tripLineSearchInfo.size() == mCondition.pageSize, tripLineSearchInfo);
        }
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        // Steps the page back so the next load-more asks for the same page again: if page 3 fails,
        // pageNo becomes 2 and the next requestMoreData asks for 3. Page 1 is never lowered.
        if (mCondition.pageNo > 1) {
            mCondition.pageNo = mCondition.pageNo - 1;
        }
        // Pull-to-refresh stays off while the error view is up; onTripLineSuccess turns it back
        // on.
        swipeRefreshLayout.setEnabled(false);
        stateViewLayout.switchStatus(Status.STATUS_ERROR);
        stateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }
}
