/*
 * Lists the user's monthly bills with pull-to-refresh and paging, one month per request. A refresh
 * asks for the current month as a "yyyy-MM" flag. Paging reads the last loaded bill's "yyyyMM"
 * date, steps back one month and requests that month. The presenter answers with
 * onMonthBillLoadSuccess or showError, and the adapter's isLoadingMore state decides whether the
 * result is appended or replaces the list. A page of exactly 3 bills is taken to mean older bills
 * may exist.
 */
package net.welnobex.ydbus.module.user.wallet.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.MonthBill;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.module.user.wallet.bill.detail.MonthBillDetailActivity;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * 我的钱包_我的账单页
 */
public class AccountBillActivity extends AppBaseActivity<BillContract.IBillView, BillContract.IBillPresenter>
        implements BillContract.IBillView, BaseRecyclerViewAdapter.OnLoadingMoreListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mAccountBillRecycleView;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;

    private MonthBillsAdapter mMonthBillAdapter;
    /**
     * After each load this is pointed at the adapter's own list, so item clicks and paging read
     * the same bills the adapter shows.
     */
    private List<MonthBill> mBills = new ArrayList<>();

    @Override
    protected String getPageTitle() {
        return "我的账单";
    }

    @Override
    protected Status getCurrentStatus() {
        // The page starts in the loading state until the first response arrives.
        return Status.STATUS_LOADING;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account_bill;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        // A pull-to-refresh restarts from the current month and replaces the whole list.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // initView ends by calling refresh, so the first load starts during initData.
        initView();
    }


    @Override
    protected BillContract.IBillPresenter initPresenter() {
        return new AccountBillPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * 初始化view
     */
    private void initView() {
        //设置recycleViewLayoutManager,和item间的分隔线
        mAccountBillRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // Spaces the items by 6.72dp with colour 0, which is fully transparent, so the gap shows
        // without a visible line.
        mAccountBillRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(DimensionUtils.dip2px(this, 6.72f))
                .color(0)
                .build());

        mMonthBillAdapter = new MonthBillsAdapter(mBills);
        mMonthBillAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped bill is serialised to JSON and passed to the detail screen.
                MonthBillDetailActivity.launch(AccountBillActivity.this, GsonUtils.toJson(mBills.get(position)));
            }
        });
        // This activity's requestMoreData runs when the list needs another page.
        mMonthBillAdapter.setOnLoadingMoreListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mMonthBillAdapter, mAccountBillRecycleView);
        mAccountBillRecycleView.setAdapter(mMonthBillAdapter);
        // "暂无账单" is shown when the adapter has no bills.
        View emptyView = ToolBarUtils.getEmptyView(LayoutInflater.from(this), mAccountBillRecycleView, "暂无账单");
        mMonthBillAdapter.setEmptyView(emptyView);

        //刷新数据
        refresh();
    }


    @Override
    public void onMonthBillLoadSuccess(List<MonthBill> monthBillList) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // During paging, a page of 3 keeps paging on. Any other size, such as 2 or the empty list
        // sent for a 404, ends it. A refresh sets hasMore by the same rule and replaces the data.
        if (mMonthBillAdapter.isLoadingMore()) {
            //如果是加载更过,则得到数据后,更新数据集
            mMonthBillAdapter.loadMoreFinish(monthBillList.size() == 3, monthBillList);
        } else {
            //如果是刷新,则重置数据
            mMonthBillAdapter.setHasMore(monthBillList.size() == 3);
            mMonthBillAdapter.resetData(monthBillList);
        }
        // Picks up the adapter's list after an append or reset, so requestMoreData sees the newest
        // last bill.
        mBills = mMonthBillAdapter.getData();
    }

    @Override
    public void requestMoreData() {
        //加载更多时,取出当前最后一条记录的日期
        String currentTimeFlag = mBills.get(mBills.size() - 1).date;
        //月份格式
        DateFormat df = new SimpleDateFormat("yyyyMM");
        //当前日期
        Date current = new Date();
        // If the stored date does not parse as "yyyyMM", the current date is used, and paging then
        // asks for the month before now.
        try {
            //转换日期
            current = df.parse(currentTimeFlag);
        } catch (ParseException e) {
            //转换异常则使用默认的当前日期
        }
        //得到calendar
        Calendar calendar = Calendar.getInstance();
        // Calendar handles the change of year, so stepping back from January gives December of the
        // previous year.
        calendar.setTime(current);
        //前一个月的日期
        calendar.add(Calendar.MONTH, -1);
        // The next request flag is built in the dashed "yyyy-MM" form, the same form refresh
        // sends.
        currentTimeFlag = getMonthString(calendar);
        mPresenter.loadMonthBillsInfo(currentTimeFlag);
    }

    @NonNull
    private String getMonthString(Calendar calendar) {
        // Calendar.MONTH is zero-based, so index 2 becomes "3", which is padded to "03" and gives
        // "yyyy-03".
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        StringBuilder builder = new StringBuilder();
        builder.append(y);
        builder.append("-");
        String monthStr = String.valueOf(m + 1);
        if (monthStr.length() == 1) {
            builder.append(0);
        }
        builder.append(monthStr);
        return builder.toString();
    }

    @Override
    public void showError(String errorMsg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, errorMsg);
        ToolBarUtils.stopRefresh(mRefreshLayout);//停止刷新
        // A failed page only marks the load-more footer as failed. A failed refresh makes the
        // error view retry with a progress dialog and a new refresh.
        if (mMonthBillAdapter.isLoadingMore()) {
            mMonthBillAdapter.loadMoreFailure();
        } else {
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProcessDialog(true);
                    refresh();
                }
            });
        }
    }

    /*
     * 刷新数据
     */
    private void refresh() {
        // Always starts from the current month. Older months are reached only by paging.
        showProcessDialog(true);
        Calendar calendar = Calendar.getInstance();
        String currentTimeFlag = getMonthString(calendar);
        mPresenter.loadMonthBillsInfo(currentTimeFlag);
    }

    public static final int FLAG_NEW = 0;
    public static final int FLAG_ADD = 1;

    /**
     * Opens the bill list from any context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AccountBillActivity.class);
        context.startActivity(intent);
    }
}
