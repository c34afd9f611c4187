/*
 * Lists the user's past invoice applications page by page in a pull-to-refresh list. initData
 * wires the back and dial buttons, builds the adapter over mHistory and calls refresh, which asks
 * the presenter for page 1; reaching the end of the list calls requestMoreData for the next page.
 * Results and errors come back through onBillListSuccess and showError, which use the adapter's
 * loading-more state to decide between replacing and appending, and keep pageNo in step with the
 * pages actually loaded. Tapping a row opens BillDetailActivity for that record.
 */
package net.welnobex.ydbus.module.bill;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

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
import net.welnobex.ydbus.module.bill.adpter.BillHistoryAdapter;
import net.welnobex.ydbus.module.bill.bean.BillHistoryBean;
import net.welnobex.ydbus.module.bill.module.BillHistoryListContract;
import net.welnobex.ydbus.module.bill.module.BillHistoryListPresenter;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class BillHistoryActivity extends AppBaseActivity<BillHistoryListContract.IBillView,
        BillHistoryListContract.IBillPresenter> implements BillHistoryListContract.IBillView,
        BaseRecyclerViewAdapter.OnLoadingMoreListener {

    @BindView(R.id.history_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.history_finish_btn)
    View mBackView;
    @BindView(R.id.history_call)
    View mCallView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private BillHistoryAdapter mAdapter;
    /**
     * Backing list handed to the adapter's constructor; itemClick reads rows from it by adapter
     * position.
     */
    private List<BillHistoryBean.OrderHistory> mHistory = new ArrayList<>();
    /**
     * 1-based number of the page last requested: refresh resets it, requestMoreData advances it,
     * and a failed load-more steps it back.
     */
    private int pageNo = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_bill_history_ui;
    }

    @Override
    protected String getPageTitle() {
        return "开票记录";
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected BillHistoryListContract.IBillPresenter initPresenter() {
        return new BillHistoryListPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4005550100");
                intent.setData(data);
                startActivity(intent);
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mAdapter = new BillHistoryAdapter(mHistory);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        // View the adapter shows in place of rows while it has none.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无开票记录", R.drawable.ic_empty_custom_line));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                itemClick(position);
            }
        });
        mAdapter.setOnLoadingMoreListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        refresh();
    }

    private void itemClick(int position) {
        // Rows with status 4 ignore taps; every other row opens the detail screen with its id.
        if (mHistory.get(position).status != 4) {
            BillDetailActivity.launch(this, mHistory.get(position).id);
        }
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BillHistoryActivity.class));
    }

    /**
     * Restarts from page 1, so the next page request after a refresh asks for page 2.
     */
    private void refresh() {
        showProcessDialog(true);
        pageNo = 1;
        mPresenter.queryBillList(pageNo);
    }

    @Override
    public void onBillListSuccess(BillHistoryBean data) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        List<BillHistoryBean.OrderHistory> result = data.resultList;
        // A page of 10 or more rows means more may follow, so 10 rows keep load-more on and 7 rows
        // turn it off. While a load-more is pending, the rows are appended; otherwise, as after
        // refresh, they replace the list.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(result.size() >= 10, result);
        } else {
            mAdapter.setHasMore(result.size() >= 10);
            mAdapter.resetData(result);
        }
    }

    @Override
    public void requestMoreData() {
        // Increments before requesting, so pageNo already names the page in flight; showError
        // undoes the step if that request fails.
        mPresenter.queryBillList(++pageNo);
    }

    @Override
    public void showError(String errMsg) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // Only a failed load-more rolls pageNo back, so retrying fetches the same page. A failed
        // refresh leaves pageNo at 1 and the old rows in place.
        if (mAdapter.isLoadingMore()) {
            pageNo--;
            mAdapter.loadMoreFailure();
        }
        showToast(errMsg);
    }
}
