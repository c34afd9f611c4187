/*
 * A lazily loaded tab that lists intercity routes for one city name and location. newInstance
 * stores both in the arguments, initData reads them back, and initView builds the list and asks
 * the presenter for routes when both are present. The presenter answers through
 * showLonglineListSuccess, which replaces the adapter data, or through showError, which shows the
 * error page only when nothing is listed yet. A row tap opens line detail, and the price button
 * opens ticket purchase or login.
 */
package net.welnobex.ydbus.module.longline.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.LazyLoadFragment;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.Subscribe;

public class LonglineItemFragment extends LazyLoadFragment<LonglineItemContract.ILonglineItemView, LonglineItemContract.ILonglineItemPresenter>
        implements LonglineItemContract.ILonglineItemView {

    private static final String LONG_LINE_LATLNG = "long_line_latlng";
    private static final String LONG_LINE_CITYNAME = "long_line_cityname";

    @BindView(R.id.state_layout)
    StateViewLayout mStateViewLayout;
    @BindView(R.id.long_line_item_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * This list is handed to the adapter at construction. The click handlers index into it by
     * adapter position, and showError checks its size to decide whether content is already on
     * screen.
     */
    private List<Route> mList = new ArrayList<>();
    private LonglineItemAdapter mAdapter;
    private boolean mIsFirstQuery = false;
    private LatLng latLn;
    private String cityName;

    /**
     * Only logged-in users reach purchase, with the route id, both stations and the channel.
     * Everyone else is sent to login, and the route is not passed along.
     */
    private void goBuyTicket(Route route) {
        if (UserKeeper.getInstance().isLogin()) {
            BuyTicketActivity.launch(getActivity(), route.routeId, route.onStation, route.offStation,
                    route.channelId);
        } else {
            LoginActivity.launch(getActivity());
        }
    }

    private void goLineDetail(Route route) {
        LineDetailActivity.launch(getActivity(), route, route.channelId);
    }

    private void initError() {
        // The error view comes from the base class and may not exist yet. That is why this method
        // runs again from showError, so the retry listener gets attached once the error page is in
        // use.
        if (mErrorView == null) return;
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the loading state first, then retries with the same stored location
                // and city name.
                switchStatus(Status.STATUS_LOADING);
                mPresenter.getLonglineList(latLn, cityName);
            }
        });
    }

    private void initListLayout() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new LonglineItemAdapter(mList);
        // When the list is empty, the adapter shows this view with "暂无线路" and an icon.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(getActivity()), mRecyclerView, "暂无线路", R.drawable.ic_empty_custom_line));
        mRecyclerView.setAdapter(mAdapter);
        // The decoration takes its drawable and size from the adapter through the DrawableProvider
        // interface.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                goLineDetail(mList.get(position));
            }
        });
        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                goBuyTicket(mList.get(position));
            }
        });
        initError();
    }

    /**
     * The arguments go into a Bundle rather than fields, so they are restored when the system
     * recreates the fragment.
     */
    public static LonglineItemFragment newInstance(LatLng latLng, String cityName) {
            LonglineItemFragment fragment = new LonglineItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(LONG_LINE_LATLNG, latLng);
        args.putString(LONG_LINE_CITYNAME, cityName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_long_line_item;
    }

    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // If no arguments were set, latLn and cityName stay null and initView skips the first
        // request.
        if (getArguments() != null) {
            latLn = getArguments().getParcelable(LONG_LINE_LATLNG);
            cityName = getArguments().getString(LONG_LINE_CITYNAME);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initListLayout();
        // Both values are required. A missing location or an empty city name leaves the list empty
        // until something else triggers a load.
        if (latLn != null && !TextUtils.isEmpty(cityName))
            mPresenter.getLonglineList(latLn, cityName);
    }

    /**
     * Left empty because the first load already happens in initView.
     */
    @Override
    protected void lazyInitView(View view) {
    }

    @Subscribe
    @Override
    public void onNotify(EventBusEvent event) {
        super.onNotify(event);
        // Only the recommended tab reloads on this event
        if (event.getType() == EventType.TYPE_LOGIN && latLn != null && "推荐".equals(cityName)) {
            mPresenter.getLonglineList(latLn, cityName);
        }
    }

    @Override
    public void showError(String msg) {
        // On failure, any rows already listed stay visible. The error page appears only when there
        // is nothing to show, and the retry listener is attached at that point.
        if (mList.size() > 0) {
            switchStatus(Status.STATUS_NORMAL);
        } else {
            switchStatus(Status.STATUS_ERROR);
            initError();
        }
    }

    @Override
    public void showLonglineListSuccess(List<Route> data) {
        switchStatus(Status.STATUS_NORMAL);
        // An empty result leaves the adapter showing its empty view rather than the error page.
        mAdapter.resetData(data);
    }

    @Override
    protected LonglineItemContract.ILonglineItemPresenter initPresenter() {
        // The presenter receives the fragment's lifecycle provider and handler, which it uses to
        // schedule and cancel requests.
        return new LonglineItemPresenter(mLifecycleProvider, getHandler());
    }
}
