/*
 * Shows one month's bill. The caller passes the month summary as JSON through launch, and initView
 * parses it, fills the header, wires the list and pull-to-refresh, then asks the presenter for the
 * items. The presenter answers through onListStorageItemSuccess, which replaces the adapter's
 * data, or showError, which toasts the message. Each request path first shows the progress dialog,
 * and both callbacks dismiss it and stop the refresh spinner.
 */
package net.welnobex.ydbus.module.user.wallet.bill.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.FlexibleDivider;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.MonthBill;
import net.welnobex.model.entity.MonthBillDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class MonthBillDetailActivity extends AppBaseActivity<BillDetailContract.IBillDetailView,
        BillDetailContract.IBillDetailPresenter> implements BillDetailContract.IBillDetailView {

    @BindView(R.id.bill_detail_tv_month)
    TextView mBillDetailTvMonth;
    @BindView(R.id.bill_detail_tv_total_money)
    TextView mBillDetailTvTotalMoney;
    @BindView(R.id.bill_detail_recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;

    /** 月账单 */
    MonthBill mMonthBill;

    private MonthBillDetailAdapter mMonthBillDetailAdapter;
    /**
     * Tracks the list the adapter currently shows; showError checks its size to decide whether to
     * wire a retry on the error view.
     */
    private List<MonthBillDetail> mMonthBills = new ArrayList<>();


    /**
     * Wraps the year and month digits with their unit markers, so "202403" becomes year 2024,
     * month 03. Text that ValidateUtils counts as empty gives an empty string, and any other text
     * needs at least four characters.
     */
    private String getMonthStringFromDate(String date) {
        if (ValidateUtils.isEmptyText(date)) {
            return "";
        }
        return date.substring(0, 4) + "年" + date.substring(4) + "月";
    }

    private void initView() {
        // The extra is put there by launch; mMonthBill.date parsed from it is reused by every
        // later request on this screen.
        String monthBillStr = getIntent().getStringExtra("extra_month_bill");
        mMonthBill = GsonUtils.fromJson(monthBillStr, MonthBill.class);
        mBillDetailTvMonth.setText(getMonthStringFromDate(mMonthBill.date));
        mBillDetailTvTotalMoney.setText(getString(R.string.bill_total_money, mMonthBill.totalBill));
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);

        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showProcessDialog(true);
                // Same request as the first load; the result arrives through
                // onListStorageItemSuccess or showError, and both stop the spinner.
                mPresenter.getMonthBillDetail(mMonthBill.date);
            }
        });

        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts on mMonthBills and also serves as the divider's drawable and margin
        // provider.
        mMonthBillDetailAdapter = new MonthBillDetailAdapter(mMonthBills);
        mRecycleView.addItemDecoration(new DrawableDivider(mMonthBillDetailAdapter, mMonthBillDetailAdapter, new FlexibleDivider.SimpleVisibilityProvider()));
        mRecycleView.setAdapter(mMonthBillDetailAdapter);
        showProcessDialog(true);

        // 通过网络获取对于月份的账单详情
        mPresenter.getMonthBillDetail(mMonthBill.date);
    }


    // 传入月账单数据(JSON)
    public static void launch(Context context, String monthBillContract) {
        // Callers pass the MonthBill serialized as JSON; initView parses it back under the same
        // extra key.
        Intent intent = new Intent(context, MonthBillDetailActivity.class);
        intent.putExtra("extra_month_bill", monthBillContract);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_month_bill_detail;
    }

    @Override
    protected Status getCurrentStatus() {
        // Reports loading as the starting state to the base activity.
        return Status.STATUS_LOADING;
    }


    @Override
    protected String getPageTitle() {
        return "账单详情";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets up the toolbar with the page title, then builds the screen and starts the first
        // load.
        requestBaseInit(mToolbar, getPageTitle());
        initView();
    }

    @Override
    protected BillDetailContract.IBillDetailPresenter initPresenter() {
        // The presenter shares this activity's lifecycle provider and handler, which it uses to
        // bind the request to ON_DESTROY and to deliver results.
        return new BillDetailPresenter(mLifecycleProvider, getHandler());
    }


    @Override
    public void onListStorageItemSuccess(List<MonthBillDetail> orderStorageItemList) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mMonthBillDetailAdapter.resetData(orderStorageItemList);
        // Points mMonthBills at the adapter's own list, so the size check in showError sees what
        // is on screen; an empty result from a 404 makes it empty.
        mMonthBills = mMonthBillDetailAdapter.getData();
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);

        ToolBarUtils.stopRefresh(mRefreshLayout);
        // Only when nothing is shown does a tap on the state layout's error view retry the request
        // for the same month.
        if (mMonthBills.size() <= 0) {
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProcessDialog(true);
                    mPresenter.getMonthBillDetail(mMonthBill.date);
                }
            });
        }
    }

}
