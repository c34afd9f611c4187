/*
 * Shows the shuttle lines that belong to one enterprise, which arrives through the launching
 * intent. launch stores the enterprise under "data". initData reads it back, copies its
 * enterpriseId into the shared condition, sets up the list and asks the presenter for lines. The
 * presenter answers with showLineSuccess or showError, and each of these closes the progress
 * dialog that initData opened. Tapping a row opens the line's detail screen, and tapping the row's
 * buy button opens ticket purchase for that line's boarding and alighting stops.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class ShuttleEnterpriseLineActivity extends AppBaseActivity<ShuttleEnterpriseLineContract.IShuttleAllLineView, ShuttleEnterpriseLineContract.IShuttleEnterpriseLinePresenter> implements ShuttleEnterpriseLineContract.IShuttleAllLineView, BaseRecyclerViewAdapter.OnLoadingMoreListener,BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private ShuttleEnterpriseLineAdapter mAdapter;
    /**
     * This list is handed to the adapter in initData, and the click handlers index into it by
     * adapter position.
     */
    private List<ShuttleLine> mShuttleLines = new ArrayList<>();
    /**
     * One condition object is kept for the screen's whole life, so requestMoreData's page
     * increment carries into later queries.
     */
    private ShuttleEnterpriseLineCondition mCondition = new ShuttleEnterpriseLineCondition();
    private ShuttleEnterprise mShuttleEnterprise;

    public static void launch(Context context, ShuttleEnterprise shuttleEnterprise) {
        Intent intent = new Intent(context, ShuttleEnterpriseLineActivity.class);
        intent.putExtra("data", shuttleEnterprise);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_activity_enterprise_line_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "企业线路";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The key must match the one launch writes. A missing or wrong-typed extra gives null and
        // the screen closes at once, before any view or presenter setup.
        mShuttleEnterprise = (ShuttleEnterprise) getIntent().getSerializableExtra("data");
        if (mShuttleEnterprise == null){
            toastMsg("获取企业信息失败");
            finish();
            return;
        }
        // Opened before the first query. Both presenter callbacks dismiss it, so it closes whether
        // the request succeeds or fails.
        showProcessDialog(true);
        mCondition.enterpriseId = mShuttleEnterprise.enterpriseId;
        // The toolbar title is the enterprise abbreviation followed by a fixed suffix.
        requestBaseInit(mToolbar,mShuttleEnterprise.abbreviation+"专线");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShuttleEnterpriseLineAdapter(mShuttleLines);
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        // The adapter shows this placeholder view when the line list is empty.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this),mRecyclerView,"暂无企业线路",R.drawable.ic_empty_custom_line));
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mPresenter.queryAllLines(mCondition);
    }

    @Override
    protected ShuttleEnterpriseLineContract.IShuttleEnterpriseLinePresenter initPresenter() {
        return new ShuttleEnterpriseLinePresenter(mLifecycleProvider,getHandler());
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // The position is used directly as an index into mShuttleLines, so the rows and this list
        // must stay in the same order.
        ShuttleLine shuttleLine = mShuttleLines.get(position);
        // The null and -1 arguments are passed as given to the purchase screen.
        ShuttleBuyTicketActivity.launch(this,shuttleLine.lineId,shuttleLine.onStop,shuttleLine.offStop,null,-1);
    }

    @Override
    public void onItemClick(View view, int position) {
        ShuttleLine shuttleLine = mShuttleLines.get(position);
        ShuttleLineDetailActivity.launch(this,shuttleLine.lineId,shuttleLine.onStop,shuttleLine.offStop);
    }

    @Override
    public void requestMoreData() {
        // Advances the page on the shared condition, then reissues the same query with it.
        mCondition.pageNo++;
        mPresenter.queryAllLines(mCondition);
    }

    @Override
    public void showError(String message) {
        dismissProcessDialog();
        toastMsg(message);
    }

    @Override
    public void showLineSuccess(List<ShuttleLine> lines) {
        dismissProcessDialog();
        // Replaces the adapter's rows with the returned lines rather than appending to them.
        mAdapter.resetData(lines);
    }
}
