/*
 * Lists the enterprise shuttle lines that pass near a chosen address and lets the user open a
 * line's details or start buying a ticket. launch packs the address, the enterprise and the
 * employee info into the intent. initData reads them back, builds the list, titles the toolbar
 * with the address name and asks the presenter for lines filtered by enterprise and coordinates.
 * The presenter's reply goes to the adapter, and errors are toasted.
 */
package net.welnobex.ydbus.module.company.line;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import net.welnobex.ydbus.bean.apibean.shuttle.EnterpriseUserInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class CompanyLineSearchActivity extends AppBaseActivity<CompanyLineSearchContract.ICompanyLineSearchContractView, CompanyLineSearchContract.ICompanyLineSearchPresenter>
        implements CompanyLineSearchContract.ICompanyLineSearchContractView {
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private CompanyLineAdapter mAdapter;
    /**
     * Backing list handed to the adapter; both click handlers read rows from it by position.
     */
    private List<ShuttleLine> lines = new ArrayList<>();
    /**
     * Query condition shared by the first load and by pull-to-refresh; it is filled in during
     * initData.
     */
    private CompanyCondition mCondition = new CompanyCondition();
    private ShuttleAddress shuttleAddress;
    private ShuttleEnterprise shuttleEnterprise;
    /**
     * Can be null when the caller passes none; the buy handler treats null the same as status 0.
     */
    private EnterpriseUserInfo enterpriseUserInfo;

    private void initView() {
        // A refresh would repeat the same query, but the layout is disabled two lines below, so
        // the gesture cannot trigger it.
        swipeRefreshLayout.setOnRefreshListener(() -> mPresenter.QueryEnterpriseLineSearch(mCondition));
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(manager);
        mAdapter = new CompanyLineAdapter(lines);
        // The empty view carries a prompt, an image and a dark text color, and is attached to this
        // recycler view.
        mAdapter.setEmptyView(ToolBarUtils.getCallPhoneEmptyView(null, LayoutInflater.from(this), mRecycleView,
                "您居住地附近没有途径的企业班线 跟企业申请开通吧！", R.drawable.ic_empty_hongkong, Color.parseColor("#FF222222")));

        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        // The divider decoration is built from the adapter.
        mRecycleView.addItemDecoration(new DrawableDivider(mAdapter));
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                ShuttleLine line = lines.get(i);
                // Opens the detail page for the tapped line with its on and off stops and the
                // current employee info, which may be null.
                ShuttleLineDetailActivity.launch(CompanyLineSearchActivity.this, line.lineId, line.onStop, line.offStop, enterpriseUserInfo);
            }
        });
        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter baseRecyclerViewAdapter, View view, int i) {
                ShuttleLine shuttleLine = lines.get(i);
                // The login check runs first; when it fails, nothing further happens in this
                // handler.
                if (!isShuttleLogin()) {
                    return;
                }
                // Missing info or status 0 blocks buying with a toast. Status 2 is checked next
                // and also blocks. Any other status, for example 1, goes on to the purchase.
                if (enterpriseUserInfo == null || enterpriseUserInfo.status == 0) {
                    toastMsg("您还没有认证成为该企业员工，不能购票");
                    return;

                }
                if (enterpriseUserInfo.status == 2) {
                    toastMsg("您已被该企业拒绝了认证，不能购买该企业班线车票");
                    return;
                }

                if (shuttleLine == null) {
                    return;
                }

                // Starts ticket purchase for this line's on and off stops, passing null and -1 as
                // the last two arguments.
                ShuttleBuyTicketActivity.launch(CompanyLineSearchActivity.this, shuttleLine.lineId, shuttleLine.onStop, shuttleLine.offStop, null, -1);
            }
        });
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_company_line_search_result_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Extras are read under the same keys launch writes. Address and enterprise are
        // dereferenced below and must be present, while the employee info may be absent.
        shuttleAddress = (ShuttleAddress) getIntent().getSerializableExtra("data");
        shuttleEnterprise = (ShuttleEnterprise) getIntent().getSerializableExtra("key_enterprise");
        enterpriseUserInfo = (EnterpriseUserInfo) getIntent().getSerializableExtra("key_enterprise_white_user");
        // initView runs before the query so the adapter exists when the presenter reports back.
        initView();
        requestBaseInit(mToolBar, shuttleAddress.name);
        mCondition.enterpriseId = shuttleEnterprise.enterpriseId;
        mCondition.lat = shuttleAddress.lat;
        mCondition.lng = shuttleAddress.lng;
        // First load; the result arrives on the main thread through showEnterpriseLineSuccess or
        // showError.
        mPresenter.QueryEnterpriseLineSearch(mCondition);

    }

    @Override
    protected CompanyLineSearchContract.ICompanyLineSearchPresenter initPresenter() {
        // Receives the activity's lifecycle provider, so its requests are dropped once the
        // activity reaches ON_DESTROY.
        return new CompanyLineSearchPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showEnterpriseLineSuccess(ShuttleEnterpriseLineDetail data) {
        // Passes the server's line list to the adapter through resetData.
        mAdapter.resetData(data.lineList);
    }

    @Override
    public void showError(String message) {
        toastMsg(message);
    }

    /**
     * Entry point for callers; the three objects travel as serializable extras under the keys
     * initData reads back.
     */
    public static void launch(Context mContext, ShuttleAddress shuttleAddress, ShuttleEnterprise shuttleEnterprise, EnterpriseUserInfo enterpriseUserInfo) {
        Intent intent = new Intent(mContext, CompanyLineSearchActivity.class);
        intent.putExtra("key_enterprise", shuttleEnterprise);
        intent.putExtra("data", shuttleAddress);
        intent.putExtra("key_enterprise_white_user", enterpriseUserInfo);
        mContext.startActivity(intent);
    }
}
