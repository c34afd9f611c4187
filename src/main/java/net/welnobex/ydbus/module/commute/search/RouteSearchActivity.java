/*
 * Shows the ride routes found between a start and an end location, pages through them, and lets
 * the user swap or change the two ends, collect routes, join custom lines, buy tickets or apply
 * for a new route. The two locations arrive as intent extras from launch and are copied into one
 * shared RouteSearchCondition, and each search passes that object to the presenter. The presenter
 * answers through the view callbacks here, which fill the adapter or redraw single rows. Returns
 * from the station picker or from login come back through onActivityResult and can restart the
 * search at index 0.
 */
package net.welnobex.ydbus.module.commute.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.commute.search.RouteSearchContract.IRouteSearchPresenter;
import net.welnobex.ydbus.module.commute.search.RouteSearchContract.IRouteSearchView;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.user.line.fresh.ApplyNewRouteActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class RouteSearchActivity extends AppBaseActivity<IRouteSearchView, IRouteSearchPresenter> implements IRouteSearchView, Constant, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener
{
    @BindView(R.id.iv_back)
    ImageView        ivBack;
    @BindView(R.id.recyclerView)
    RecyclerView     mRecyclerView;
    @BindView(R.id.sponsor_line)
    TextView         mSponsorLineView;
    @BindView(R.id.state_layout)
    StateViewLayout  mStateViewLayout;
    @BindView(R.id.tv_end_location)
    TextView         tvEndLocation;
    @BindView(R.id.tv_start_location)
    TextView         tvStartLocation;
    @BindView(R.id.search_layout)
    LinearLayout     searchLayout;
    @BindView(R.id.route_exchange)
    ImageView        routeExchange;

    /**
     * One condition object is reused by every request; its locations, index and lineId are changed
     * in place before each presenter call, so the last write decides what the next request sends.
     */
    private RouteSearchCondition mCondition   = new RouteSearchCondition();
    /**
     * Backing list handed to the adapter when it is built; the click handlers look routes up in it
     * by adapter position.
     */
    private List<Route>          mRoutes      = new ArrayList<>();
    private RouteSearchAdapter   mSearchAdapter;
    /**
     * Route whose collect button was pressed last; the collect and uncollect result callbacks
     * clear it, and onRouteSearchSuccess_Old reads it to repeat the collect or uncollect after a
     * search.
     */
    private Route                mCurRoute;
    /**
     * Locations shown in the two text views; after the switch-direction button they can differ
     * from mCondition's locations, because that button swaps only the condition.
     */
    private LocationInfo         mStartStationInfo;
    private LocationInfo         mEndStationInfo;

    /**
     * initViews reads locationName from both values, so callers must pass non-null locations.
     */
    public static void launch(Context context, LocationInfo startLocationInfo, LocationInfo endLocationInfo)
    {
        Intent intent = new Intent(context, RouteSearchActivity.class);
        intent.putExtra("extra_start_location", startLocationInfo);
        intent.putExtra("extra_end_location", endLocationInfo);
        context.startActivity(intent);
    }

    @Override
    protected IRouteSearchPresenter initPresenter()
    {
        return new RouteSearchPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected int getContentView()
    {
        return R.layout.activity_route_search_result;
    }

    @Override
    protected Status getCurrentStatus()
    {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle()
    {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        showProcessDialog(true);
        // The extras are cast back to LocationInfo under the same keys that launch writes.
        mStartStationInfo = (LocationInfo) getIntent().getSerializableExtra("extra_start_location");
        mEndStationInfo = (LocationInfo) getIntent().getSerializableExtra("extra_end_location");
        mCondition.startLocation = mStartStationInfo;
        mCondition.endLocation = mEndStationInfo;

        // initViews must run before the adapter calls below, because it is what creates
        // mSearchAdapter.
        initViews();
        mSearchAdapter.addFooterView(null);
        mSearchAdapter.notifyDataSetChanged(); // 加载数据
        mCondition.index = 0;
        mPresenter.searchRidingRoute(mCondition);
    }

    private void initViews()
    {
        tvStartLocation.setText(mStartStationInfo.locationName);
        tvEndLocation.setText(mEndStationInfo.locationName);

        mSearchAdapter = new RouteSearchAdapter(mRoutes);
        mSearchAdapter.setLocation(mStartStationInfo, mEndStationInfo);
        mSearchAdapter.setOnRecyclerViewItemChildClickListener(this);
        mSearchAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mSearchAdapter));
        mRecyclerView.addItemDecoration(new DrawableDivider(mSearchAdapter));

        mSearchAdapter.setOnLoadingMoreListener(new BaseRecyclerViewAdapter.OnLoadingMoreListener()
        {
            @Override
            public void requestMoreData()
            {
                // Each load-more request moves the index by a fixed step of 10: the first search
                // sends 0, the next two send 10 and 20. The answer goes to onRouteSearchSuccess,
                // where the adapter's loading-more state picks the append path.
                mCondition.index += 10;
                mPresenter.searchRidingRoute(mCondition);
            }
        });
        ToolBarUtils.setRecyclerViewLoadMore(mSearchAdapter, mRecyclerView);
        mRecyclerView.setAdapter(mSearchAdapter);
    }

    public void doApplyNewRoute()
    {
        // Without a login the user is sent to LoginActivity and the apply screen does not open, so
        // the user has to tap again after logging in.
        if (!UserKeeper.getInstance().isLogin())
        {
            LoginActivity.launch(RouteSearchActivity.this);
            return;
        }
        ApplyNewRouteActivity.launchForResult(RouteSearchActivity.this, mStartStationInfo, mEndStationInfo);
    }

    /*点击事件*/
    @OnClick({R.id.switch_direction_btn, R.id.tv_end_location, R.id.tv_start_location, R.id.sponsor_line, R.id.route_exchange, R.id.iv_back})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.switch_direction_btn: // 反向
                // Only the condition's two ends are swapped before the search restarts at index 0;
                // the text views and mStartStationInfo and mEndStationInfo keep their old values,
                // unlike route_exchange below.
                showProcessDialog();
                LocationInfo startLocation = mCondition.startLocation;
                mCondition.startLocation = mCondition.endLocation;
                mCondition.endLocation = startLocation;
                mCondition.index = 0;
                mPresenter.searchRidingRoute(mCondition);
                break;
            case R.id.route_exchange: // 互换
                // Swaps the stored locations, the labels and the condition together, so all three
                // agree before the search restarts at index 0.
                LocationInfo location = mStartStationInfo;
                mStartStationInfo = mEndStationInfo;
                mEndStationInfo = location;
                tvStartLocation.setText(mStartStationInfo.locationName);
                tvEndLocation.setText(mEndStationInfo.locationName);
                mCondition.startLocation = mStartStationInfo;
                mCondition.endLocation = mEndStationInfo;
                mCondition.index = 0;
                mPresenter.searchRidingRoute(mCondition);
                break;
            case R.id.sponsor_line: // 申请新线路
                doApplyNewRoute();
                break;
            case R.id.tv_start_location: // 修改起点
                // The two search types come back in onActivityResult as request codes and tell the
                // start from the end.
                StationSearchActivity.launch(this, mStartStationInfo, StationSearchActivity.TYPE_SEARCH_START);
                break;
            case R.id.tv_end_location: // 修改终点
                StationSearchActivity.launch(this, mEndStationInfo, StationSearchActivity.TYPE_SEARCH_END);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    // 选择站点回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // This class passes 2000 as the request code to launch4Login, so coming back from that
            // login repeats the search from index 0; the check runs before the data checks, so it
            // happens even when no address comes back.
            if (requestCode == 1018 || requestCode == 2000)
            {
                mSearchAdapter.addFooterView(null);
                mSearchAdapter.notifyDataSetChanged(); // 加载数据
                mCondition.index = 0;
                mPresenter.searchRidingRoute(mCondition);
            }
            // A result with no Intent, or with no Address stored under the data key, leaves both
            // stations unchanged.
            if (data == null) { return; }
            Address mAdress = (Address) data.getSerializableExtra("data");
            if (mAdress == null) { return; }
            // Only the two station search request codes reach changeStation.
            if (requestCode == StationSearchActivity.TYPE_SEARCH_START)
            {
                changeStation(requestCode, mAdress);
            }
            if (requestCode == StationSearchActivity.TYPE_SEARCH_END)
            {
                changeStation(requestCode, mAdress);
            }
        }
    }

    // 修改起点或终点
    private void changeStation(int stationType, Address mAdress)
    {
        if (mAdress == null) { return; }
        // Builds a new LocationInfo from the picked Address: lat and lng become the coordinates,
        // name becomes the label and district becomes the description.
        LocationInfo info = new LocationInfo();
        info.latitude = mAdress.lat;
        info.longitude = mAdress.lng;
        info.locationName = mAdress.name;
        info.locationDesc = mAdress.district;
        // Any code other than TYPE_SEARCH_START replaces the end station.
        if (stationType == StationSearchActivity.TYPE_SEARCH_START)
        {
            mStartStationInfo = info;
        } else
        {
            mEndStationInfo = info;
        }
        try
        {
            tvStartLocation.setText(mStartStationInfo.locationName);
            tvEndLocation.setText(mEndStationInfo.locationName);
        } catch (Exception e)
        {
        }

        // The condition is rebuilt from both fields, so the end that was not changed is kept, and
        // the search restarts at index 0.
        mCondition.startLocation = mStartStationInfo;
        mCondition.endLocation = mEndStationInfo;
        mCondition.index = 0;
        mPresenter.searchRidingRoute(mCondition);
    }

    // 购票
    private void doBuyTicket(Route busLine)
    {
        // 购票的时候需要用户登录
        if (!UserKeeper.getInstance().isLogin())
        {
            LoginActivity.launch(this);
            return;
        }
        // A null route ends here with no message, after the login check has passed.
        if (busLine != null)
        {
            BuyTicketActivity.launch(this, busLine.routeId, busLine.onStation, busLine.offStation);
        }
    }

    @Override
    public void showError(String msg)
    {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        // The error view gets a retry listener only while no routes are listed, and that listener
        // repeats the first-page search; when routes are already shown, the toast is the only
        // feedback.
        if (mRoutes.size() <= 0)
        {
            mStateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showProcessDialog(true);
                    mSearchAdapter.addFooterView(null);
                    mSearchAdapter.notifyDataSetChanged(); // 加载数据
                    mCondition.index = 0;
                    mPresenter.searchRidingRoute(mCondition);
                }
            });
        }
    }

    /**
     * Hides the sponsor line view when any route comes back and replaces the adapter data. If a
     * collect press is pending in mCurRoute, it then sends that route's collect or uncollect
     * request, with its routeId as lineId.
     */
    public void onRouteSearchSuccess_Old(List<Route> routes)
    {
        if (routes.size() > 0)
        {
            for (Route line : routes)
            {
                if (line.getItemType() == 21)
                {
                    break;
                }
            }
            mSponsorLineView.setVisibility(View.GONE);
        }
        mSearchAdapter.resetData(routes);
        if (this.mCurRoute != null)
        {
            mCondition.lineId = mCurRoute.routeId;
            if (mCurRoute.hasCollected)
            {
                mPresenter.unCollect(mCondition);
            } else
            {
                mPresenter.collect(mCondition);
            }
        }
    }

    @Override
    public void onRouteSearchSuccess(List<Route> routes,int total)
    {
        dismissProcessDialog();
        // The sponsor line view is hidden once any route comes back; an empty result leaves it as
        // it was.
        if (routes.size() > 0)
        {
            mSponsorLineView.setVisibility(View.GONE);
        }
        // The adapter's loading-more state decides whether this page is appended or replaces the
        // whole list.
        if (mSearchAdapter.isLoadingMore())
        {
            // 没有完全加载
            if (total != mCondition.size){
                // When total differs from the page size of 10, a blank Route of type 23 is added
                // to the caller's list after the page, and loadMoreFinish gets true only when
                // total equals the size. For example, total 4 adds the row and passes false, while
                // total 10 adds nothing and passes true.
                Route r = new Route();
                r.type = 23;
                routes.add(r);
            }
            // 是否加载完成
            mSearchAdapter.loadMoreFinish(total == mCondition.size?true:false, routes);
        } else
        {
            // 是否还有更多数据
            mSearchAdapter.setHasMore(total == mCondition.size?true:false);
            // 有自定义线路，且没有完全加载
            if (!routes.isEmpty() && (routes.get(0).getItemType() == 21 && total != mCondition.size))
            {
                // On a fresh list, setHasMore is true only when total equals the page size.
                // Otherwise, if the first route has item type 21, a blank type-23 Route is
                // appended, so total 3 with a type-21 first item gives four rows.
                Route r = new Route();
                r.type = 23;
                routes.add(r);
            }
            mSearchAdapter.resetData(routes);
        }
    }

    @Override
    public void onRouteSearchFail(String msg)
    {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // Rows with childType 1 ignore taps. For item type 22 the on and off stations are cleared
        // on the list's own Route before LineDetailActivity opens, so the row keeps them cleared
        // afterwards.
        Route route = mRoutes.get(position);
        if (route.childType == 1)
        {
            return;
        }
        if (route.getItemType() == 22)
        {
            route.onStation = null;
            route.offStation = null;
        }
        LineDetailActivity.launch(this, route);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, final int position)
    {
        // 申请新线路
        if (view.getId() == R.id.sponsor_new_line || view.getId() == R.id.sponsor_line_btn)
        {
            doApplyNewRoute();
            return;
        }

        final Route route = mRoutes.get(position);
        // 购票
        if (view.getId() == R.id.buy_ticket)
        {
            doBuyTicket(route);
        }
        // 收藏
        else if (view.getId() == R.id.collect)
        {
            // Stored before the login check, so the pending collect is still remembered when login
            // is started with request code 2000.
            this.mCurRoute = route;
            if (!UserKeeper.getInstance().isLogin())
            {
                LoginActivity.launch4Login(this, 2000);
                return;
            }
            // 收藏/取消收藏
            showProcessDialog();
            // lineId on the shared condition names the route; the presenter answers through
            // showCollectSuccess, showCollectFailed or showUnCollectSuccess.
            mCondition.lineId = route.routeId;
            if (route.hasCollected)
            {
                mPresenter.unCollect(mCondition);
            } else
            {
                mPresenter.collect(mCondition);
            }
        }
        // 全城线路购票
        else if (view.getId() == R.id.all_line_item_buy_ticket)
        {
            // The stations are cleared on the list's own Route, so later taps on this row also see
            // them as null.
            route.onStation = null;
            route.offStation = null;
            doBuyTicket(route);
            return;
        }
        // 加入或退出定制线路
        else if (view.getId() == R.id.join_custom_line_btn)
        {
            // 已经加入的定制线路不处理
            if (route.joinStatus == 1)
            {
                return;
            }
            // 未登录
            if (!UserKeeper.getInstance().isLogin())
            {
                LoginActivity.launch4Login(this, 2000);
                return;
            }
            // 确认对话框
            String message = (route.joinStatus == 0) ? "确定定制该线路？" : "确定退出该定制线路？";
            // A joinStatus of 0 gives the join prompt and any other value gives the quit prompt,
            // since 1 has already returned above.
            new MaterialDialog.Builder(this).title(R.string.tips).content(message).positiveText(R.string.confirm).onPositive(new MaterialDialog.SingleButtonCallback()
            {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                {
                    // The row is read again when the dialog is confirmed instead of using the
                    // captured route, so join or quit is decided by joinStatus at that moment.
                    Route line = mRoutes.get(position);
                    String lineId = line.routeId;
                    String operate = ((line.joinStatus == 0) ? "join" : "quit");
                    showProcessDialog();
                    mPresenter.doCustomLineOperate(lineId, operate);
                }
            }).negativeText(R.string.cancel).onNegative(new MaterialDialog.SingleButtonCallback()
            {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void showCollectSuccess(String lineId)
    {
        // Each collect result clears mCurRoute so the pending collect is not sent again.
        this.mCurRoute = null;
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, "收藏成功");
        resetRoutes(lineId, true);
    }

    @Override
    public void showCollectFailed(String err)
    {
        this.mCurRoute = null;
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, err);
    }

    @Override
    public void showUnCollectSuccess(String lineId)
    {
        this.mCurRoute = null;
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, "取消收藏成功");
        resetRoutes(lineId, false);
    }

    private void resetRoutes(String lineId, boolean collect)
    {
        // Scans for the first route whose routeId equals lineId; position stays -1 when none
        // matches, and then nothing changes.
        int position = -1;
        for (int index = 0; index < mRoutes.size(); index++)
        {
            if (mRoutes.get(index).routeId.equals(lineId))
            {
                position = index;
                break;
            }
        }
        if (position > -1)
        {
            // Only the matched row is updated and redrawn.
            mRoutes.get(position).hasCollected = collect;
            mSearchAdapter.notifyItemChanged(position);
        }
    }

    private void resetCustomLine(String lineId, String operate)
    {
        int position = -1;
        for (int index = 0; index < mRoutes.size(); index++)
        {
            if (mRoutes.get(index).routeId.equals(lineId))
            {
                position = index;
                break;
            }
        }
        if (position > -1)
        {
            Route line = mRoutes.get(position);
            // Only a join changes the row: joinCount goes up by one and joinStatus becomes 1. For
            // any other operate value the row is only redrawn.
            if (operate.equals("join"))
            {
                line.joinCount++;
                line.joinStatus = 1;
            }
            mSearchAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showCustomLineOperateSuccess(String lineId, String operate)
    {
        dismissProcessDialog();
        resetCustomLine(lineId, operate);
    }
}
