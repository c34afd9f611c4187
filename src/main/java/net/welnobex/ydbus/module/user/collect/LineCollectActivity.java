/*
 * Shows the user's collected routes and lets the user remove several at once. Routes are fetched
 * on every onResume and after each successful cancel; showLines hands them to the adapter and
 * hides the toolbar button when the list is empty. A toolbar button toggles manage mode. In manage
 * mode, row taps flip each route's isSelected flag and the delete button shows the selected count.
 * Outside it, taps open the route detail and the buy button opens ticket purchase. Deleting joins
 * the selected route ids into the condition and asks the presenter to cancel them.
 */
package net.welnobex.ydbus.module.user.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class LineCollectActivity extends AppBaseActivity<LineCollectContract.ILineCollectView, LineCollectContract.ILineCollectPresenter>
        implements LineCollectContract.ILineCollectView,
        BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LineCollectActivity.class));
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.delete)
    TextView mDeleteView;

    private TextView mManageView;

    private LineCollectAdapter mAdapter;

    /**
     * Shared by query and cancel; onDeleteClick overwrites lineIds before each cancel.
     */
    private CollectCondition mCondition = new CollectCondition();

    /**
     * The list given to the adapter; selection flags, the delete count and click positions are all
     * read from it.
     */
    private List<Route> mRoutes = new ArrayList<>(0);

    @Override
    protected void initData(Bundle savedInstanceState) {
        showProcessDialog(true);
        requestBaseInit(mToolbar, getPageTitle());
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        // Pull-to-refresh is turned off; reloading happens in onResume and after a cancel.
        mRefreshLayout.setEnabled(false);

        mManageView = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "管理");
        mManageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is read once before either branch, so a single click runs only one
                // branch even though the first branch changes the text.
                String mTvStr = mManageView.getText().toString();
                if (mTvStr.equals("管理")) {
                    mManageView.setText("取消");
                    mAdapter.setManager(true);
                    mDeleteView.setVisibility(View.VISIBLE);
                }
                if (mTvStr.equals("取消")) {
                    mManageView.setText("管理");
                    // Leaving manage mode clears every selection first, so resetDeleteView then
                    // shows the plain disabled label.
                    resetRoutes();
                    resetDeleteView();
                    mAdapter.setManager(false);
                    mDeleteView.setVisibility(View.GONE);
                }

            }
        });

        mAdapter = new LineCollectAdapter(mRoutes);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);

        View view = ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无收藏线路", R.drawable.ic_empty_collect_line);
        mAdapter.setEmptyView(view);
    }

    private void resetRoutes() {
        for (Route r : mRoutes) {
            r.isSelected = false;
        }
    }

    @Override
    protected String getPageTitle() {
        return "我的收藏夹";
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_collect_ui;
    }

    @Override
    protected LineCollectContract.ILineCollectPresenter initPresenter() {
        return new LIneCollectPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        // The retry listener is attached only when no routes are held; with routes on screen, the
        // toast is the only feedback.
        if (mRoutes.size() <= 0) {
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProcessDialog(true);
                    mPresenter.query(mCondition);
                }
            });
        }
    }

    @Override
    public void showLines(List<Route> lines) {
        dismissProcessDialog();
        mAdapter.resetData(lines);
        resetDeleteView();
        if (lines.size() == 0) {
            mDeleteView.setVisibility(View.GONE);
            mManageView.setVisibility(View.GONE);
        } else {
            mManageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts the selected routes to label and enable the delete button. With 3 selected it reads
     * 删除（3） and is enabled; with 0 it reads 删除 and is disabled, so it can't be pressed with
     * nothing selected.
     */
    public void resetDeleteView() {
        int num = 0;
        for (Route r : mRoutes) {
            if (r.isSelected) {
                num += 1;
            }
        }
        if (num > 0) {
            mDeleteView.setText("删除（" + num + "）");
            mDeleteView.setEnabled(true);
        } else {
            mDeleteView.setText("删除");
            mDeleteView.setEnabled(false);
        }

    }

    @Override
    public void showCancelFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showCancelSuccess() {
        // The progress dialog opened by onDeleteClick stays up until the reloaded list or an error
        // dismisses it.
        toastMsg("取消收藏成功");
        mPresenter.query(mCondition);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // position indexes mRoutes directly, so it has to match the adapter's rows.
        Route data = mRoutes.get(position);
        if (view.getId() == R.id.buy) {
            BuyTicketActivity.launch(this, data.routeId);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Route data = mRoutes.get(position);
        // In manage mode a tap toggles selection and refreshes just that row and the delete count,
        // instead of opening details.
        if (mAdapter.isManager()) {
            data.isSelected = !data.isSelected;
            mAdapter.notifyItemChanged(position);
            resetDeleteView();
        } else {
            LineDetailActivity.launch(this, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the detail or purchase screens shows the
        // current collection. The dialog from initData is dismissed by the first result.
        mPresenter.query(mCondition);
    }

    @OnClick(R.id.delete)
    public void onDeleteClick() {
        // Each selected id is followed by a comma; for example, routes 12 and 15 give "12,15,".
        StringBuilder lineIdStr = new StringBuilder();
        for (Route r : mRoutes) {
            if (r.isSelected) {
                lineIdStr.append(r.routeId).append(",");
            }
        }
        mCondition.lineIds = lineIdStr.toString();
        showProcessDialog();
        // Manage mode stays on; the refreshed list arrives through showCancelSuccess and a new
        // query.
        mPresenter.cancel(mCondition);
    }
}
