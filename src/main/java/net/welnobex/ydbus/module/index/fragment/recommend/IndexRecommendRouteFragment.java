/*
 * Shows recommended trip plans between a start address and an end address in a list. newInstance
 * packs the two addresses and a return flag into the arguments, and initView copies them into
 * mCondition, wires up the list and starts the first query through the presenter. The presenter
 * answers with showTripPlanSuccess or showError, and both stop whichever progress indicator is
 * running. A later search-update event swaps in new endpoints and queries again. Tapping a row
 * opens the detail screen with every plan and the tapped position.
 */
package net.welnobex.ydbus.module.index.fragment.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseFragment;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.triplan.TripPlanRes;
import net.welnobex.ydbus.bean.localbean.triplan.TripPlanTransfer;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.index.design.IndexRouteDesignDetailActivity;
import net.welnobex.ydbus.module.index.search.IndexLineSearchCondition;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class IndexRecommendRouteFragment extends AppBaseFragment<IndexRecommendRouteContract.IIndexRecommendRouteView, IndexRecommendRouteContract.IIndexRecommendRoutePresenter>
        implements IndexRecommendRouteContract.IIndexRecommendRouteView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    IndexRecommendRouteAdapter mAdapter;

    /**
     * Holds the current query. refresh sends nothing until both start and end are set, and
     * returnShuttle is only ever set from the arguments.
     */
    private net.welnobex.ydbus.module.index.fragment.recommend.RecommendCondition mCondition = new RecommendCondition();
    private List<TripPlanRes> resList = new ArrayList<>();

    /**
     * These argument keys must match the ones initView reads; isReturn is stored under
     * key_biz_type and ends up in mCondition.returnShuttle.
     */
    public static Fragment newInstance(ShuttleAddress startStation, ShuttleAddress endStation, boolean isReturn) {
        Fragment f = new IndexRecommendRouteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("start_station", startStation);
        bundle.putSerializable("end_station", endStation);
        bundle.putBoolean("key_biz_type", isReturn);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected String getPageTitle() {
        return "推荐出行";
    }

    @Override
    protected int getContentView() {
        return R.layout.module_index_search_recommend_route_fragment_ui;
    }

    @Override
    protected net.welnobex.ydbus.module.index.fragment.recommend.IndexRecommendRouteContract.IIndexRecommendRoutePresenter initPresenter() {
        return new IndexRecommendRoutePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        // Always reports the normal status; loading is signalled with the process dialog that
        // refresh shows.
        return Status.STATUS_NORMAL;
    }

    @Override
    protected void initView(View rootView) {
        // Expects the arguments written by newInstance, because getArguments() is used here with
        // no null check.
        mCondition.start = (ShuttleAddress) getArguments().getSerializable("start_station");
        mCondition.end = (ShuttleAddress) getArguments().getSerializable("end_station");
        mCondition.returnShuttle=getArguments().getBoolean("key_biz_type");
        mAdapter = new IndexRecommendRouteAdapter(resList);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        recyclerView.setAdapter(mAdapter);

        mCondition.start = (ShuttleAddress) getArguments().getSerializable("start_station");
        mCondition.end = (ShuttleAddress) getArguments().getSerializable("end_station");
        // Pull-to-refresh stays off until showTripPlanSuccess enables it, so a swipe only becomes
        // possible after one query has succeeded.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false because the swipe spinner is already showing, so no process dialog
                // is stacked on top of it.
                refresh(false);
            }
        });
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are ignored while resList, the list handed to the adapter at construction,
                // holds no plans.
                if (ValidateUtils.isEmptyList(resList)) {
                    return;
                }
                // The detail screen gets the whole plan list plus the tapped index rather than a
                // single plan. The coordinates and names come from the current mCondition, which a
                // search-update event may have changed since launch.
                TripPlanTransfer d = new TripPlanTransfer();
                d.tripPlanResList = resList;
                d.position = position;
                d.startLat = mCondition.start.lat;
                d.startLng = mCondition.start.lng;
                d.startName = mCondition.start.name;
                d.endLat = mCondition.end.lat;
                d.endLng = mCondition.end.lng;
                d.endName = mCondition.end.name;
                IndexRouteDesignDetailActivity.launch(mActivity, d);
            }
        });
        // The first query shows the process dialog, and it is silently skipped if either endpoint
        // argument was null.
        refresh(true);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    /**
     * Queries only when the presenter exists and both endpoints are set; otherwise nothing happens
     * and no dialog appears. isShowProcess decides whether the blocking dialog is shown, and
     * showTripPlanSuccess or showError later dismisses it.
     */
    private void refresh(boolean isShowProcess) {
        if (mPresenter != null && mCondition.end != null && mCondition.start != null) {
            if (isShowProcess) {
                showProcessDialog();
            }
            mPresenter.queryTripPlan(mCondition);
        }
    }

    @Override
    protected void doNotify(EventBusEvent event) {
        // Base handling runs first, then this fragment reacts to its own event type.
        super.doNotify(event);
        // 1100: search condition changed
        if (event.getType() == EventType.TYPE_INDEX_LINE_SEARCH_UPDATE) {
            // Only non-null endpoints replace the current ones, so an event that changes just the
            // destination keeps the existing start, and returnShuttle is left untouched. A null
            // extra causes no query at all.
            IndexLineSearchCondition condition = (IndexLineSearchCondition) event.getExtra();
            if (condition != null) {
                if (condition.startLocation != null) {
                    mCondition.start = condition.startLocation;
                }
                if (condition.endLocation != null) {
                    mCondition.end = condition.endLocation;
                }
                refresh(true);
            }
        }
    }

    @Override
    public void showError(String msg) {
        // Clears both the swipe spinner and the dialog, since either one may have started the
        // request, and only then shows the message.
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showTripPlanSuccess(List<TripPlanRes> data) {
        // Enabling pull-to-refresh here is the only place swipe becomes available, after the first
        // successful result.
        mRefreshLayout.setEnabled(true);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // The empty view is attached before resetData replaces the rows, so it is in place when
        // the new list is empty.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(getContext()), recyclerView, "找不到您要的内容", R.drawable.ic_empty_search_address));
        dismissProcessDialog();
        mAdapter.resetData(data);
    }
}
