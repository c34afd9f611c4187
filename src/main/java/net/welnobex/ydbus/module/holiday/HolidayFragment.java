/*
 * Shows the holiday line destinations in a pull-to-refresh list and opens a destination's line
 * page on tap. initView builds the list and hooks up refresh, and lazyInitView triggers the first
 * load once. The pull gesture and the error view trigger later loads. Every load goes through the
 * presenter, which answers with showTouristDestinationListSuccess or showError. Both callbacks
 * stop the refresh header and close the progress dialog, so any load path may start either. The
 * success path sorts the list by rank before handing it to the adapter.
 */
package net.welnobex.ydbus.module.holiday;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.LazyLoadFragment;
import net.welnobex.ydbus.bean.apibean.HolidayDest;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.holiday.line.HolidayLineActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class HolidayFragment extends LazyLoadFragment<HolidayContract.IHolidayView,
        HolidayContract.IHolidayPresenter> implements HolidayContract.IHolidayView {


    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.list_hioliday_line)
    RecyclerView mHolidayRecyclerView;

    private HistoryAdapter mHistoryAdapter;


    /**
     * Handed to the adapter at construction and read by the row click handler, which indexes it
     * with the clicked position.
     */
    private List<HolidayDest> mHolidayRoutes = new ArrayList<>();

    /**
     * Stays false until lazyInitView runs its first load; once it is true, later lazyInitView
     * calls do nothing.
     */
    private boolean mIsFirstQuery = false;


    /**
     * Needs a logged-in user. With one it opens the ticket purchase screen for the route's line,
     * stations and channel; otherwise it opens the login screen.
     */
    private void goBuyTicket(Route route) {
        if (UserKeeper.getInstance().isLogin()) {
            BuyTicketActivity.launch(getActivity(), route.routeId, route.onStation, route
                    .offStation, route.channelId);
        } else {
            LoginActivity.launch(getActivity());
        }
    }

    @Override
    protected String getPageTitle() {
        return "假日专线";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // Shows the normal content state right away; the progress dialog covers the first load.
        switchStatus(Status.STATUS_NORMAL);
        ToolBarUtils.addTopRefresh(mRefreshLayout, mActivity);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads without the progress dialog; the presenter's callbacks
                // stop the refresh header.
                mPresenter.loadTouristDestinationList();
            }
        });
        initHolidayLines();
    }

    @Override
    protected void lazyInitView(View rootView) {
        if (!mIsFirstQuery) {
            mIsFirstQuery = true;
            showProcessDialog();
            LogUtils.d("HolidayFragment", "lazyInitView------");
            mPresenter.loadTouristDestinationList();
        }
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        LogUtils.d("HolidayFragment", "showError------");
        ToolBarUtils.stopRefresh(mRefreshLayout);
        ToastUtils.showToastCenter(mActivity, error);
        // Redraws the rows with unchanged data, so a failed reload keeps whatever list was already
        // showing.
        mHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void showTouristDestinationListSuccess(List<HolidayDest> list) {
        LogUtils.d("HolidayFragment", "showTouristDestinationListSuccess------" + list.size());
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        // Sorts ascending by rank: ranks 3 and 1 give 3 - 1 = 2, which is positive, so the rank-1
        // destination comes first.
        Collections.sort(list, new Comparator<HolidayDest>() {
            @Override
            public int compare(HolidayDest o1, HolidayDest o2) {
                return o1.rank - o2.rank;
            }
        });
        mHistoryAdapter.resetData(list);
    }

    @Override
    protected HolidayContract.IHolidayPresenter initPresenter() {
        return new HolidayPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_holiday;
    }

    private void initError() {
        // The base class's error view can be null, and then no retry listener is set.
        if (mErrorView == null) {
            return;
        }
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying from the error view shows the progress dialog, like the first load
                // does.
                showProcessDialog();
                mPresenter.loadTouristDestinationList();
            }
        });
    }

    private void initHolidayLines() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager
                (getActivity());
        mHolidayRecyclerView.setLayoutManager(linearLayoutManager);
        mHistoryAdapter = new HistoryAdapter(mHolidayRoutes);
        // The empty view, with its message and image, is registered on the adapter before the
        // adapter is attached.
        View emptyView = ToolBarUtils.getEmptyView(LayoutInflater.from(getActivity()), mHolidayRecyclerView,
                "暂无假日专线", R.drawable.ic_empty_custom_line);
        mHistoryAdapter.setEmptyView(emptyView);
        mHolidayRecyclerView.setAdapter(mHistoryAdapter);
        // The adapter itself supplies the divider drawable and size through DrawableProvider.
        mHolidayRecyclerView.addItemDecoration(new DrawableDivider(mHistoryAdapter));
        mHolidayRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mHistoryAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter
                .OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HolidayDest holidayDest = mHolidayRoutes.get(position);
                HolidayLineActivity.launch(getActivity(), holidayDest.id,holidayDest.name);
            }
        });
        initError();

    }


}
