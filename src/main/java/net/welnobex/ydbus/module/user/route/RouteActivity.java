/*
 * Screen that shows a list of MultipleEntity items with pull-to-refresh and a retry action on the
 * error view. Every load, whether initial, pulled or retried, shows the process dialog and calls
 * the presenter's startLoadRidingRouteAndSuggestRoute. The presenter answers with
 * onLoadDataSuccess or showError, and both dismiss the dialog and stop the refresh spinner.
 * mTickets holds the current items and is exposed through getTickets.
 */
package net.welnobex.ydbus.module.user.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class RouteActivity extends AppBaseActivity<RouteContract.IRouteView, RouteContract.IRoutePresenter> implements RouteContract.IRouteView, RouterHelper {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private RouteAdapter mAdapter;
    /**
     * Starts empty; after each successful load it is replaced by the adapter's own list, so
     * getTickets and the adapter refer to the same data.
     */
    List<MultipleEntity> mTickets = new ArrayList<>();

    private void initView() {
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showProcessDialog(true);
                mPresenter.startLoadRidingRouteAndSuggestRoute();
            }
        });
        // The activity passes itself as the RouterHelper, and both decorations read from the same
        // adapter, so headers and dividers follow its data.
        mAdapter = new RouteAdapter(this, mTickets, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);

        // The first load starts as soon as the views are set up.
        showProcessDialog(true);
        mPresenter.startLoadRidingRouteAndSuggestRoute();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, RouteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_route;
    }

    @Override
    protected Status getCurrentStatus() {
        // The page opens in the loading state, matching the load that initView starts.
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "我的行程";
    }

    @Override
    public List<MultipleEntity> getTickets() {
        return mTickets;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The toolbar is set up first, then the list and the first load.
        requestBaseInit(mToolbar, getPageTitle());
        initView();
    }

    @Override
    public void onLoadDataSuccess(List<MultipleEntity> commonDataItems) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mAdapter.resetData(commonDataItems);
        // Reassigning keeps mTickets pointing at the list the adapter now holds, so the emptiness
        // check in showError sees the loaded items.
        mTickets = mAdapter.getData();
    }

    @Override
    public void showError(String errorMsg) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        toastMsg(errorMsg);
        // The retry handler is installed only while there is nothing to show; when items exist,
        // the error is only a toast and the old list stays.
        if (mTickets.size() <= 0) {
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProcessDialog(true);
                    mPresenter.startLoadRidingRouteAndSuggestRoute();
                }
            });
        }
    }

    @Override
    protected RouteContract.IRoutePresenter initPresenter() {
        // The presenter receives the activity's lifecycle provider and handler, which bind its
        // requests to ON_DESTROY and deliver its results.
        return new RoutePresenter(mLifecycleProvider, getHandler());
    }
}
