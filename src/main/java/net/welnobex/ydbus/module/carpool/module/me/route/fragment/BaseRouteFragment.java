/*
 * Shows one business type's trips in a pull-to-refresh list that loads more pages as it scrolls,
 * and subclasses choose the type through getBizType. Every request goes through mPresenter.list
 * with the shared mCondition, whose index is 0 for a fresh list or the last loaded ticketId for
 * the next page. The presenter answers through showRouteSuccess or showError. The first request
 * waits for lazyInitView, and opening certain trips queues a reload for onResume.
 */
package net.welnobex.ydbus.module.carpool.module.me.route.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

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
import net.welnobex.ydbus.module.carpool.base.LazyLoadFragment;
import net.welnobex.ydbus.module.carpool.bean.apibean.Route;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ToastUtils;

public abstract class BaseRouteFragment extends LazyLoadFragment<RouteContract.IRouteView, RouteContract.IRoutePresenter> implements RouteContract.IRouteView, BaseRecyclerViewAdapter.OnLoadingMoreListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout mRefreshLayout;
	private RouteAdapter mAdapter;

	/**
	 * Keeps lazyInitView from requesting the list more than once per fragment instance.
	 */
	private boolean mIsDataLoaded = false;
	/**
	 * Set by onItemClick and consumed by onResume, so the list refreshes once on return.
	 */
	private boolean mIsNeadReLoad = false;

	private List<Route> mRoutes = new ArrayList<>();
	private RouteCondition mCondition = new RouteCondition();

	private void initAdapter() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		mAdapter = new RouteAdapter(mRoutes);
		mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(mActivity), mRecyclerView, "暂无行程", R.drawable.ic_empty_route));
		mAdapter.setOnLoadingMoreListener(this);
		mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
		mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setBizType(getBizType());
		ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
		// Item clicks are wired only for the small-bus type; bizType is set in initData, and for
		// other types a tap does nothing.
		if (mCondition.bizType == BizTypeEnum.SMALL_BUS.getType()) {
			mAdapter.setOnRecyclerViewItemClickListener(this);
		}
		initError();
	}

	private void initError() {
		if (mErrorView == null) {
			return;
		}
		mErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProcessDialog();
				// A retry restarts from the first page.
				mCondition.index = 0;
				mPresenter.list(mCondition);
			}
		});
	}

	@Override
	protected int getContentView() {
		return R.layout.module_carpool_fragment_route_main_ui;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mCondition.bizType = getBizType();
	}

	@Override
	protected Status getCurrentStatus() {
		return Status.STATUS_LOADING;
	}

	@Override
	protected void initView(View parent) {
		super.initView(parent);
		switchStatus(Status.STATUS_NORMAL);
		mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mCondition.index = 0;
				mPresenter.list(mCondition);
			}
		});
		initAdapter();
	}

	@Override
	protected void lazyInitView(View parent) {
		if (!mIsDataLoaded) {
			mIsDataLoaded = true;
			mPresenter.list(mCondition);
		}
	}

	@Override
	protected String getPageTitle() {
		return null;
	}

	@Override
	protected RouteContract.IRoutePresenter initPresenter() {
		return new RoutePresenter(mLifecycleProvider, getHandler());
	}

	public abstract int getBizType();

	@Override
	public void onItemClick(View view, int position) {
		Route route = mRoutes.get(position);
		Ticket ticket = new Ticket();
		ticket.ticketId = route.ticketId;
		int status = route.status;
		// Status 0 or any status of 7 or higher marks the list for a reload when this fragment
		// resumes; status 3, for example, clears the flag.
		if (status == 0 || status >= 7) {
			mIsNeadReLoad = true;
		} else {
			mIsNeadReLoad = false;
		}
		// With orderAppointment 2 and status 7 or 8 the appointment screen opens. orderAppointment
		// 2 with status 5, for example, opens the route screen instead.
		if (route.orderAppointment == 2 && (status == 7 || status == 8)) {
			SmallBusAppointActivity.launch(mActivity, ticket);
		} else {
			SmallBusRouteActivity.launch(getActivity(), ticket.ticketId, true, 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mIsNeadReLoad) {
			mCondition.index = 0;
			mPresenter.list(mCondition);
			mIsNeadReLoad = false;
		}
	}

	@Override
	public void requestMoreData() {
		// The last loaded route's ticketId becomes the paging index, so this expects at least one
		// route already in the list.
		mCondition.index = mRoutes.get(mRoutes.size() - 1).ticketId;
		mPresenter.list(mCondition);
	}

	@Override
	public void showRouteSuccess(List<Route> data) {
		dismissProcessDialog();
		switchStatus(Status.STATUS_NORMAL);
		ToolBarUtils.stopRefresh(mRefreshLayout);
		// Ten items counts as a full page: 10 rows keeps more loading on, while 7 rows marks the
		// end. A reply to a load-more request goes to loadMoreFinish, and any other reply goes to
		// resetData.
		if (mAdapter.isLoadingMore()) {
			mAdapter.loadMoreFinish(data.size() == 10, data);
		} else {
			mAdapter.setHasMore(data.size() == 10);
			mAdapter.resetData(data);
		}
	}

	@Override
	public void showError(String errorMsg) {
		ToastUtils.showToastCenter(mActivity, errorMsg);
		ToolBarUtils.stopRefresh(mRefreshLayout);
		dismissProcessDialog();
		// A failed page load only marks the load-more footer as failed. A failed load with no
		// routes shown switches to the error view and attaches its retry click again.
		if (mAdapter.isLoadingMore()) {
			mAdapter.loadMoreFailure();
		} else if (mRoutes.size() <= 0) {
			switchStatus(Status.STATUS_ERROR);
			initError();
		}
	}
}
