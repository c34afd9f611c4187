/*
 * Shows the group-buy shuttle lines in a pull-to-refresh list driven by the presenter. Each resume
 * or pull runs queryLines with the shared condition. Success replaces the rows and starts the
 * presenter countdown, whose ticks lower every row's remaining time and redraw the list. Tapping a
 * row opens the line detail page. Tapping its share button, after a login check, either asks the
 * presenter for share data or opens the group page. A share result is handed to ShuttleUtil.share,
 * and an error closes the progress dialog and shows a toast.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class GroupRouteActivity extends AppBaseActivity<GroupRouteContract.IGroupRouteView, GroupRouteContract.IGroupRoutePresenter>
        implements GroupRouteContract.IGroupRouteView, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private GroupRouteAdapter mAdapter;
    /**
     * The adapter is built around this list, and the click and countdown handlers read rows from
     * it by adapter position.
     */
    private List<ShuttleSearchLine> mGroupLines = new ArrayList<>();
    /**
     * One condition object is reused by every query and countdown call, so it carries the lineId
     * of the last tapped share button into later requests.
     */
    private GroupRouteCondition mCondition = new GroupRouteCondition();

    public static void launch(Context context) {
        Intent intent = new Intent(context, GroupRouteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_activity_main_group_route_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        // The first status is loading, but initData switches the state view to normal at once;
        // later queries then only drive the refresh spinner.
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "拼团线路";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        mStateView.switchStatus(Status.STATUS_NORMAL);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        // A pull runs the same query as onResume, and showLineSuccess or showLineFailed stops the
        // spinner.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.queryLines(mCondition);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GroupRouteAdapter(mGroupLines);
        // The adapter is the divider provider, and it returns no drawable and a size of zero.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        // The empty view appears whenever the adapter holds no rows.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无拼团线路", R.drawable.ic_empty_custom_line));
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // The position comes from the adapter and indexes the same list of lines.
        ShuttleSearchLine line = mGroupLines.get(position);
        // The lineId is written before the view id is checked, so any child click updates the
        // shared condition.
        mCondition.lineId = line.lineId;
        ShuttleSchedule schedule = line.scheduleList.get(0);
        if (view.getId() == R.id.btn_share_group) {
            // When isShuttleLogin returns false, nothing else happens for this tap.
            if (!isShuttleLogin()) {
                return;
            }
            // A member who has already joined gets the share flow; the progress dialog stays up
            // until showShareSuccess or showError closes it.
            if (line.lineGroupInfo.joinedGroup) {
                showProcessDialog();
                ShuttleShareCondition condition = new ShuttleShareCondition();
                condition.type = "group";
                condition.lineGroupId = String.valueOf(line.lineGroupInfo.lineGroupId);
                mPresenter.share(condition);
            } else {
                // Otherwise the group page opens with the numeric group id turned into a string,
                // and the other arguments are null.
                GroupActivity.launch(this,
                        line.lineGroupInfo.lineGroupId + "",
                        null, null, null);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ShuttleSearchLine line = mGroupLines.get(position);
        // A tap anywhere else on the row opens the detail page for that line's id.
        ShuttleLineDetailActivity2.launch(this,
                line.lineId, null, null, true, false, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on every resume, so the list is fresh after coming back from the group or
        // detail pages.
        mPresenter.queryLines(mCondition);
    }

    @Override
    public void showCountDown(Long aLong) {
        // The tick value is ignored; each tick takes one from every row's remainTime, and the
        // adapter raises any negative result to 0 on the next bind.
        for (ShuttleSearchLine groupLine : mGroupLines) {
            groupLine.lineGroupInfo.remainTime -= 1;
        }
        // A full redraw runs convert for each visible row, so every countdown label is recomputed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {
        dismissProcessDialog();
        toastMsg(message);
    }

    @Override
    public void showLineFailed(String message) {
        // On failure the spinner stops and the rows already shown stay in place.
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mStateView.switchStatus(Status.STATUS_NORMAL);
        toastMsg(message);
    }

    @Override
    public void showLineSuccess(List<ShuttleSearchLine> lines) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mStateView.switchStatus(Status.STATUS_NORMAL);
        mAdapter.resetData(lines);
        // The countdown starts only after data arrives, so there are rows for it to decrement.
        mPresenter.countDown(mCondition);
    }

    @Override
    public void showShareSuccess(ShuttleShare share) {
        dismissProcessDialog();
        ShuttleUtil.share(this, share);
    }

    @Override
    protected GroupRouteContract.IGroupRoutePresenter initPresenter() {
        // The presenter gets the lifecycle provider and the handler used by the base presenter.
        return new GroupRoutePresenter(mLifecycleProvider, getHandler());
    }
}
